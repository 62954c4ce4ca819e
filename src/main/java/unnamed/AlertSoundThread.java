package unnamed;

import telsanix.activity.tab.Worksheet;

/**
 * The "GPRS" tab's timed dialog ("ms:command"): the tab clears time when it is answered. It is the
 * app's dialog watch too (app.disconnectWatch), so an answer on the offer screen stops it as well.
 */
public final class AlertSoundThread extends DisconnectWatch {
    public volatile String time;

    public AlertSoundThread(String time, Worksheet worksheet) {
        super(time, worksheet.app);
        this.time = time;
        worksheet.app.disconnectWatch = this;
    }

    @Override
    public boolean answered() {
        return super.answered() || "".equals(time);
    }
}
