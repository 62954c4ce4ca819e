/*
 * Relays one capture-session state event, chosen at construction, to the relay's stateCallback
 * when run, passing the stored session.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureSessionTask implements Runnable {
    public final int switch1;
    public final SessionCallbackRelay callback;
    public final CameraCaptureSession instance;

    public CaptureSessionTask(SessionCallbackRelay callback, CameraCaptureSession session2, int type) {
        switch1=type;
        this.callback = callback;
        this.instance = session2;
    }

    public final void run() {
        // 0 is active, 1 closed, 2 capture queue empty, 3 configured and 4 ready; any other value
        // reports configure failure.
        switch(switch1){
            case 0:
                callback.stateCallback.onActive(instance);
                break;
            case 1:
                callback.stateCallback.onClosed(instance);
                break;
            case 2:
                callback.stateCallback.onCaptureQueueEmpty(instance);
                break;
            case 3:
                callback.stateCallback.onConfigured(instance);
                break;
            case 4:
                callback.stateCallback.onReady(instance);
                break;
            default:
                callback.stateCallback.onConfigureFailed(instance);
                break;
        }
    }
}
