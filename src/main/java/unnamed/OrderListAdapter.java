package unnamed;

import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import telsanix.driver.R;
import telsanix.spectehnika.ListOrderActivity;

/** The rows of the driver's special machinery orders: points a to e, the order and its text. */
public final class OrderListAdapter extends SimpleAdapter {
    public final ListOrderActivity activity;
    public final List<? extends Map<String, ?>> rows;

    public OrderListAdapter(ListOrderActivity context, ListOrderActivity activity, List<? extends Map<String, ?>> data,
                            String[] from, int[] to, List<? extends Map<String, ?>> rows) {
        super(context, data, R.layout.listorder_item, from, to);
        this.activity = activity;
        this.rows = rows;
    }
}
