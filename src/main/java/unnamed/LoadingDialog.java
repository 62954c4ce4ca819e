package unnamed;

import androidx.fragment.app.FragmentActivity;

import telsanix.bottomDialog.RequestPassBottomDialogFragment;

/** The login screen's password sheet: shown under a tag, closed by the sheet's buttons. */
public final class LoadingDialog {
    public RequestPassBottomDialogFragment sheet;

    public void showDialog(FragmentActivity activity, String tag) {
        dismissDialog();
        sheet = new RequestPassBottomDialogFragment();
        sheet.show(activity.getSupportFragmentManager(), tag);
    }

    public void dismissDialog() {
        if (sheet != null && sheet.isAdded())
            sheet.dismissAllowingStateLoss();
        sheet = null;
    }
}
