package unnamed;

import telsanix.activity.tab.Worksheet;

/** A button of the "GPRS" tab's order dialog with the slider: answers like OptionButtonClickListener. */
public final class SliderOptionClickListener extends OptionButtonClickListener {
    public SliderOptionClickListener(Worksheet worksheet, String value, String text) {
        super(worksheet, value, text);
    }
}
