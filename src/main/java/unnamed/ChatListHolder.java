package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;
import java.util.Map;

import android.widget.SimpleAdapter;

import android.app.Activity;

import org.json.JSONArray;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * The rows of the drivers' chat screen (and of its older form, telsanix/activity/ChatActivity): mode 0
 * chat lines, mode 1 announcements. An announcement the driver has not read has a read button
 * (ChatReadClickListener).
 */
public final class ChatListHolder extends SimpleAdapter {

    public final Activity activity;
    public final OsmandApplication app;
    public final int mode;
    /** This adapter, as a row's read button reaches it (ChatReadClickListener: its app and refreshList). */
    public final ChatListHolder adapter = this;

    public ChatListHolder(Context context, Activity activity, List<? extends Map<String, ?>> rows,
                          String[] from, int[] to, int mode) {
        super(context, rows, R.layout.chatitem, from, to);
        this.activity = activity;
        this.app = (OsmandApplication) activity.getApplication();
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Button read = row.findViewById(R.id.buttonRead);
        // The rows run from the last announcement; one whose field 4 is not "t" is unread.
        JSONArray item = mode == 1 ? app.announcements.optJSONArray(app.announcements.length() - position - 1) : null;
        read.setVisibility(item != null && !item.optString(4).equals("t") ? View.VISIBLE : View.GONE);
        read.setOnClickListener(new ChatReadClickListener(this, position, read));
        return row;
    }

    /** Draws the rows again, after one was marked read. */
    public final void refreshList() {
        notifyDataSetChanged();
    }
}
