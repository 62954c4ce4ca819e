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

    /** The "GPRS" tab's order dialog (kind 2): the back key does not close it; a button or its time answers it. */
    public DialogKeyListener(Object target, String time, String[] keys) {
        this(target, 2);
    }

    /** A server dialog (kind 20): the back key answers as onChoiceSelected does for the dialog's time ("ms:command") and buttons. */
    public DialogKeyListener(OrderDialogHelper target, String time, String[] buttons) {
        this(new Object[]{target, time, buttons}, 20);
    }

    /** A server choice list (kind 21): the back key works as its button ("label:command"). */
    public DialogKeyListener(OrderDialogHelper target, String[] button) {
        this(new Object[]{target, button}, 21);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 1:
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                    dialog.dismiss();
                return keyCode == KeyEvent.KEYCODE_BACK;
            case 2:
                return keyCode == KeyEvent.KEYCODE_BACK;
            case 20:
            case 21:
                if (keyCode != KeyEvent.KEYCODE_BACK)
                    return false;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Object[] args = (Object[]) target;
                    if (kind == 20)
                        ((OrderDialogHelper) args[0]).onChoiceSelected(dialog, (String) args[1], (String[]) args[2]);
                    else
                        new DialogClickHandler(args[0], 0, args[1]).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                return true;
            default:
                return false;
        }
    }
}
