package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Key listeners of dialogs, by kind and target. The order form's text dialogs keep the default keys. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object target;

    public DialogKeyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The main screen's "connecting" box (kind 1): the back key closes it. */
    public DialogKeyListener(Object target, String message) {
        this(target, 1);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 1:
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                    dialog.dismiss();
                return keyCode == KeyEvent.KEYCODE_BACK;
            default:
                return false;
        }
    }
}
