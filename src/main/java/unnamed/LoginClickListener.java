package unnamed;

import android.view.View;

import telsanix.activity.leftmenu.registration.LoginFormActivity;

/**
 * The link under the login button. Kind 0 ("forgot password") and 1 ("get a password") open the
 * password sheet (only the first offers the Telegram bot); kind 3 opens the licence page.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginFormActivity activity;
    public final int kind;

    public LoginClickListener(LoginFormActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.dialogController.showDialog(activity, "request_password_dialog_fragment");
                break;
            case 1:
                activity.dialogController.showDialog(activity, "get_password_dialog_fragment");
                break;
            default:
                activity.openOferta();
                break;
        }
    }
}
