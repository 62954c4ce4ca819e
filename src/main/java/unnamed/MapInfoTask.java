/*
 * Runs one of five actions on a MapInfoListOrderActivityOSM, with kind fixed at construction. The
 * actions are: refresh the order list, refresh only while the activity is alive, hide the order
 * info panel while in order-info mode, or show it. The default action is a guarded refresh that
 * centers on the driver the first time.
 */
package unnamed;

import telsanix.activity.tab.MapInfoListOrderActivityOSM;

public final class MapInfoTask implements Runnable {
    public final int kind;
    public final MapInfoListOrderActivityOSM activity;

    public MapInfoTask(MapInfoListOrderActivityOSM mapInfoListOrderActivityOSM, int i) {
        this.kind = i;
        this.activity = mapInfoListOrderActivityOSM;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.refreshOrders();
                return;
            case 1:
                MapInfoListOrderActivityOSM mapInfoListOrderActivityOSM = this.activity;
                // Skips the refresh once the activity is finishing or destroyed, so a task that
                // runs late does not update a closed screen.
                if (!mapInfoListOrderActivityOSM.isFinishing() && !mapInfoListOrderActivityOSM.isDestroyed()) {
                    mapInfoListOrderActivityOSM.refreshOrders();
                    return;
                }
                return;
            case 2:
                MapInfoListOrderActivityOSM mapInfoListOrderActivityOSM2 = this.activity;
                // Kinds 2 and 3 act only in orderInfoMode; otherwise they do nothing.
                if (mapInfoListOrderActivityOSM2.orderInfoMode) {
                    mapInfoListOrderActivityOSM2.setOrderInfoVisible(false);
                    return;
                }
                return;
            case 3:
                MapInfoListOrderActivityOSM mapInfoListOrderActivityOSM3 = this.activity;
                if (mapInfoListOrderActivityOSM3.orderInfoMode) {
                    mapInfoListOrderActivityOSM3.setOrderInfoVisible(true);
                    return;
                }
                return;
            default:
                MapInfoListOrderActivityOSM mapInfoListOrderActivityOSM4 = this.activity;
                try {
                    // All four conditions must hold: not finishing, mapView present, orderInfoMode
                    // off and no pending order; if any one fails, the task does nothing.
                    if (!mapInfoListOrderActivityOSM4.isFinishing() && mapInfoListOrderActivityOSM4.mapView != null && !mapInfoListOrderActivityOSM4.orderInfoMode && mapInfoListOrderActivityOSM4.app.pendingOrder == null) {
                        // centerOnDriver runs only while initialized is false, and the flag is set
                        // right after, so later runs just refresh.
                        if (!mapInfoListOrderActivityOSM4.initialized) {
                            mapInfoListOrderActivityOSM4.centerOnDriver();
                            mapInfoListOrderActivityOSM4.initialized = true;
                        }
                        mapInfoListOrderActivityOSM4.refreshOrders();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    mapInfoListOrderActivityOSM4.app.logException(e);
                    return;
                }
        }
    }
}
