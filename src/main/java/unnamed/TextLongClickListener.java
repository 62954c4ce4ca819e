package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/** A long press on the "GPRS" tab's panels opens its menu. */
public class TextLongClickListener implements View.OnLongClickListener {
    public final Worksheet worksheet;

    public TextLongClickListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final boolean onLongClick(View v) {
        worksheet.openOptionsMenu();
        return true;
    }
}
