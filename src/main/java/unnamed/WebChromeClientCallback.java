/*
 * WebChromeClient whose behavior depends on mode. Mode 0 hands permission requests to the camera
 * activity's UI thread, mode 1 drives the URL activity's progress bar, and every other case keeps
 * the platform default. host is cast to the activity type its mode expects, so mismatching mode
 * and host throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import telsanix.activity.WebViewActivityCamera;
import telsanix.activity.WebViewActivityUrl;
import telsanix.driver.R;

public class WebChromeClientCallback extends WebChromeClient {

    public final EdgeToEdgeActivity host;
    public final int mode;

    public WebChromeClientCallback(EdgeToEdgeActivity host, int type) {
        this.mode = type;
        this.host = host;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        switch (mode) {
            case 0: {
                ((WebViewActivityCamera) host).runOnUiThread(
                        new PermissionRequestTask(request, 0));
                break;
            }
            default: {
                super.onPermissionRequest(request);
                break;
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        switch (mode) {
            case 1: {
                super.onProgressChanged(view, progress);
                ProgressBar progressBar = ((WebViewActivityUrl) host).findViewById(R.id.webviewProgress);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // The bar is hidden once progress reaches 100 and shown again for any lower
                    // value.
                    progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                }
                break;
            }
            default: {
                super.onProgressChanged(view, progress);
                break;
            }
        }
    }
}
