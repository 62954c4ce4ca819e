package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import telsanix.activity.tab.Worksheet;

/** The back key on the "GPRS" tab's option list answers like its button. */
public final class OptionKeyListener implements DialogInterface.OnKeyListener {
    public final Worksheet worksheet;
    public final String[] key;

    public OptionKeyListener(Worksheet worksheet, String[] key) {
        this.worksheet = worksheet;
        this.key = key;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            OptionPositiveListener.choose(worksheet, dialog, key);
        return true;
    }
}
