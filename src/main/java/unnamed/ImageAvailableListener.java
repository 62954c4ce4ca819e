/*
 * Forwards each image-available signal to the executor as an ImageTask, unless the shared gate has
 * been closed.
 */
package unnamed;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final ImageCallback callback;
    public final ImageGate gate;
    public final Executor executor;

    public ImageAvailableListener(ImageGate imageGate, Executor executor, ImageCallback imageCallback) {
        this.gate = imageGate;
        this.executor = executor;
        this.callback = imageCallback;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        ImageGate imageGate = this.gate;
        Executor executor = this.executor;
        ImageCallback imageCallback = this.callback;
        // The closed check and the submission both happen under the gate's lock, so code that
        // closes the gate while holding that lock cannot slip in between them. Tasks submitted
        // earlier may still run.
        synchronized (imageGate.lock) {
            boolean shouldRun = false;
            if (!imageGate.closed) {
                shouldRun = true;
            }
            if (shouldRun) {
                executor.execute(new ImageTask(imageGate, 0, imageCallback));
            }
        }
    }
}
