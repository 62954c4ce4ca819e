package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import telsanix.activity.tab.Worksheet;

/** The "GPRS" tab's wait box (app.progressDialog): the back key closes it. */
public class ProgressKeyListener2 implements DialogInterface.OnKeyListener {
    public final Worksheet worksheet;

    public ProgressKeyListener2(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            dialog.dismiss();
        return true;
    }
}
