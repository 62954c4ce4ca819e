package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * An HTTP request sent through the S3 session and waiting for its answer: the latch opens when
 * the answer arrives or the session closes; response stays null when none came.
 */
public final class PendingRequest {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile HttpResponse response;
}
