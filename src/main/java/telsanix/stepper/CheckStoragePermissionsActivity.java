/*
 * Routes a user to login, to a request for a single or listed permission, or to a location
 * request, and then on to the main or login screen. onCreate picks the path from the "permissions"
 * and "perm" intent extras, requestMissingPermissions asks only for what is not yet held, and
 * onRequestPermissionsResult reacts by request code, finishing this activity and opening the next
 * screen. Denied fine or background location hands off to CheckPermissionsActivity via
 * openPermissionScreen. openMainScreen repeats the login check of onCreate, storing the return
 * intent in the application before opening LoginFormActivity.
 */
package telsanix.stepper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import java.util.Arrays;

import sidemenu.SidemenuSampleActivity;

import unnamed.BaseActivity;
import unnamed.Geo;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class CheckStoragePermissionsActivity extends BaseActivity
{

    /**
     * The two request codes select the branch in onRequestPermissionsResult; 2452 is also the code
     * RequestPermissionsNotificationActivity uses for its own location requests.
     */
    public final int storagePermissionRequestCode = 1145;
    public final int locationPermissionRequestCode = 2452;
    public OsmandApplication app;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for the storage code are consumed here and not passed to the base class.
        if (requestCode == storagePermissionRequestCode)
            return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) //как бы метод конструктор
    {
        // Window features have to be requested before super.onCreate sets up any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //убирается тайтл бар
        super.onCreate(savedInstanceState);
        app = (OsmandApplication) getApplication();


        if (app.isLoginRequired()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginFormActivity.class);
            app.setReturnIntent(intent); //Запомнитить адрес для возврата
            startActivity(intent);
            finish();
        } else {
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            String perm = getIntent().getStringExtra("perm");

            // A "permissions" array takes priority over a single "perm"; both go through
            // requestMissingPermissions under the storage code, so their results land in the
            // storage branch.
            if (permissions != null) {
                requestMissingPermissions(storagePermissionRequestCode, permissions);
            } else {
                if (perm != null) {
                    String[] perms = new String[1];
                    perms[0] = perm;
                    requestMissingPermissions(storagePermissionRequestCode, perms);
                } else {
                    // Without either extra, location is checked: coarse first, then background.
                    // Both held goes straight to the main screen, a held coarse asks only for
                    // background, and otherwise both are requested together under the location
                    // code.
                    int coarselLoc = Geo.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
                    if (coarselLoc == PackageManager.PERMISSION_GRANTED) {
                        int locationLoc = Geo.checkPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        if (locationLoc == PackageManager.PERMISSION_GRANTED) {
                            openMainScreen();
                            finish();
                        } else {
                            String perm_location = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
                            Geo.requestPermissions(CheckStoragePermissionsActivity.this, new String[] { perm_location },
                                    locationPermissionRequestCode);
                        }
                    } else {
                        Geo.requestPermissions(CheckStoragePermissionsActivity.this,
                                new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION },
                                locationPermissionRequestCode);
                    }
                }
            }
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        String backgroundPermission = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        try
        {
            Arrays.toString(grantResults);

            // After a storage result the activity finishes, also finishes the activity saved in
            // app.permissionRequestActivity (RequestPermissionsNotificationActivity stores itself
            // there), and opens the main screen whatever was granted.
            if (requestCode == storagePermissionRequestCode)
            {
                int i = 0;
                boolean symbol = true;
                // Empty arrays, as delivered when the request is cancelled, skip the loop and
                // still lead to the main screen.
                for (String perm : permissions)
                {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        symbol = false;
                    i = i + 1;
                }
                if (symbol)
                {
                    app.getClass();
                    app.getClass();
                }
                finish();
                Activity activity = app.permissionRequestActivity;
                if (activity != null)
                {
                    activity.finish();
                }
                openMainScreen();
            }

            //Проверить необходимость запроса Background
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) //< 29
                backgroundPermission = Manifest.permission.ACCESS_FINE_LOCATION;

            // A denied background or fine location leaves for CheckPermissionsActivity at once;
            // any other denial, such as coarse location, only clears the flag, and the method goes
            // on to finish and open the main screen. For example, on API 30 with coarse granted
            // and background denied, the second entry matches and openPermissionScreen runs.
            if (requestCode == locationPermissionRequestCode)
            {
                int i = 0;
                boolean symbol = true;
                for (String perm : permissions)
                {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (perm.equals(backgroundPermission)) {
                            if (Geo.shouldShowRationale(this, permissions[i])) {
                                openPermissionScreen();
                                return;
                            }
                            openPermissionScreen();
                            return;
                        }
                        if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            openPermissionScreen();
                            return;
                        }
                        symbol = false;
                    }
                    i = i + 1;
                }
                if (symbol)
                {
                    app.getClass();
                    app.getClass();
                }
                finish();
                openMainScreen();
            }

            // Request code 123 reports its outcome in a Toast and then opens the main screen
            // either way.
            if (requestCode == 123)
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Permission granted ", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, "You just denied the permission for notification", Toast.LENGTH_LONG).show();
                finish();
                openMainScreen();
            }
        }

        catch (Exception e)
        {}
    }

    //Запрос первоначальных разрешений
    public final void requestMissingPermissions(int code, String[] permissions)
    {
        // A non-empty "perm" extra overrides the array: only it is checked and requested, under
        // the storage code whatever code was passed; if it is already held, no request is made and
        // the activity stays open.
        try {
            String perm = getIntent().getStringExtra("perm");
            if (perm != null && !perm.equals(""))
            {
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) //чё не дал?
                    requestPermissions(new String[] { perm }, storagePermissionRequestCode); //Запрос разрешения
            }
            else
            {
                // Set when any listed permission is missing; with the location code that hands off
                // to CheckPermissionsActivity, with any other code the whole list is requested,
                // and with nothing missing the main screen opens.
                boolean requestBackground = false;
                for (String perm1 : permissions)
                {
                    if (checkSelfPermission(perm1) != PackageManager.PERMISSION_GRANTED) //чё не дал?
                        requestBackground = true;
                }

                if (requestBackground && code == locationPermissionRequestCode)
                {
                    Intent intent = new Intent(CheckStoragePermissionsActivity.this, CheckPermissionsActivity.class);
                    intent.putExtra("text", app.getLocalizedString(R.string.text_foreground_permission_request));
                    startActivity(intent);
                    finish();
                }
                else if (requestBackground)
                {
                    requestPermissions(permissions, code); //сделать запрос людям
                }
                else
                {
                    openMainScreen();
                    finish();
                }
            }
        }
        catch (Exception e){}
    }

    /**
     * Does not finish this activity itself; each caller here finishes it just before or after.
     */
    public final void openMainScreen()
    {
        if (app.isLoginRequired()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginFormActivity.class);
            app.setReturnIntent(intent); //Запомнитить адрес для возврата
            startActivity(intent);
        } else {
            Intent intent = new Intent(CheckStoragePermissionsActivity.this, SidemenuSampleActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes a localized explanation under "text" and finishes, so this activity does not stay
     * beneath CheckPermissionsActivity.
     */
    public final void openPermissionScreen()
    {
        Intent intent = new Intent(CheckStoragePermissionsActivity.this,
                CheckPermissionsActivity.class);
        intent.putExtra("text", app.getLocalizedString(R.string.text_foreground_permission_request));
        startActivity(intent);
        finish();
    }
}
