package unnamed;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import sidemenu.SidemenuSampleActivity;

/** "OK" of a permission rationale: asks again for the camera and the microphone. */
public final class RationaleClickListener implements DialogInterface.OnClickListener {
    public final SidemenuSampleActivity activity;
    public final int requestCode;

    public RationaleClickListener(SidemenuSampleActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, requestCode);
    }
}
