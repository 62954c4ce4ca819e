package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

import android.widget.SimpleAdapter;

import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * The rows of the drivers' chat screen: mode 0 chat lines, mode 1 announcements.
 */
public final class ChatListHolder extends SimpleAdapter {

    public final ChatBetweenDriversActivity activity;
    public final OsmandApplication app;
    public final int mode;

    public ChatListHolder(Context context, ChatBetweenDriversActivity activity, List<? extends Map<String, ?>> rows,
                          String[] from, int[] to, int mode) {
        super(context, rows, R.layout.chatitem, from, to);
        this.activity = activity;
        this.app = activity.app;
        this.mode = mode;
    }
}
