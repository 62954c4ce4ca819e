package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Kind 3: the "no" of the GPRS tab's update offer (DispatchingCallback.onSuccess) closes the sheet. */
public final class DismissAction implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final int kind;

    public DismissAction(BottomSheetDialog sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                sheet.dismiss();
                return;
        }
    }
}
