package unnamed;

import android.content.res.TypedArray;
import android.view.View;

public final class DialogClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final SlideUpDialog dialog;

    public DialogClickListener(SlideUpDialog dialog, int kind) {
        super();
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 handles an outside touch, kind 1 finishes a pending update and dismisses, and
        // kind 2 or any other kind only dismisses.
        switch (this.kind) {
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
            case 1: {
                ProxyResolver resolver = ProxyResolver.getInstance();
                AppUpdateClient client = (AppUpdateClient) resolver.updateClient;
                if (client != null) {
                    // Finishing is started only when a client exists, but the dialog is dismissed
                    // either way.
                    TaskResult task = client.finishUpdate();
                    task.addListener(new UpdateResultListener(resolver));
                    UpdateResultListener listener = new UpdateResultListener(resolver);
                    task.addListenerOn(MainExecutors.MAIN, listener);
                }

                SlideUpDialog shown = this.dialog;
                // Dismiss only when showing, so repeated clicks do nothing.
                if (shown.isShowing()) {
                    shown.dismiss();
                }

                return;
            }
            case 2: {
                SlideUpDialog shown = this.dialog;
                if (shown.isShowing()) {
                    shown.dismiss();
                }

                return;
            }
        }

        SlideUpDialog shown = this.dialog;
        if (shown.isShowing()) {
            shown.dismiss();
        }
    }
}
