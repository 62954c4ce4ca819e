package unnamed;

import androidx.camera.core.ImageCapture;

/** The camera's answer for a saved shot (TaskRunnable3 kind 6). */
public final class ResultCallbackHolder {
    public final ImageCapture.OutputFileResults results;

    public ResultCallbackHolder(ImageCapture.OutputFileResults results) {
        this.results = results;
    }
}
