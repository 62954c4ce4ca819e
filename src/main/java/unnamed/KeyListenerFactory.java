package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Key listeners of dialogs, by kind: kinds 2, 3, 6 and 8 swallow the search key and pass the rest. */
public final class KeyListenerFactory implements DialogInterface.OnKeyListener {
    public final int kind;

    public KeyListenerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            default:
                return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
        }
    }
}
