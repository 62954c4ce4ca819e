package telsanix.stepper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import sidemenu.SidemenuSampleActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionsActivityTest {
    private OsmandApplication app;
    private CheckPermissionsActivity activity;

    @Before
    public void setUp() {
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        SplashActivityTest.denyOverlay(app);
        Intent intent = new Intent(app, CheckPermissionsActivity.class)
                .putExtra("permissions", new SplashActivity().requiredPermissions).putExtra("overlay", true);
        activity = Robolectric.buildActivity(CheckPermissionsActivity.class, intent).setup().get();
    }

    /** OK on the disclosure shown now, if any; then the user's answer to the system's request. */
    private void answer(String permission, int requestCode, boolean granted) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        if (granted)
            shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the app opened, past the system's permission requests. */
    private Intent nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null && !Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction()))
            next = shadowOf(app).getNextStartedActivity();
        return next;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void eachStepGrantedThenOverlaySkippedOpensTheMainScreen() {
        answer(Manifest.permission.ACCESS_FINE_LOCATION, 100, true);
        answer(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 103, true);
        answer(Manifest.permission.READ_PHONE_STATE, 101, true);
        answer(Manifest.permission.POST_NOTIFICATIONS, 102, true);
        // the overlay step: its own dialog, the button asks for the setting, skip is offered
        assertEquals(activity.getString(R.string.overlay_permission_allow), activity.nextButton.getText().toString());
        assertTrue(activity.findViewById(R.id.skipButton).isShown());
        activity.findViewById(R.id.skipButton).performClick();
        assertEquals(SidemenuSampleActivity.class.getName(),
                nextScreen().getComponent().getClassName());
        assertEquals("true", app.getSetting("overlay_permission_skipped"));
    }

    @Test
    public void deniedStepStopsTheChainWithAMessage() {
        answer(Manifest.permission.ACCESS_FINE_LOCATION, 100, true);
        answer(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 103, false);
        assertTrue(shows(activity.getWindow().getDecorView(),
                activity.getString(R.string.background_location_permission_required)));
        assertNull(nextScreen());
    }

    @Test
    public void overlayAllowedInTheSettingsOpensTheMainScreen() {
        shadowOf(app).grantPermissions(new SplashActivity().requiredPermissions);
        activity.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        activity.nextButton.performClick();
        Intent settings = nextScreen();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        activity.onActivityResult(1404, 0, null);
        assertEquals(SidemenuSampleActivity.class.getName(),
                nextScreen().getComponent().getClassName());
    }
}
