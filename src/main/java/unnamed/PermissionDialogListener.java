/*
 * Dialog click handler that requests a location permission for the permissions activity. Kind 0
 * asks for background location with request code 103, and any other kind asks for fine location
 * with code 100.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.stepper.CheckPermissionsActivity;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CheckPermissionsActivity activity;

    public PermissionDialogListener(CheckPermissionsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is ignored; only the kind fixed at construction decides which
        // permission is requested.
        switch (kind) {
            // Background location
            case 0:
    Geo.requestPermissions(
        activity,
        new String[]{
              "android.permission.ACCESS_BACKGROUND_LOCATION",
        },
        103
    );
    return;
            // Fine location
            default:
    Geo.requestPermissions(
        activity,
        new String[]{
              "android.permission.ACCESS_FINE_LOCATION",
        },
        100
    );
  }
    }
}
