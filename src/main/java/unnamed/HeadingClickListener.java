package unnamed;

import android.view.View;

import telsanix.bottomDialog.BottomDialogAlertDialog;

/** The alert sheet's heading (kind 4) closes the sheet. */
public final class HeadingClickListener implements View.OnClickListener {
    public final BottomDialogAlertDialog sheet;
    public final int kind;

    public HeadingClickListener(BottomDialogAlertDialog sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
