package unnamed;

import android.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** A menu dialog of icon rows; a click hands the row's value to the listener (or the handler's onAction). */
public final class OrderMenuBuilder {
    public final Activity activity;
    public final int dialogId;
    public final Menu menu = new Menu();
    public MenuItemListener listener;
    public OrderActionHandler handler;

    public OrderMenuBuilder(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void addItem(Resources resources, String text, int iconId, int value) {
        menu.items.add(new MenuItemEntry(text, resources.getDrawable(iconId), value));
    }

    public Dialog createDialog(String title) {
        if (listener == null && handler != null)
            listener = new MenuItemListener(0, handler);
        AlertDialog dialog = new AlertDialog.Builder(activity).setAdapter(menu, new DialogClickListener2(1, this)).create();
        dialog.setOnDismissListener(d -> activity.removeDialog(dialogId));
        return dialog;
    }

    /** The rows of the menu. */
    public final class Menu extends BaseAdapter {
        public final ArrayList<MenuItemEntry> items = new ArrayList<>();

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
            return items.get(position).value;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView row = view instanceof TextView ? (TextView) view
                    : (TextView) activity.getLayoutInflater().inflate(R.layout.simple_list_item_1, parent, false);
            MenuItemEntry entry = items.get(position);
            row.setText(entry.text);
            row.setCompoundDrawablesWithIntrinsicBounds(entry.icon, null, null, null);
            row.setCompoundDrawablePadding(16);
            return row;
        }
    }
}

final class MenuItemEntry {
    public final String text;
    public final Drawable icon;
    public final int value;

    MenuItemEntry(String text, Drawable icon, int value) {
        this.text = text;
        this.icon = icon;
        this.value = value;
    }
}
