/*
 * Runs one of three update jobs for the application, chosen by mode. Modes 0 and 1 show or hide a
 * main-activity tab from app state, and the other modes read a flag from a JSON object. Every
 * branch catches any exception and hands it to logException, so run never throws.
 */
package unnamed;

import org.json.JSONObject;

import telsanix.driver.OsmandApplication;

public final class TabVisibilityTask implements Runnable {
    public final int mode;
    public final OsmandApplication app;
    public final JSONObject object;
    public final String key;

    public TabVisibilityTask(OsmandApplication application, JSONObject object, String key, int mode) {
        this.mode = mode;
        this.app = application;
        this.object = object;
        this.key = key;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                OsmandApplication squareApp = this.app;
                try {
                    // Passes 0 while the square tab is not hidden and 8 when it is.
                    if (!squareApp.isSquareTabHidden()) {
                        squareApp.mainActivity.setTabVisibility(0, "TabSquare");
                    } else {
                        squareApp.mainActivity.setTabVisibility(8, "TabSquare");
                    }
                    // getString throws JSONException when the key is missing; that lands in the
                    // catch below and is logged.
                    this.object.getString(this.key);
                } catch (Exception e) {
                    squareApp.logException(e);
                }
                break;
            case 1:
                OsmandApplication mapApp = this.app;
                try {
                    // Only mapOrdersMode 1 passes 0; every other value passes 8.
                    if (mapApp.mapOrdersMode == 1) {
                        mapApp.mainActivity.setTabVisibility(0, "MapOrders");
                    } else {
                        mapApp.mainActivity.setTabVisibility(8, "MapOrders");
                    }
                    this.object.getString(this.key);
                } catch (Exception e) {
                    mapApp.logException(e);
                }
                break;
            default:
                try {
                    // Only the exact string "1" takes the first branch; a missing key throws and
                    // is logged.
                    if (this.object.getString(this.key).equals("1")) {
                        synchronized (this.app.syncLock) {
                        }
                    } else {
                        synchronized (this.app.syncLock) {
                        }
                    }
                } catch (Exception e) {
                    this.app.logException(e);
                }
                break;
        }
    }
}
