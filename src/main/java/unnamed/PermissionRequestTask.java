package unnamed;

import android.webkit.PermissionRequest;

/**
 * A web page's request for the camera or the microphone, answered on the UI thread; kind is the
 * page (0: WebViewActivityCamera, 1: the call page of WebViewActivityUrl). Both grant what the
 * page asks for.
 */
public final class PermissionRequestTask implements Runnable {
    public final PermissionRequest request;
    public final int kind;

    public PermissionRequestTask(PermissionRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void run() {
        request.grant(request.getResources());
    }
}
