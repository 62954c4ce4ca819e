package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.example.listviewfilter.ui.FirmsActivity;

import java.util.HashMap;

/** Row clicks of a list, by kind: 0 chooses the firm service of the row in FirmsActivity. */
public final class FirmItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final FirmsActivity activity;

    public FirmItemClickListener(FirmsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the adapter, so a filtered list gives the row that was clicked.
        HashMap row = (HashMap) parent.getItemAtPosition(position);
        activity.selectFirmBySlug((String) row.get("name"));
    }
}
