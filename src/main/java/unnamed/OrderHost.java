package unnamed;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

/**
 * The order card, a dialog: its arguments hold the order's fields (p_kuda_ehat: where to go, "(lon,lat)"); its
 * buttons are ActionClickListener's (0 closes it, the others navigate). Nothing in the tree shows it.
 */
public class OrderHost extends DialogFragment {
    /** The order's data; ButtonClickListener's order buttons send its "firma". Nothing in the tree sets it. */
    public JSONObject order;
}
