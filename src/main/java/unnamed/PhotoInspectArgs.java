package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import telsanix.activity.foto.PhotoInspectActivity;

/**
 * The saved-photo callback of the photo screen: a saved shot is reported and handed back to the
 * caller with its check result; a failed one unlocks the screen for another try.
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
        activity.reportSession(enabled ? "shot" : "anyway");
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra(PhotoInspectActivity.EXTRA_OUTPUT, activity.outputPath)
                .putExtra("verified", enabled).putExtra("score", scale).putExtra("label", path));
        activity.finish();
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
