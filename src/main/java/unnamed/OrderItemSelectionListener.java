package unnamed;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.spectehnika.CreateOrderActivity;

public final class OrderItemSelectionListener implements AdapterView.OnItemSelectedListener {

    public final JSONArray items;
    public final CreateOrderActivity activity;
    private JSONObject lastSelected;

    public OrderItemSelectionListener(CreateOrderActivity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    private void removeLastSelected() {
        if (lastSelected == null) {
            return;
        }
        for (int i = 0; i < activity.selectedOptions.length(); i++) {
            if (activity.selectedOptions.opt(i) == lastSelected) {
                activity.selectedOptions.remove(i);
                break;
            }
        }
        lastSelected = null;
    }

    /**
     * Position 0 asks for index -1, which throws; the catch then leaves no entry from this listener in selectedOptions.
     * Each other selection replaces the entry this listener added before.
     */
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        String selectedItem = (String) adapterView.getItemAtPosition(position);
        removeLastSelected();
        try {
            // The first spinner entry has no matching JSON object.
            JSONObject jsonObject = items.getJSONObject(position - 1);
            activity.selectedOptions.put(jsonObject);
            lastSelected = jsonObject;
        } catch (Exception e) {
        }
    }
}
