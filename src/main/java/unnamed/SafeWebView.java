/*
 * WebView that swallows a NullPointerException thrown by the platform's focus-change handling, so
 * a window focus change does not propagate it.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

public final class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus)  {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (
                NullPointerException e){
            // a NullPointerException from the superclass is ignored
        }
    }
}
