/*
 * Decides whether to warn the user about battery-saving limits and shows AlertDialogs that send
 * them to system settings. showPowerSaveDialog checks PowerManager state and limits itself to one
 * dialog per ten minutes using lastDialogTimeMillis. isBackgroundAllowed first applies a
 * manufacturer check backed by a stored acknowledgement setting, then an AttestHelper status, and
 * falls back to showBackgroundRestrictedDialog. appContext must be set before any instance method
 * runs, because each one uses it for strings, settings or logging.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.PowerManager;
import android.widget.TextView;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class PowerSaveHelper {
    /**
     * The dialog last built by showPowerSaveDialog. isShowing is checked on it so a second copy is
     * not stacked on top.
     */
    public AlertDialog powerSaveDialog;
    /**
     * Shared by the manufacturer instruction dialog and showBackgroundRestrictedDialog, so while
     * either one is visible the other will not open.
     */
    public AlertDialog restrictionDialog;
    public OsmandApplication appContext;
    /**
     * Starts at 0, so the first check passes: the current epoch time minus 0 is far above 600000.
     */
    public long lastDialogTimeMillis;

    /**
     * Показать диалог режима энергосбережения GPS.
     * 
     * @param activity Activity для показа диалога
     * @return AlertDialog если диалог показан, null если не нужно показывать
     */
    public AlertDialog showPowerSaveDialog(SidemenuSampleActivity activity) {
        final OsmandApplication app = appContext;
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
            // Without a PowerManager the state can't be checked, so no dialog is shown.
            if (powerManager == null)
                return null;
            
            // Проверка: включен ли PowerSaveMode
            if (!powerManager.isPowerSaveMode()) {
                return null;
            }
            
            // Для Android 9+ проверяем LocationPowerSaveMode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int locationPowerSaveMode = powerManager.getLocationPowerSaveMode();
                if (locationPowerSaveMode == PowerManager.LOCATION_MODE_NO_CHANGE) {
                    // Режим энергосбережения включен, но GPS не ограничен - не показываем
                    return null;
                }
            }
        } catch (Exception ex) {
            return null;
        }

        try {
            // Проверяем, не показывался ли уже диалог
            if (powerSaveDialog != null && powerSaveDialog.isShowing()) {
                return null;
            }
            
            // Проверяем, не показывался ли диалог недавно (в течение 10 минут)
            long currentTimeMillis = System.currentTimeMillis();
            long dialogInterval = 600000L;
            // Example: with the last dialog at 1,000,000 ms, a call at 1,500,000 gives 500,000 <
            // 600,000 and returns null, while a call at 1,700,000 goes on.
            if (currentTimeMillis - lastDialogTimeMillis < dialogInterval) {
                return null;
            }
            
            // The timestamp is recorded before the dialog is built, so the ten-minute wait applies
            // even if building or showing it throws below.
            lastDialogTimeMillis = currentTimeMillis;
            app.logMessage("isPowerSaveMode: gps off when screen off");
            
            // show() both displays the dialog and returns it. The null negative listener means
            // Cancel just dismisses the dialog.
            powerSaveDialog = new AlertDialog.Builder(activity)
                    .setMessage(app.getLocalizedString(R.string.power_saving_mode_notification))
                    .setPositiveButton(app.getLocalizedString(R.string.settings), new PowerSaveDialogListener(this, activity, 0))
                    .setNegativeButton(app.getLocalizedString(R.string.cancel), null)
                    .show();
            // Buttons are only available after show(), which is why coloring comes after it and
            // each button is null-checked.
            int logoColor = app.getResources().getColor(R.color.telsanix_logo_color);
            TextView positiveButton = powerSaveDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            TextView negativeButton = powerSaveDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (positiveButton != null) positiveButton.setTextColor(logoColor);
            if (negativeButton != null) negativeButton.setTextColor(logoColor);
            return powerSaveDialog;
        } catch (Exception ex) {
            app.logException(ex);
        }
        return null;
    }

    /**
     * Check if OPPO/OnePlus/Realme device
     */
    public static boolean isOppoDevice() {
        try {
            // Null build fields become empty strings so toLowerCase cannot throw.
            String m = Build.MANUFACTURER;
            if (m == null) m = "";
            String b = Build.BRAND;
            if (b == null) b = "";
            String d = Build.DEVICE;
            if (d == null) d = "";
            m = m.toLowerCase();
            b = b.toLowerCase();
            d = d.toLowerCase();
            // True when any of the three fields contains any of the four substrings.
            return m.contains("oppo") || m.contains("oneplus") || m.contains("realme") || m.contains("oplus")
                    || b.contains("oppo") || b.contains("oneplus") || b.contains("realme") || b.contains("oplus")
                    || d.contains("oppo") || d.contains("oneplus") || d.contains("realme") || d.contains("oplus");
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Check if background work is allowed for PowerSaveMode
     * 
     * @param activity Activity for checking
     * @return true if allowed, false if restricted
     */
    public boolean isBackgroundAllowed(SidemenuSampleActivity activity) {
        final OsmandApplication app = appContext;

        String appId = activity.getPackageName();
        // When the package id equals this literal, every check is skipped and background work is
        // reported as allowed.
        if ("telsanix.poputd".equals(appId)) return true;

        // OPPO/OnePlus/Realme: show instruction until user explicitly confirms via "I already did"
        if (isOppoDevice()) {
            boolean ack = false;
            try {
                // A missing setting or a failed read leaves ack false, so the instruction dialog
                // keeps appearing.
                ack = "true".equalsIgnoreCase(app.getSetting("oppo_bg_unrestricted_ack"));
            } catch (Exception ignored) {}
            // Until the user acknowledges, this path returns false on every call, whether or not a
            // new dialog gets shown.
            if (!ack) {
                try {
                    String msg = "На OPPO/ColorOS для стабильной работы в фоне нужно выбрать режим:\n" +
                                "Без ограничений\n\n" +
                                "Путь:\n" +
                                "Настройки → Батарея → Настройки энергосбережения → Управление расходом заряда батареи приложения → " +
                                activity.getString(R.string.app_name2) +
                                " → Без ограничений";
                    
                    if (restrictionDialog != null && restrictionDialog.isShowing())
                        return false; // Already showing dialog
                    
                    DialogClickHandler listener = new DialogClickHandler(this, 4, activity);
                    
                    // Neutral button: user confirms they already selected "Без ограничений"
                    DialogClickListener2 alreadyDoneListener = new DialogClickListener2(10, this);
                    
                    ButtonListener cancelListener = new ButtonListener(15);
                    
                    // setCancelable(false) blocks dismissal by back press or outside touch, so
                    // only one of the three buttons can close it.
                    restrictionDialog = new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.attention))
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("Открыть настройки", listener)
                            .setNeutralButton("Я уже выбрал(а) \"Без ограничений\"", alreadyDoneListener)
                            .setNegativeButton(activity.getString(R.string.cancel), cancelListener)
                            .show();
                    // Styling failures are swallowed here, separately from the outer catch, so a
                    // styling error does not count as a failure to show.
                    try {
                        TextView p = restrictionDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        TextView n = restrictionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        TextView neu = restrictionDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        if (p != null) p.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
                        if (n != null) n.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
                        if (neu != null) neu.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
                    } catch (Exception ignored) {}
                } catch (Exception ex) {
                    // Even when building the dialog fails, the method still returns false below.
                    OsmandApplication app1 = app;
                    app1.logException(ex);
                }
                return false;
            }
            // User previously confirmed; skip OPPO dialog but still must pass main check below
        }
        
        // Only status 2 counts as restricted; any other value is reported as allowed.
        if (AttestHelper.getBackgroundRestrictionStatus(activity, appId) != 2) {
            app.logMessage("PowerSaveMode ok");
            return true;
        }
        
        // Not allowed - check why and show dialog
        app.logMessage("PowerSaveMode not white listed, bg restricted:" + isBackgroundRestricted(activity));
        showBackgroundRestrictedDialog(activity);
        return false;
    }

    /**
     * Whether the system restricts this app's background work (Android 9+ only).
     */
    private boolean isBackgroundRestricted(SidemenuSampleActivity activity) {
        // Starts true, but every branch except a positive ActivityManager report sets false. So
        // the result is true only on Android 9+ when the system says the app is restricted.
        boolean restricted = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
                if (activityManager == null || !activityManager.isBackgroundRestricted()) {
                    restricted = false;
                }
            } else {
                restricted = false;
            }
        } catch (Exception ex) {
            // An exception is reported as not restricted.
            restricted = false;
        }
        return restricted;
    }

    /**
     * Show dialog for restricted background access (PowerSaveMode restricted or app in restricted mode)
     */
    public void showBackgroundRestrictedDialog(SidemenuSampleActivity activity) {
        final OsmandApplication app = appContext;
        // Returns without doing anything while either dialog that shares restrictionDialog is on
        // screen.
        if (restrictionDialog != null && restrictionDialog.isShowing())
            return; // Already showing dialog

        String msg = app.getLocalizedString(R.string.power_saving_mode_notification);
        // Manufacturer-specific steps are appended to the localized notice.
        if (isOppoDevice()) {
            msg += "\n\n" +
                    "Нажмите «ОК», в системном окне - «Настроить сейчас». На странице «Расход заряда приложения» нажмите на надпись «Разрешить использование в фоновом режиме» (не на переключатель) и выберите «Без ограничений».";
        }
        // Building and showing sit outside any try, so an exception here reaches the caller.
        restrictionDialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("ОК", new PowerSaveDialogListener(this, activity, 1))
                .setNegativeButton(app.getLocalizedString(R.string.cancel), new ButtonListener(16))
                .show();
        // The buttons are not null-checked here. A missing one throws, the catch logs it, and the
        // remaining styling is skipped.
        try {
            TextView negativeButton = restrictionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            TextView positiveButton = restrictionDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            negativeButton.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            positiveButton.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            negativeButton.setTextSize(20);
            positiveButton.setTextSize(20);
            // The message view is looked up by android.R.id.message after show().
            // setTextSize(float) is in scaled pixels, so it follows the user's font scale.
            TextView messageText = (TextView) restrictionDialog.findViewById(android.R.id.message);
            if (messageText != null) messageText.setTextSize(20);
        } catch (Exception ex) {
            app.logException(ex);
        }
    }
}
