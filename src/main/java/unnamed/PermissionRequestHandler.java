/*
 * Chrome client callback that hands each WebView permission request to a task run on the
 * activity's UI thread.
 */
package unnamed;

import android.webkit.PermissionRequest;

import telsanix.activity.WebViewActivityUrl;

public final class PermissionRequestHandler extends WebChromeClientCallback {

    public final WebViewActivityUrl activity;

    public PermissionRequestHandler(WebViewActivityUrl activity) {
        super(activity, 1);
        this.activity = activity;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // runOnUiThread runs the task at once when already on the UI thread, and posts it
        // otherwise.
        this.activity.runOnUiThread((Runnable) (new PermissionRequestTask(request, 1)));
    }
}
