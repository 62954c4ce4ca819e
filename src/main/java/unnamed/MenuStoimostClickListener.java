package unnamed;

import android.view.View;

import telsanix.bottomDialog.BottomDialogFragmentMenuStoimost;

/** The price sheet's heading (kind 0) and cancel button (kind 1) close the sheet. */
public final class MenuStoimostClickListener implements View.OnClickListener {
    public final BottomDialogFragmentMenuStoimost sheet;
    public final int kind;

    public MenuStoimostClickListener(BottomDialogFragmentMenuStoimost sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
