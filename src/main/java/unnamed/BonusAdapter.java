package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telsanix.activity.BonusActivity;
import telsanix.driver.R;

/** The old bonus screen's rows (layout bonusitem): the description takes the given width. */
public final class BonusAdapter extends SimpleAdapter {
    public final BonusActivity activity;
    public final int width;

    public BonusAdapter(BonusActivity activity, BonusActivity context, ArrayList rows, String[] from, int[] to, int width) {
        super(context, rows, R.layout.bonusitem, from, to);
        this.activity = activity;
        this.width = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.autotext1)).setWidth(width);
        return view;
    }
}
