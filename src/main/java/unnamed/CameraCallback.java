package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import telsanix.activity.foto.PhotoInspectActivity;

/**
 * Kind 3: the analysis stream's capture results give the photo screen (and its flash check) the
 * focus distance, ISO and exposure time of the frames.
 */
public final class CameraCallback extends CameraCaptureSession.CaptureCallback {
    public final int kind;
    public final PhotoInspectActivity activity;

    public CameraCallback(int kind, PhotoInspectActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        Float focus = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
        Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        Long exposure = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        Float aperture = result.get(CaptureResult.LENS_APERTURE);
        if (focus != null) activity.focusDistance = focus;
        if (iso != null) activity.iso = iso;
        if (exposure != null) activity.exposureNanos = exposure;
        ShotQualityInspector inspector = activity.qualityInspector;
        if (inspector != null) {
            if (focus != null) inspector.focusDistance = focus;
            if (iso != null) inspector.iso = iso;
            if (exposure != null) inspector.exposureTime = exposure;
            if (aperture != null) inspector.aperture = aperture;
        }
    }
}
