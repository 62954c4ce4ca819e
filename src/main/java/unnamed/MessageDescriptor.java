package unnamed;

import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/** Sets up the text box of a settings entry, by kind: 18: the firm number takes digits only. */
public final class MessageDescriptor implements EditTextPreference.OnBindEditTextListener {
    public final int kind;

    public MessageDescriptor(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBindEditText(EditText editText) {
        switch (kind) {
            case 18:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                return;
            default:
                return;
        }
    }
}
