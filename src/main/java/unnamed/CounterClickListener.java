/*
 * Handles the plus and minus buttons of a counter in the orders dialog. Each click steps the
 * number in a text field by 5 and writes the result into the dialog's nakrutka field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.driver.R;

public final class CounterClickListener implements View.OnClickListener {
    public final int mode;
    public final OrdersSquareActivity3 activity;
    public final EditText editText;

    public CounterClickListener(OrdersSquareActivity3 activity, EditText editText, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        // Integer.parseInt throws NumberFormatException when the text is empty or not a whole
        // number, and nothing here catches it.
        switch (this.mode) {
            // Takes 5 off, so "10" becomes "5"; a result below zero leaves nakrutka unchanged.
            case 0:
                int current = Integer.parseInt(this.editText.getText().toString()) - 5;
                if (current >= 0) {
                    String currentText = String.valueOf(current);
                    Dialog rootView = this.activity.dialog;
                    ((EditText) rootView.findViewById(R.id.nakrutka)).setText(currentText);
                }
                break;
            // Every mode other than 0 adds 5 with no upper check, so "10" becomes "15".
            default:
                int increased = Integer.parseInt(this.editText.getText().toString()) + 5;
                String increasedText = String.valueOf(increased);
                Dialog contentView = this.activity.dialog;
                ((EditText) contentView.findViewById(R.id.nakrutka)).setText(increasedText);
                break;
        }
    }
}
