package unnamed;

import telsanix.activity.tab.Worksheet;

/** "No" of a question box of the "GPRS" tab: closes it, nothing is sent. */
public final class ChoiceNoListener extends OkClickListener {
    public ChoiceNoListener(Worksheet worksheet) {
        super(worksheet);
    }
}
