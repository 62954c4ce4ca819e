package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import telsanix.spectehnika.CreateOrderActivity;

/** Keeps the typed client phone in the setting that onResume puts back into the field. */
public final class PhoneKeyListener implements View.OnKeyListener {
    public final CreateOrderActivity activity;
    public final EditText phoneView;

    public PhoneKeyListener(CreateOrderActivity activity, EditText phoneView) {
        this.activity = activity;
        this.phoneView = phoneView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        activity.app.putSetting("textViewPhone", phoneView.getText().toString());
        return false;
    }
}
