/*
 * Walks the user through fine location, background location, phone, notification and, when asked
 * for, overlay permission in a fixed chain, then opens SidemenuSampleActivity. Each check method
 * either marks its step granted, hides that step's rows and calls the next one, or shows a dialog
 * or system request and stops there. onRequestPermissionsResult resumes the chain for request
 * codes 100 to 103, and onActivityResult and onResume resume it at the overlay step. The boolean
 * fields are the shared state: each step sets its own flag, and proceedIfAllGranted leaves only
 * when all five are true.
 */
package telsanix.stepper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sidemenu.SidemenuSampleActivity;

import com.google.android.material.snackbar.Snackbar;

import unnamed.PermissionClickListener;
import unnamed.PermissionDialogListener;
import unnamed.CancelClickListener;
import unnamed.ActivityCallback;
import unnamed.BaseActivity;
import unnamed.Geo;
import unnamed.OverlayPermissionUtils;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class CheckPermissionsActivity extends BaseActivity {
    public static final int NO_EXTRA = 0;

    public OsmandApplication app;
    /**
     * Filled from the "permissions" extra; onCreate tests only whether it is null or empty, not
     * which permissions it names, and the chain checks every step regardless.
     */
    public String[] requestedPermissions;
    public Button nextButton;
    /**
     * Step flags, each set true once its permission is held or not needed on this API level;
     * proceedIfAllGranted requires every one of them before leaving.
     */
    public boolean locationGranted = false;
    public boolean backgroundLocationGranted = false;
    public boolean phoneGranted = false;
    public boolean notificationGranted = false;
    public boolean overlayGranted = false;
    /**
     * Cleared by whichever of onActivityResult (code 1404) or onResume runs first, so the overlay
     * check is re-run only once per return to this screen.
     */
    public boolean awaitingOverlayResult = false;
    /**
     * Comes from the "overlay" extra; when false, the overlay step counts as granted without
     * asking and its rows are hidden in onCreate.
     */
    public boolean overlayRequired = false;
    /**
     * Set once the disclosure text has been shown in a dialog, so checkBackgroundLocation shows
     * only the settings hint instead of repeating the disclosure.
     */
    public boolean disclosureShown = false;

    /**
     * Hides the location step's divider, title and description; called only once both fine and
     * background location are settled.
     */
    public final void hideLocationRows() {
        findViewById(R.id.divider1).setVisibility(View.GONE);
        findViewById(R.id.locationTitle).setVisibility(View.GONE);
        findViewById(R.id.locationDescription).setVisibility(View.GONE);
    }

    public final void hideNotificationRows() {
        findViewById(R.id.divider3).setVisibility(View.GONE);
        findViewById(R.id.notificationsTitle).setVisibility(View.GONE);
        findViewById(R.id.notificationsDescription).setVisibility(View.GONE);
    }

    /**
     * Also hides the skip button, which checkOverlayPermission makes visible only while the
     * overlay step is pending.
     */
    public final void hideOverlayRows() {
        findViewById(R.id.overlayTitle).setVisibility(View.GONE);
        findViewById(R.id.overlayDescription).setVisibility(View.GONE);
        findViewById(R.id.divider5).setVisibility(View.GONE);
        findViewById(R.id.skipButton).setVisibility(View.GONE);
    }

    /**
     * Builds and shows a titled dialog whose OK button runs the given listener and whose Cancel
     * button gets a CancelClickListener; nothing here waits for the choice, so the calling check
     * method simply returns and the chain pauses.
     */
    public final void showDisclosureDialog(String title, String message, DialogInterface.OnClickListener onOk)
    {
        AlertDialog.Builder b = new AlertDialog.Builder(CheckPermissionsActivity.this, R.style.MyAlertDialogTheme);
        b.setTitle(title);
        b.setMessage(message);
        b.setPositiveButton(R.string.ok, onOk);
        b.setNegativeButton(R.string.cancel, new CancelClickListener(0));
        Dialog dialog = b.create();
        dialog.show();

        // The message view can be looked up only after show(), and it is null-checked before
        // all-caps styling is turned off.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setAllCaps(false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1404 re-runs the overlay check; the flag is cleared first so
        // the onResume that follows does not run it a second time.
        if (requestCode == 1404) {
            awaitingOverlayResult = false;
            checkOverlayPermission();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_permissions);
        app = (OsmandApplication) getApplication();

        requestedPermissions = getIntent().getStringArrayExtra("permissions");
        overlayRequired = getIntent().getBooleanExtra("overlay", false);
        // A null array and an empty array both count as nothing to request.
        boolean hasPermissionsToRequest = requestedPermissions != null && requestedPermissions.length > 0;

        nextButton = findViewById(R.id.nextButton);
        // The next button starts with PermissionClickListener argument 0 and the skip button with
        // 1; checkOverlayPermission later rebinds the next button with 2.
        nextButton.setOnClickListener(new PermissionClickListener(this, 0));
        findViewById(R.id.skipButton).setOnClickListener(new PermissionClickListener(this, 1));

        // Overlay rows are hidden up front when the caller did not ask for overlay, so they are
        // not shown in that flow.
        if (!overlayRequired) {
            hideOverlayRows();
        }

        // Finishing after starting the main screen removes this activity from the back stack, and
        // the return stops onCreate before the chain starts.
        if (!hasPermissionsToRequest && !overlayRequired) {
            // Nothing to request - go straight to main
            startActivity(new Intent(this, SidemenuSampleActivity.class));
            finish();
            return;
        }

        checkFineLocation();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each granted case sets its flag and calls the next check, so the chain advances one step
        // per result; a denial clears the flag and shows a Snackbar, leaving the chain at that
        // step. An empty grantResults array, as delivered when the request is cancelled, fails the
        // length test and is handled as a denial.
        switch (requestCode) {
            case 100: // FINE_LOCATION
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationGranted = true;
                    checkBackgroundLocation();
                } else {
                    locationGranted = false;
                    Snackbar.make(findViewById(android.R.id.content),
                            getString(R.string.location_permission_required),
                            0).show();
                }
                break;

            case 103: // BACKGROUND_LOCATION
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backgroundLocationGranted = true;
                    hideLocationRows();
                    checkPhonePermission();
                } else {
                    backgroundLocationGranted = false;
                    Snackbar.make(findViewById(android.R.id.content),
                            getString(R.string.background_location_permission_required),
                            0).show();
                }
                break;

            case 101: // PHONE
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phoneGranted = true;
                    // The phone step has no hide helper, so its divider and rows are hidden inline
                    // before moving on to notifications.
                    findViewById(R.id.divider2).setVisibility(View.GONE);
                    findViewById(R.id.phoneTitle).setVisibility(View.GONE);
                    findViewById(R.id.phoneDescription).setVisibility(View.GONE);
                    checkNotificationPermission();
                } else {
                    phoneGranted = false;
                    Snackbar.make(findViewById(android.R.id.content),
                            getString(R.string.phone_permission_required),
                            0).show();
                }
                break;

            case 102: // NOTIFICATION
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hideNotificationRows();
                    notificationGranted = true;
                    checkOverlayPermission();
                } else {
                    notificationGranted = false;
                    Snackbar.make(findViewById(android.R.id.content),
                            getString(R.string.notification_permission_required),
                            0).show();
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the overlay is also re-checked when no result
        // with code 1404 arrives.
        if (awaitingOverlayResult) {
            awaitingOverlayResult = false;
            checkOverlayPermission();
        }
    }

    public final void proceedIfAllGranted() {
        // All five flags must be true; for example, with overlayRequired false the overlay step
        // sets overlayGranted without asking, so the other four decide. Otherwise the user gets a
        // Snackbar and stays on this screen.
        if (locationGranted && backgroundLocationGranted && phoneGranted &&
                notificationGranted && overlayGranted) {
            startActivity(new Intent(this, SidemenuSampleActivity.class));
            finish();
        } else {
            Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.all_permissions_required),
                    0).show();
        }
    }

    /**
     * ACCESS_FINE_LOCATION (runtime, any Android version)
     */
    public final void checkFineLocation() {
        // When fine location is missing, no system request is made here: the disclosure dialog is
        // shown with PermissionDialogListener(this, 1) as its OK action, and disclosureShown is
        // set so the background step does not repeat that text.
        int fineGranted = Geo.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (fineGranted != PackageManager.PERMISSION_GRANTED) {
            disclosureShown = true;
            showDisclosureDialog(
                    getString(R.string.bg_location_disclosure_title),
                    getString(R.string.bg_location_disclosure, getString(R.string.app_name2)),
                    new PermissionDialogListener(this, 1));
        } else {
            locationGranted = true;
            checkBackgroundLocation();
        }
    }

    /**
     * ACCESS_BACKGROUND_LOCATION (API 29+ only)
     */
    public final void checkBackgroundLocation() {
        // Background location is a separate permission only from API 29 (Q); on older devices the
        // step is marked done without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int bgGranted = Geo.checkPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            if (bgGranted != PackageManager.PERMISSION_GRANTED) {
                // From API 30 (R) the platform supplies its own label for the background option;
                // on API 29 the bg_location_option_fallback string is used.
                CharSequence precise = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? getPackageManager().getBackgroundPermissionOptionLabel()
                        : getString(R.string.bg_location_option_fallback);

                String steps = getString(R.string.bg_location_settings_hint, precise);

                // Prepend the disclosure only if it hasn't been shown yet
                String fullMessage;
                // For example, when fine location was already held, checkFineLocation showed no
                // dialog, so this message becomes disclosure, a blank line and the hint; when the
                // fine-location dialog came first, only the hint is shown.
                if (!disclosureShown) {
                    disclosureShown = true;
                    fullMessage = getString(R.string.bg_location_disclosure,
                            getString(R.string.app_name2)) + "\n\n" + steps;
                } else {
                    fullMessage = steps;
                }

                // This dialog passes 0 to PermissionDialogListener, distinguishing it from the
                // fine-location dialog's 1.
                showDisclosureDialog(
                        getString(R.string.bg_location_disclosure_title),
                        fullMessage,
                        new PermissionDialogListener(this, 0));
            } else {
                hideLocationRows();
                backgroundLocationGranted = true;
                checkPhonePermission();
            }
        } else {
            hideLocationRows();
            backgroundLocationGranted = true;
            checkPhonePermission();
        }
    }

    /**
     * READ_PHONE_STATE
     */
    public final void checkPhonePermission() {
        // The local variable shadows the phoneGranted field, which is why the field is written
        // through this below.
        int phoneGranted = Geo.checkPermission(this, Manifest.permission.READ_PHONE_STATE);

        if (phoneGranted != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under code 101, which continues
            // with notifications on success.
            Geo.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    101
            );
        } else {
            findViewById(R.id.phoneTitle).setVisibility(View.GONE);
            findViewById(R.id.phoneDescription).setVisibility(View.GONE);
            this.phoneGranted = true;
            findViewById(R.id.divider2).setVisibility(View.GONE);
            findViewById(R.id.phoneTitle).setVisibility(View.GONE);
            findViewById(R.id.phoneDescription).setVisibility(View.GONE);
            checkNotificationPermission();
        }
    }

    /**
     * POST_NOTIFICATIONS (API 33+ only)
     */
    public final void checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu); older devices
        // mark the step granted and go straight to the overlay check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int notifGranted = Geo.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS);

            if (notifGranted != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives under code 102, which continues with the overlay check on
                // success.
                Geo.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        102
                );
            } else {
                findViewById(R.id.notificationsTitle).setVisibility(View.GONE);
                findViewById(R.id.notificationsDescription).setVisibility(View.GONE);
                hideNotificationRows();
                notificationGranted = true;
                checkOverlayPermission();
            }
        } else {
            findViewById(R.id.notificationsTitle).setVisibility(View.GONE);
            findViewById(R.id.notificationsDescription).setVisibility(View.GONE);
            notificationGranted = true;
            hideNotificationRows();
            checkOverlayPermission();
        }
    }

    /**
     * SYSTEM_ALERT_WINDOW (overlay) - only check/request when overlay flag is set
     */
    public final void checkOverlayPermission() {
        // Last step of the chain. When overlay is not required or already held, the step
        // completes, the "overlay_permission_skipped" setting that SplashActivity compares with
        // "true" is overwritten with an empty value, and proceedIfAllGranted decides whether to
        // leave.
        if (!overlayRequired || OverlayPermissionUtils.hasOverlayPermission(this)) {
            overlayGranted = true;
            app.putSetting("overlay_permission_skipped", "");
            hideOverlayRows();
            proceedIfAllGranted();
            return;
        }

        // Update button text for overlay state
        nextButton.setText(R.string.overlay_permission_allow);
        // The skip button is visible only in this pending state; hideOverlayRows hides it again
        // once the overlay is settled.
        findViewById(R.id.skipButton).setVisibility(View.VISIBLE);

        // Re-bind button click for overlay flow
        nextButton.setOnClickListener(new PermissionClickListener(this, 2));

        // Ask for the overlay permission right away
        OverlayPermissionUtils.createOverlayPermissionDialog(this, new ActivityCallback(17, this)).show();
    }
}
