package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import telsanix.driver.OsmandApplication;

/**
 * A request of the firm list, by kind: 1 posts the params to one central host and answers its body,
 * or null when the host can't be reached (FirmsActivity takes the first non-null answer).
 */
public final class FirmFetchCallable implements Callable<String> {
    public final int kind;
    public final OsmandApplication app;
    public final String url;
    public final ArrayList pairs;

    public FirmFetchCallable(OsmandApplication app, String url, ArrayList pairs, int kind) {
        this.kind = kind;
        this.app = app;
        this.url = url;
        this.pairs = pairs;
    }

    @Override
    public final String call() {
        String answer = app.postRequest(url, pairs);
        return answer.startsWith("connectionerror") ? null : answer;
    }
}
