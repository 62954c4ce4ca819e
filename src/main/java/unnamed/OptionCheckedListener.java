package unnamed;

import android.widget.CompoundButton;

import java.util.ArrayList;

/** The check box of an option row in the order options dialog: the row joins or leaves the adapter's selected options. */
public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CustomSimpleAdapter adapter;
    public final int position;

    public OptionCheckedListener(CustomSimpleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ArrayList selected = (ArrayList) adapter.data;
        Object row = adapter.getItem(position);
        if (!checked)
            selected.remove(row);
        else if (!selected.contains(row))
            selected.add(row);
    }
}
