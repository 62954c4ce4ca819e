package unnamed;

import android.widget.EditText;

/** What a text typed in a dialog of the settings does, by kind: 2 the code that turns debugging on. */
public final class SettingsDialogCallback {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsDialogCallback(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public void onInput(EditText input) {
        switch (kind) {
            default:
                if (input.getText().toString().equals("123kvs123")) {
                    fragment.app.debugLogging = true;
                    fragment.debugSwitch.setChecked(true);
                }
        }
    }
}
