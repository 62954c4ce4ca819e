package unnamed;

import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/** Sets up the text box of a settings entry, by kind: 18: the password is typed hidden. */
public final class GnssHelper implements EditTextPreference.OnBindEditTextListener {
    /** The GNSS measurements callback AdditionService has registered, null when none. */
    public static GnssMeasurementsListener measurementsCallback;
    public final int kind;

    public GnssHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBindEditText(EditText editText) {
        switch (kind) {
            case 18:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                return;
            default:
                return;
        }
    }
}
