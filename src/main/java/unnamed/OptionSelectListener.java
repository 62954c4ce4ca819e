package unnamed;

import android.app.Dialog;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Buttons of the order's car-options dialog (TaskRunnable kind 4), by kind. 1: the driver confirms
 * the options checked: they go to the server as "05:add_car_opt=" + a JSON array of their rows (id,
 * name, price) in the server's order, and the dialog closes.
 */
public final class OptionSelectListener implements View.OnClickListener {
    public final OrderDialogHelper helper;
    public final ArrayList selected;
    public final ArrayList options;
    public final Dialog dialog;
    public final int kind;

    public OptionSelectListener(OrderDialogHelper helper, ArrayList selected, ArrayList options, Dialog dialog, int kind) {
        this.helper = helper;
        this.selected = selected;
        this.options = options;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            default: // 1
                JSONArray chosen = new JSONArray();
                for (Object row : options)
                    if (selected.contains(row))
                        chosen.put(new JSONObject((Map) row));
                helper.app.sendCommand("05:add_car_opt=" + chosen);
                dialog.dismiss();
        }
    }
}
