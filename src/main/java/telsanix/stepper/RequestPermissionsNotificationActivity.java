/*
 * Asks for location that also works in the background when the user taps the screen's button, then
 * moves on to login or the main screen. The tap handler requests whichever location step is
 * missing for the device's API level, and onRequestPermissionsResult either asks for the next
 * step, proceeds, or shows an explanation dialog. onCreate stores this activity in
 * app.permissionRequestActivity, which CheckStoragePermissionsActivity uses to finish it after a
 * storage result.
 */
package telsanix.stepper;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import sidemenu.SidemenuSampleActivity;

import androidx.appcompat.app.AlertDialog;

import unnamed.BaseActivity;
import unnamed.DialogClickListener2;
import unnamed.Geo;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class RequestPermissionsNotificationActivity extends BaseActivity
{

    public final int locationRequestCode = 2452;
    public OsmandApplication app;

    @Override
    public final void attachBaseContext(Context base) {
        // Runs before onCreate, so the application is reached through the base context, and the
        // context it wraps becomes the activity's base.
        OsmandApplication mApp = (OsmandApplication) base.getApplicationContext();
        super.attachBaseContext(mApp.wrapContext(base));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results with code 432 are consumed and not passed to the base class.
        if (requestCode == 432)
            return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = (OsmandApplication)getApplication();
        app.permissionRequestActivity = this;
        setContentView(R.layout.activity_request_permissions_notification);
    }

    /**
     * Public, void and taking a single View, the signature a layout onClick handler needs.
     */
    public void RequestPermissionsNotificationOnClick(View view)
    {
        try
        {
            String permLoc = Manifest.permission.ACCESS_FINE_LOCATION;
            // The permission that counts as full location is background from API 29 and fine below
            // that; holding it skips any request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) //>= 29
                permLoc = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
            int privilegedLoc = Geo.checkPermission(this, permLoc);
            if (privilegedLoc == PackageManager.PERMISSION_GRANTED)
            {
                proceedToMain();
            }
            else if (!Geo.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    !Geo.shouldShowRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
            {
                // Reached when Geo.shouldShowRationale is false for either location permission.
                // From API 30 one permission goes per request, fine first and background once fine
                // is held; API 29 asks for both together, and older versions for fine only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) //>= 30
                    requestPermissions(new String[] { Geo.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION },
                            locationRequestCode);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) //>= 29
                    requestPermissions(new String[] { Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
                            locationRequestCode);
                else
                    requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                            locationRequestCode);
            }
            else
            {
                // When the rationale applies to both permissions, an explanation dialog is shown
                // instead of a request.
                String text = app.getLocalizedString(R.string.request_permission_location_any_mode);
                showPermissionDialog(text);
            }
        }

        catch (Exception e)
        {
            app.logException(e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try
        {
            // On full success, API 30 and later still need background in its own request. For
            // example, on API 31 the tap asks for fine, this result then asks for background under
            // the same code, and the second result reaches proceedToMain.
            if (requestCode == locationRequestCode)
            {
                int i = 0;
                boolean symbol = true;
                for (String perm : permissions)
                {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        symbol = false;
                    i = i + 1;
                }
                if (symbol)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R //>= 30
                            && Geo.checkPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissions(new String[] { Manifest.permission.ACCESS_BACKGROUND_LOCATION },
                                locationRequestCode);
                        return;
                    }
                    proceedToMain();
                    return;
                }
                // Any denial ends in the same explanation dialog, with the same text in both
                // branches.
                if (Geo.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        Geo.shouldShowRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                {
                    String text = app.getLocalizedString(R.string.request_permission_location_any_mode);
                    showPermissionDialog(text);
                    return;
                }
                String text = app.getLocalizedString(R.string.request_permission_location_any_mode);
                showPermissionDialog(text);
            }
        }
        catch (Exception e){}
    }

    public final void showPermissionDialog(String text)
    {
        // The only button, the positive one, uses DialogClickListener2 with 11 and this activity
        // as its action.
        DialogClickListener2 onclick = new DialogClickListener2(11, this);
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(RequestPermissionsNotificationActivity.this, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        dialogBuilder.setMessage(text);


        // set positive button
        dialogBuilder.setPositiveButton("ОК", onclick);

        // Buttons exist only once the dialog is shown, so their colors are set on the dialog
        // returned by show().
        AlertDialog alertDialog = dialogBuilder.show();

        Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTextColor(getResources().getColor(R.color.telsanix_logo_color));
        btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setTextColor(getResources().getColor(R.color.telsanix_logo_color));
    }

    /**
     * Finishes the activity itself in both branches, after storing the return intent when login is
     * required.
     */
    public final void proceedToMain()
    {
        if (app.isLoginRequired()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginFormActivity.class);
            app.setReturnIntent(intent); //Запомнитить адрес для возврата
            startActivity(intent);
        } else
            startActivity(new Intent(RequestPermissionsNotificationActivity.this, SidemenuSampleActivity.class));
        finish();
    }

}
