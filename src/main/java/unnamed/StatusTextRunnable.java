package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/** The meter's price on the "GPRS" tab: its button shows the text and its panel appears. */
public final class StatusTextRunnable implements Runnable {
    public final Worksheet worksheet;
    public final String text;

    public StatusTextRunnable(Worksheet worksheet, String text) {
        this.worksheet = worksheet;
        this.text = text;
    }

    @Override
    public final void run() {
        Worksheet.getPriceButton(worksheet).setText(text);
        Worksheet.getTaxometrLayout(worksheet).setVisibility(View.VISIBLE);
    }
}
