/*
 * Single-method callback that receives an EditText.
 */
package unnamed;

import android.widget.EditText;

public interface EditTextCallback {
    void onEditText(EditText editText);
}
