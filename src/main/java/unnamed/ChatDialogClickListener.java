/*
 * Dialog button handler for ChatBetweenDriversActivity, read from host.value, which must hold that
 * activity or the cast throws: mode 0 asks for the CALL_PHONE permission, and any other mode opens
 * the overlay-permission settings.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.driver.OsmandApplication;

public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final TypedHolder host;

    public ChatDialogClickListener(TypedHolder typedHolder, int i) {
        this.mode = i;
        this.host = typedHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ChatBetweenDriversActivity chatBetweenDriversActivity = (ChatBetweenDriversActivity) this.host.value;
                // Request code 3001 is what the activity's permission result callback receives to
                // recognise this request.
                ActivityCompat.requestPermissions(chatBetweenDriversActivity, new String[]{"android.permission.CALL_PHONE"}, 3001);
                return;
            default:
                OsmandApplication osmandApplication = ((ChatBetweenDriversActivity) this.host.value).app;
                OverlayPermissionUtils.startOverlayPermissionSettings(osmandApplication.chatActivity);
                return;
        }
    }
}
