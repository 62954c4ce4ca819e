package unnamed;

import android.content.DialogInterface;
import android.location.Location;

import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.driver.OsmandApplication;

/** Kind 0: how long the driver stays at his "I am here" point (seconds, -1 until an order); the point goes to the server with the locations. */
public final class DialogItemClickListener implements DialogInterface.OnClickListener {
    public final MapInfoListOrderActivityOSM activity;
    public final Integer[] values;
    public final int kind;

    public DialogItemClickListener(MapInfoListOrderActivityOSM activity, Integer[] values, int kind) {
        this.activity = activity;
        this.values = values;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OsmandApplication app = activity.app;
        if (app.yaTutLocation == null)
            return;
        int seconds = values[which];
        app.yaTutTime = System.currentTimeMillis();
        app.putSetting("timeYaTut", String.valueOf(seconds));
        Location here = new Location("yatut");
        here.setLatitude(app.yaTutLocation.getLatitude());
        here.setLongitude(app.yaTutLocation.getLongitude());
        app.presetPosition = here;
        app.presetPositionTime = app.yaTutTime;
        activity.handler.removeCallbacks(activity.yatutTimeoutTask);
        if (seconds > 0)
            activity.handler.postDelayed(activity.yatutTimeoutTask, seconds * 1000L);
        dialog.dismiss();
    }
}
