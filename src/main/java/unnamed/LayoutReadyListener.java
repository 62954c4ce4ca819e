package unnamed;

import android.view.ViewTreeObserver;

import telsanix.activity.WebViewActivityUrl;

/**
 * Waits for a view to be laid out; kind 8: the page of WebViewActivityUrl is loaded once its
 * WebView has a size.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final Object target;

    public LayoutReadyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 8:
            default:
                WebViewActivityUrl activity = (WebViewActivityUrl) target;
                if (activity.webView != null && activity.webView.getWidth() > 0 && activity.webView.getHeight() > 0) {
                    activity.webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    activity.loadPage();
                }
                return;
        }
    }
}
