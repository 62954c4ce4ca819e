package unnamed;

import android.content.res.TypedArray;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;

/** The buttons of the GPRS tab's prompt to install a downloaded update (Worksheet.showUpdatePrompt): 1 installs, 2 closes. */
public final class DialogClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final BottomSheetDialog dialog;

    public DialogClickListener(BottomSheetDialog dialog, int kind) {
        super();
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 handles an outside touch, kind 1 finishes a pending update and dismisses, and
        // kind 2 or any other kind only dismisses.
        switch (this.kind) {
            // the bottom sheet's own touch-outside listener (its private cancel flags) that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                SlideUpDialog current = this.dialog;
                // Only a cancelable dialog that is currently showing reacts to the touch.
                if (current.cancelable && current.isShowing()) {
                    // The theme attribute is read once and cached. It defaults to true when the
                    // theme does not define it.
                    if (!current.closeOnTouchOutsideResolved) {
                        TypedArray attributes = current.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        current.closeOnTouchOutside = attributes.getBoolean(0, true);
                        // TypedArray must be recycled after use; the cached flag makes this run
                        // only once.
                        attributes.recycle();
                        current.closeOnTouchOutsideResolved = true;
                    }

                    if (current.closeOnTouchOutside) {
                        current.cancel();
                    }
                }

                return;
            }
            */
            case 1: {
                ProxyResolver resolver = ProxyResolver.getInstance();
                AppUpdateManager client = (AppUpdateManager) resolver.updateClient;
                if (client != null) {
                    // Finishing is started only when a client exists, but the dialog is dismissed
                    // either way.
                    Task<Void> task = client.completeUpdate();
                    UpdateResultListener listener = new UpdateResultListener(resolver);
                    task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                }

                BottomSheetDialog shown = this.dialog;
                // Dismiss only when showing, so repeated clicks do nothing.
                if (shown.isShowing()) {
                    shown.dismiss();
                }

                return;
            }
            case 2: {
                BottomSheetDialog shown = this.dialog;
                if (shown.isShowing()) {
                    shown.dismiss();
                }

                return;
            }
        }

        BottomSheetDialog shown = this.dialog;
        if (shown.isShowing()) {
            shown.dismiss();
        }
    }
}
