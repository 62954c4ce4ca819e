package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import telsanix.activity.tab.Worksheet;

/** The order dialog of the "GPRS" tab: the back key does not close it; a button or its time answers it. */
public final class SliderDialogKeyListener implements DialogInterface.OnKeyListener {
    public final Worksheet worksheet;
    public final String time;
    public final String[] keys;

    public SliderDialogKeyListener(Worksheet worksheet, String time, String[] keys) {
        this.worksheet = worksheet;
        this.time = time;
        this.keys = keys;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
