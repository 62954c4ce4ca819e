package unnamed;

import android.view.View;
import android.webkit.WebView;
import telsanix.activity.WebViewActivityUrl;
import telsanix.driver.R;

/**
 * Work posted for later, by kind: 0-2 after a page of WebViewActivityUrl loaded (MultiWebViewClient
 * kind 3); 9 cancel of the settings' debug code (the switch stays off).
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // A loaded call page: its WebSockets are listed in window.WebSocket.connections,
                // which WebViewActivityUrl.onDestroy closes.
                ((WebView) target).evaluateJavascript("(function() {"
                        + " if (!window.WebSocket || window.WebSocket.connections) return;"
                        + " var Native = window.WebSocket, n = 0, list = {};"
                        + " window.WebSocket = function(url, protocols) {"
                        + "   var ws = protocols === undefined ? new Native(url) : new Native(url, protocols), id = ++n;"
                        + "   list[id] = ws; ws.addEventListener('close', function() { delete list[id]; }); return ws; };"
                        + " window.WebSocket.prototype = Native.prototype; window.WebSocket.connections = list;"
                        + " })();", null);
                return;
            case 1: {
                // The page is there: the progress bar of WebViewActivityUrl goes.
                View progress = ((WebViewActivityUrl) target).findViewById(R.id.webviewProgress);
                if (progress != null)
                    progress.setVisibility(View.GONE);
                return;
            }
            case 2: {
                // The loaded page takes the focus, so its fields get the keyboard; not after onDestroy.
                WebView webView = ((WebViewActivityUrl) ((MultiWebViewClient) target).target).webView;
                if (webView != null)
                    webView.requestFocus();
                return;
            }
            case 9:
                ((SettingsFragment) target).debugSwitch.setChecked(false);
                return;
            default:
                return;
        }
    }
}
