/*
 * Tracks through CameraManager callbacks whether the one camera named by cameraId is free, keeping
 * the result in available; when that camera becomes free again while owner.cameraState is 4, it
 * calls owner.openCamera(false).
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {

    public final CameraController owner;
    public final String cameraId;
    public boolean available = true;

    public CameraAvailabilityListener(CameraController owner, String cameraId) {
        super();

        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public final void onCameraUnavailable(String id) {
        // Callbacks fire for every camera on the device, so events for any other id are ignored.
        if (!this.cameraId.equals(id)) {
            return;
        }
        this.available = false;
    }

    @Override
    public final void onCameraAvailable(String id) {
        if (this.cameraId.equals(id)) {
            this.available = true;
            // Only state 4 triggers a reopen; in any other state the flag is updated and nothing
            // else happens.
            if (this.owner.cameraState == 4) {
                this.owner.openCamera(false);
            }
        }
    }

}
