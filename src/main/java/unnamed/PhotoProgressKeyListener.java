package unnamed;

import telsanix.activity.tab.Worksheet;

/** A box of the "GPRS" tab (photo sending, downtime) that the back key closes. */
public final class PhotoProgressKeyListener extends ProgressKeyListener2 {
    public PhotoProgressKeyListener(Worksheet worksheet) {
        super(worksheet);
    }
}
