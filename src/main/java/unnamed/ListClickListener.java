package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import telsanix.spectehnika.OrderAdressActivity;

/** Taps on the emptied list of the street search (kind 2): the list has no rows to act on. */
public final class ListClickListener implements AdapterView.OnItemClickListener {
    public final OrderAdressActivity activity;
    public final int kind;
    public final ArrayList data;

    public ListClickListener(OrderAdressActivity activity, int kind, ArrayList data) {
        this.activity = activity;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
