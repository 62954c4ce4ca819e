package unnamed;

import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/** Sets up the text box of a settings entry, by kind: 17: the login is the driver's phone. */
public final class EmptyValue implements EditTextPreference.OnBindEditTextListener {
    public final int kind;

    public EmptyValue(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBindEditText(EditText editText) {
        switch (kind) {
            case 17:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                return;
            default:
                return;
        }
    }
}
