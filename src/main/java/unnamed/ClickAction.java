package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import telsanix.activity.tab.Worksheet;

/**
 * Kind 14: the "yes" of the GPRS tab's update offer (DispatchingCallback.onSuccess) closes the
 * sheet and starts the store's update flow; flag: an immediate update instead of a flexible one.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final boolean flag;

    public ClickAction(int kind, Object target, Object arg, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 14:
                ((BottomSheetDialog) arg).dismiss();
                ((Worksheet) target).startUpdateFlow(flag);
                return;
        }
    }
}
