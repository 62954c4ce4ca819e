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

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            default:
                return false;
        }
    }
}
