package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

import android.widget.SimpleAdapter;

import android.app.Activity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * The rows of the drivers' chat screen (and of its older form, telsanix/activity/ChatActivity): mode 0
 * chat lines, mode 1 announcements.
 */
public final class ChatListHolder extends SimpleAdapter {

    public final Activity activity;
    public final OsmandApplication app;
    public final int mode;

    public ChatListHolder(Context context, Activity activity, List<? extends Map<String, ?>> rows,
                          String[] from, int[] to, int mode) {
        super(context, rows, R.layout.chatitem, from, to);
        this.activity = activity;
        this.app = (OsmandApplication) activity.getApplication();
        this.mode = mode;
    }
}
