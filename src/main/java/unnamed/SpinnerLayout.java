package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import telsanix.driver.R;

/**
 * A titled spinner row of the order form. The title is also the first entry, so entry 0 means
 * "nothing chosen" and entry i is item i - 1 of the list (as the selection listeners read it).
 */
public final class SpinnerLayout extends LinearLayout {
    public final Spinner spinner;

    public SpinnerLayout(Context context, ArrayList items, String title, AdapterView.OnItemSelectedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        addView(titleView);
        ArrayList entries = new ArrayList();
        entries.add(title);
        entries.addAll(items);
        spinner = new Spinner(context);
        spinner.setId(R.id.spinner);
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        addView(spinner);
    }
}
