package unnamed;

import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import telsanix.activity.foto.PhotoInspectActivity;

/**
 * The saved-photo callback of the photo screen: a saved shot goes back to the caller with its
 * check result (TaskRunnable3 kind 6); a failed one unlocks the screen for another try.
 */
public final class PhotoInspectArgs implements ImageCapture.OnImageSavedCallback {

    public final PhotoInspectActivity activity;
    public final boolean enabled;
    public final float scale;
    public final String path;

    public PhotoInspectArgs(PhotoInspectActivity activity, boolean enabled, float scale, String path) {
        this.activity = activity;
        this.enabled = enabled;
        this.scale = scale;
        this.path = path;
    }

    @Override
    public final void onImageSaved(ImageCapture.OutputFileResults results) {
        new TaskRunnable3(new PhotoSavedCallback(this), 6, new ResultCallbackHolder(results)).run();
    }

    @Override
    public final void onError(ImageCaptureException e) {
        CrashReporter.writeLine("capture failed " + e);
        Toast.makeText(activity, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        activity.locked = false;
        activity.updateShutterState();
        activity.updateTakeAnywayButton();
    }
}
