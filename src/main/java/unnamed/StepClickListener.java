package unnamed;

import android.view.View;
import android.widget.EditText;

import telsanix.activity.unused.OrdersSquareActivity2;

/** The "-" and "+" of a price dialog: kind 0 lowers the price by 5 (not below 0), other kinds raise it by 5. */
public final class StepClickListener implements View.OnClickListener {
    public final OrdersSquareActivity2 activity;
    public final EditText editText;
    public final int kind;

    public StepClickListener(OrdersSquareActivity2 activity, EditText editText, int kind) {
        this.activity = activity;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            int price = Integer.parseInt(editText.getText().toString().trim());
            switch (kind) {
                case 0:
                    if (price - 5 >= 0)
                        editText.setText(String.valueOf(price - 5));
                    break;
                default:
                    editText.setText(String.valueOf(price + 5));
                    break;
            }
        } catch (NumberFormatException e) {
            activity.app.logException(e);
        }
    }
}
