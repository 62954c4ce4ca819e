/*
 * Adapts the platform camera2 CameraManager to CameraManagerBase. Each override casts the base
 * class's cameraManager field to CameraManager and delegates the call to it. Any
 * CameraAccessException is rethrown as CameraAccessFailure, so callers handle a single project
 * exception type.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import java.util.concurrent.Executor;

public class Camera2Manager extends CameraManagerBase {

    public Camera2Manager(Context context, CameraCompatConfig config) {
        super(context, config);
    }

    @Override
    public final void openCamera2(String str, Executor executor,
                            CameraDevice.StateCallback stateCallback) throws CameraAccessFailure {
        try {
            ((CameraManager) cameraManager).openCamera(str, executor, stateCallback);
        } catch (CameraAccessException e) {
            throw new CameraAccessFailure(e);
        }
    }

    @Override
    public final CameraCharacteristics getCameraCharacteristics2(String str) throws CameraAccessFailure {
        try {
            return ((CameraManager) cameraManager).getCameraCharacteristics(str);
        } catch (CameraAccessException e) {
            throw new CameraAccessFailure(e);
        }
    }
}
