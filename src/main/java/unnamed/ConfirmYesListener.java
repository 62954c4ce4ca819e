package unnamed;

import telsanix.activity.tab.Worksheet;

/** "Yes" of the "GPRS" tab's notice with a question: answers like ChoiceYesListener. */
public final class ConfirmYesListener extends ChoiceYesListener {
    public ConfirmYesListener(Worksheet worksheet, String command) {
        super(worksheet, command);
    }
}
