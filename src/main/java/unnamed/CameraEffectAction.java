/*
 * Names the camera-effect sharing request as a protocol action, with its fixed action string and
 * protocol version.
 */
package unnamed;

public enum CameraEffectAction implements ProtocolAction {
    SHARE_CAMERA_EFFECT;

    @Override
    public final int getProtocolVersion() {
        return 20170417;
    }

    @Override
    public final String getActionName() {
        return "com.facebook.platform.action.request.CAMERA_EFFECT";
    }
}
