package unnamed;

import telsanix.activity.tab.Worksheet;

/** The "GPRS" tab shows the app's order state again: the order's text and its buttons. */
public final class StatusRefreshRunnable implements Runnable {
    public final Worksheet worksheet;

    public StatusRefreshRunnable(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void run() {
        worksheet.showOrderText(worksheet.app.orderText);
        worksheet.createTopButtons(worksheet.app.buttonNaEkrane);
    }
}
