package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

/** A row tapped in a main screen list, by kind: 3 the action list (SwitchRunnable kind 22): its command goes to the server. */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final SidemenuSampleActivity activity;
    public final int kind;
    public final ArrayList list;

    public ItemClickHandler(SidemenuSampleActivity activity, int kind, ArrayList list) {
        this.activity = activity;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.app.applySelection(new JSONObject((HashMap) list.get(position)));
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
