package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The list fields of the registration form (kinds 0: list with text input, 1 and 2: spinners).
 * A choice needs no action here: the form reads the selections when the step is checked.
 */
public final class FieldSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;

    public FieldSelectionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
