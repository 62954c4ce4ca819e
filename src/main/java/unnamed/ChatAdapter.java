package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telsanix.driver.R;

/**
 * Rows of a chat list chosen by kind (1: the chat with the client of an order).
 */
public final class ChatAdapter extends BaseAdapter {

    public final int kind;
    public Context context;
    public ArrayList<ChatMessage> items = new ArrayList<>();

    public ChatAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.chatitem, parent, false);
        ChatMessage message = items.get(position);
        TextView text = view.findViewById(R.id.hystorytext3);
        text.setText(message.author);
        ((TextView) view.findViewById(R.id.hystorytext2)).setText(message.date);
        ((TextView) view.findViewById(R.id.hystorytext1)).setText(message.senderType);
        // The driver's own lines on the right, the client's and the server's on the left.
        text.setGravity("driver".equals(message.senderType) ? Gravity.END : Gravity.START);
        return view;
    }
}
