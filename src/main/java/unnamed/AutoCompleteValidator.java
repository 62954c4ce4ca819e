package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

/**
 * A required list field of the registration form: only a value of its list is valid; other text
 * is cleared when the field loses focus, so the empty required field is caught with the step.
 */
public final class AutoCompleteValidator implements AutoCompleteTextView.Validator {
    public final AutoCompleteTextView field;
    public final View view;

    public AutoCompleteValidator(AutoCompleteTextView field, View view) {
        this.field = field;
        this.view = view;
    }

    @Override
    public final boolean isValid(CharSequence text) {
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contentEquals(text))
                return true;
        }
        return false;
    }

    @Override
    public final CharSequence fixText(CharSequence invalidText) {
        return "";
    }
}
