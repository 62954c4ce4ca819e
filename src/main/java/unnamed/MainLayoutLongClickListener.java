package unnamed;

import telsanix.activity.tab.Worksheet;

/** A long press on a panel of the "GPRS" tab opens its menu. */
public final class MainLayoutLongClickListener extends TextLongClickListener {
    public MainLayoutLongClickListener(Worksheet worksheet) {
        super(worksheet);
    }
}
