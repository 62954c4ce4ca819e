package unnamed;

import telsanix.activity.leftmenu.MapWithDrivers;

/** A kind-switch class; kind selects the role and the type of target. 26: a driver's marker on MapWithDrivers. */
public final class CameraInfo implements ItemMatcher {
    public final int kind;
    public final Object target;

    public CameraInfo(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean matches(MapMarker marker) {
        switch (kind) {
            default: {
                // 26: the driver's call sign is shown; the click is always handled.
                MapWithDrivers activity = (MapWithDrivers) target;
                if (!marker.message.equals(""))
                    activity.app.showMessage(0, marker.message);
                return true;
            }
        }
    }
}
