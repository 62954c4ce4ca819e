/*
 * Marks one chat announcement as read when its button is tapped: updates the stored entry, tells
 * the server, refreshes the list and hides the button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import org.json.JSONArray;

public final class ChatReadClickListener implements View.OnClickListener {
    public final ChatListHolder holder;
    public final int position;
    public final Button button;

    public ChatReadClickListener(ChatListHolder holder, int position, Button button) {
        this.holder = holder;
        this.position = position;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        ChatListHolder holder = this.holder;
        try {
            // Nothing happens while the app is disconnected.
            if (holder.adapter.app.isConnected()) {
                // Messages are shown in reverse order
                int index = holder.adapter.app.announcements.length() - position - 1;

                JSONArray array = holder.adapter.app.announcements.getJSONArray(index);

                // Slot 4 is set locally before the list refresh, so the redrawn row already shows
                // the read state.
                array.put(4, "t");

                String msg_id = array.getString(0);

                holder.adapter.app.sendCommand("05 chat_read_msg_id=" + msg_id);

                holder.adapter.refreshList();

                button.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as a bad index or JSON error, is swallowed and leaves the button
            // visible.
            return;
        }
    }
}
