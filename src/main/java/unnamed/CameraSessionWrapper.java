/*
 * Contract for a capture-session wrapper that exposes input and output ImageFrame configurations,
 * a Surface, numeric state, and an ImageCallback run on a caller-supplied Executor.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public interface CameraSessionWrapper {

    ImageFrame getInputConfiguration();

    int getCaptureRequest();

    void close();

    int getSessionId();

    int getStateCode();

    void startRepeating();

    Surface getSurface();

    void setStateCallback(ImageCallback callback, Executor executor);

    int getMaxCaptures();

    ImageFrame getOutputConfiguration();
}
