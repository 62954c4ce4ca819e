package unnamed;

import android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import telsanix.activity.ordermenu.RatingStarActivity;

/** The rating screen's list: one row per answer, its label over its time. */
public final class LabelTimeAdapter extends ArrayAdapter<String> {
    public final RatingStarActivity activity;
    public final String[] times;

    public LabelTimeAdapter(Context context, RatingStarActivity activity, String[] labels, String[] times) {
        super(context, R.layout.simple_list_item_2, R.id.text1, labels);
        this.activity = activity;
        this.times = times;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.text2)).setText(times[position]);
        return row;
    }
}
