package unnamed;

import telsanix.activity.tab.Worksheet;

/** The client's phone shown shortened: the button still dials the whole number. */
public final class ShortPhoneClickListener extends ShowPhoneClickListener {
    public ShortPhoneClickListener(Worksheet worksheet) {
        super(worksheet);
    }
}
