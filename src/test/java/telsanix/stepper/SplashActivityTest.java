package telsanix.stepper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private OsmandApplication app;

    @Before
    public void setUp() {
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
    }

    private void loggedIn() {
        app.saveCredentials("79001112233", "secret", true);
    }

    private void grantAll() {
        shadowOf(app).grantPermissions(new SplashActivity().requiredPermissions);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Robolectric lets every app op by default: the overlay is taken back, as on a new install. */
    static void denyOverlay(android.content.Context app) {
        shadowOf((AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newUserIsSentToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginFormActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInWithEverythingGrantedOpensTheMainScreen() {
        loggedIn();
        grantAll();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SidemenuSampleActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void missingPermissionsAndOverlayGoToThePermissionSteps() {
        loggedIn();
        denyOverlay(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = next();
        assertEquals(CheckPermissionsActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, intent.getStringArrayExtra("permissions"));
        assertTrue(intent.getBooleanExtra("overlay", false));
    }

    @Test
    public void skippedOverlayIsNotAskedAgain() {
        loggedIn();
        shadowOf(app).grantPermissions(new SplashActivity().requiredPermissions);
        denyOverlay(app);
        app.putSetting("overlay_permission_skipped", "true");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SidemenuSampleActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void failedStartIsRetriedAfterAPause() {
        loggedIn();
        grantAll();
        shadowOf(app).checkActivities(true);
        ComponentName main = new ComponentName(app, SidemenuSampleActivity.class);
        ActivityInfo info = shadowOf(app.getPackageManager()).removeActivity(main);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        assertNull(next());
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(main, next().getComponent());
        assertTrue(splash.isFinishing());
    }
}
