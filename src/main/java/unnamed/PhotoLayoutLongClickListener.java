package unnamed;

import telsanix.activity.tab.Worksheet;

/** A long press on a panel of the "GPRS" tab opens its menu. */
public final class PhotoLayoutLongClickListener extends TextLongClickListener {
    public PhotoLayoutLongClickListener(Worksheet worksheet) {
        super(worksheet);
    }
}
