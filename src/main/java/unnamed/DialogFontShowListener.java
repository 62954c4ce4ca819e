package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;

/** Gives a dialog's buttons the text size of the order dialogs (sp) once it shows. */
public final class DialogFontShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final int fontSize;

    public DialogFontShowListener(AlertDialog dialog, int fontSize) {
        this.dialog = dialog;
        this.fontSize = fontSize;
    }

    @Override
    public void onShow(DialogInterface d) {
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
            if (dialog.getButton(which) != null)
                dialog.getButton(which).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }
}
