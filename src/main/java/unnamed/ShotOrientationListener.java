package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import telsanix.activity.foto.PhotoInspectActivity;

/** Turns the photo screen's capture and analysis to the way the phone is held. */
public final class ShotOrientationListener extends OrientationEventListener {
    public final PhotoInspectActivity activity;

    public ShotOrientationListener(Context context, PhotoInspectActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) return;
        int rotation = degrees >= 45 && degrees < 135 ? Surface.ROTATION_270
                : degrees >= 135 && degrees < 225 ? Surface.ROTATION_180
                : degrees >= 225 && degrees < 315 ? Surface.ROTATION_90 : Surface.ROTATION_0;
        if (activity.imageCapture != null) activity.imageCapture.setTargetRotation(rotation);
        if (activity.imageAnalysis != null) activity.imageAnalysis.setTargetRotation(rotation);
    }
}
