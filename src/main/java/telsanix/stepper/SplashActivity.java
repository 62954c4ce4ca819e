/*
 * Starts the app: a user who must log in goes to LoginFormActivity, one with every required
 * permission and no pending overlay goes to SidemenuSampleActivity, and anyone else goes to
 * CheckPermissionsActivity with the missing permissions and an overlay flag. Both non-login
 * launches go through startActivitySafely, which finishes the splash only after startActivity
 * succeeds and otherwise schedules a delayed retry.
 */
package telsanix.stepper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sidemenu.SidemenuSampleActivity;

import unnamed.OverlayPermissionUtils;
import unnamed.DispatchRunnable2;
import unnamed.BaseStartupActivity;
import unnamed.Geo;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class SplashActivity extends BaseStartupActivity
{
    public static final int NO_EXTRA = 0;

    public OsmandApplication app;

    /**
     * Checked in this order; the missing ones, in the same order, become
     * CheckPermissionsActivity's "permissions" extra.
     */
    public final String[] requiredPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS,
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        app = (OsmandApplication) getApplication();
        if (app.isLoginRequired()) {
            app.logMessage("SplashActivity firmId:" + app.firmId);
            Intent intent = new Intent();
            intent.setClass(this, LoginFormActivity.class);
            app.setReturnIntent(intent); //Запомнитить адрес для возврата
            startActivity(intent);
            finish();
        }
        else {
            List<String> missing = new ArrayList<>();
            for (String perm : requiredPermissions) {
                if (Geo.checkPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
                    missing.add(perm);
            }

            // Overlay is asked for only when the device has enough RAM, the permission is missing
            // and the skip setting is not "true"; CheckPermissionsActivity overwrites that setting
            // with an empty value once the overlay step is settled.
            boolean needsOverlay = OverlayPermissionUtils.hasSufficientRam(this)
                    && !OverlayPermissionUtils.hasOverlayPermission(this)
                    && !"true".equals(app.getSetting("overlay_permission_skipped"));

            if (missing.isEmpty() && !needsOverlay) {
                // NO_EXTRA (0) is the starting attempt count for startActivitySafely.
                startActivitySafely(new Intent(this, SidemenuSampleActivity.class), NO_EXTRA);
            } else {
                Intent intent = new Intent(this, CheckPermissionsActivity.class);
                intent.putExtra("permissions", missing.toArray(new String[0]));
                intent.putExtra("overlay", needsOverlay);
                startActivitySafely(intent, NO_EXTRA);
            }
        }
    }

    /*
    * Оборачиваем запуск в try/catch и, если падение — повторяем с задержкой 400 мс до 3 раз.
    * finish() только после успешного startActivity.
    */
    public final void startActivitySafely(Intent intent, int attempts)
    {
        try {
            startActivity(intent);
            finish();
        } catch (RuntimeException err) {
            app.logException(err);
            // The current attempts value and 9 are handed to DispatchRunnable2 on the main looper;
            // no retry is posted once attempts reaches 3 or the activity is finishing, and then
            // the splash finishes without starting anything.
            if (attempts < 3 && !isFinishing()) {
                new Handler(Looper.getMainLooper()).postDelayed(
                        new DispatchRunnable2(this, intent, attempts, 9), 400);
            } else {
                finish();
            }
        }
    }
}
