package unnamed;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.spectehnika.CreateOrderActivity;

public final class OrderItemSelectionListener implements AdapterView.OnItemSelectedListener {

    public final JSONArray items;
    public final CreateOrderActivity activity;

    public OrderItemSelectionListener(CreateOrderActivity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    /**
     * Position 0 asks for index -1, which throws; the catch then leaves selectedOptions unchanged.
     * Each other selection appends, so picking one entry twice adds it twice.
     */
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        String selectedItem = (String) adapterView.getItemAtPosition(position);
        try {
            // The first spinner entry has no matching JSON object.
            JSONObject jsonObject = items.getJSONObject(position - 1);
            activity.selectedOptions.put(jsonObject);
        } catch (Exception e) {
        }
    }
}
