package unnamed;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;

public final class LoginRunnable implements Runnable {
    public final int mode;
    public final LoginFormActivity activity;
    public final String value;

    /**
     * Modes 0-2 pass the value to initFirm; mode 3 shows the firm's saved service name.
     */
    public LoginRunnable(LoginFormActivity loginFormActivity, String element, int i) {
        this.mode = i;
        this.activity = loginFormActivity;
        this.value = element;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String str = this.value;
                // The instance is read but not used; this mode still only calls initFirm.
                OsmandApplication application = (OsmandApplication) this.activity.getApplication();
                this.activity.initFirm(str);
                return;
            case 1:
                this.activity.initFirm(this.value);
                return;
            case 3:
                // The firm's service name, just saved, goes into the firm field.
                this.activity.showFirmName(this.value, this.value);
                return;
            default:
                this.activity.initFirm(this.value);
                return;
        }
    }
}
