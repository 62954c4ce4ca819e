package unnamed;

import telsanix.activity.tab.Worksheet;

/** A long press on a panel of the "GPRS" tab opens its menu. */
public final class OutputLongClickListener extends TextLongClickListener {
    public OutputLongClickListener(Worksheet worksheet) {
        super(worksheet);
    }
}
