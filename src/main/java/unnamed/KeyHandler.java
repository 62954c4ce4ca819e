package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.preference.SeekBarPreference;

import telsanix.activity.leftmenu.registration.OfertaActivity;

public final class KeyHandler implements View.OnKeyListener {

    public final int kind;
    public final Object target;

    public KeyHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (kind) {
            case 0:
                // Action 0 is ACTION_DOWN, so a press is handled once and the release is not
                // consumed.
                if (event.getAction() == 0) {
                    WebView webView = (WebView) v;
                    // Keycode 4 is BACK. The activity finishes only when the page can go back.
                    // Otherwise the key is not consumed.
                    if (keyCode == 4 && webView.canGoBack()) {
                        ((OfertaActivity) this.target).finish();
                        handled = true;
                    }
                }
                break;
            // library seek bar preference key case that nothing in the app builds; kept out of the compile
            /*
            default:
                if (event.getAction() == 0) {
                    SeekBarPreference preference = (SeekBarPreference) this.target;
                    // 21/22 are DPAD left/right, 23 is DPAD center and 66 is ENTER. Center and
                    // Enter are never forwarded. Left/right are forwarded only when O0 is true.
                    if ((preference.O0 || keyCode != 21 && keyCode != 22) && keyCode != 23 && keyCode != 66) {
                        View seekBar = preference.M0;
                        if (seekBar != null) {
                            handled = seekBar.onKeyDown(keyCode, event);
                        }
                    }
                }
            */
        }

        return handled;
    }
}
