package unnamed;

import android.view.View;
import android.widget.EditText;

/** A tap on a dialog's text field puts the cursor after its text (the same for every kind). */
public final class TextClickListener implements View.OnClickListener {
    public final EditText editText;
    public final int kind;

    public TextClickListener(EditText editText, int kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        editText.setSelection(editText.getText().length());
    }
}
