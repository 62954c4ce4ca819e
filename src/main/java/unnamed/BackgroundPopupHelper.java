package unnamed;

import android.app.Dialog;
import android.os.Build;

import sidemenu.SidemenuSampleActivity;

/** The guide to the phone maker's "pop-up windows in the background" permission, shown once per process. */
public final class BackgroundPopupHelper {
    public static boolean shown;
    public static Dialog dialog;

    /** The maker whose phones need the permission ("xiaomi", "oppo", "vivo", "huawei"), else "". */
    public static String getVendor() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi") || maker.contains("redmi") || maker.contains("poco"))
            return "xiaomi";
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus"))
            return "oppo";
        if (maker.contains("vivo") || maker.contains("huawei") || maker.contains("honor"))
            return maker.contains("vivo") ? "vivo" : "huawei";
        return "";
    }

    /** Checks again after the settings screen: the guide may show once more. */
    public static void recheck(SidemenuSampleActivity activity, boolean again) {
        activity.app.bgPopupPending = false;
        if (again)
            shown = false;
        activity.dialogStep = 2;
        activity.showPendingDialogs();
    }
}
