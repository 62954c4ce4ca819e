package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import telsanix.driver.R;
import telsanix.spectehnika.CreateOrderActivity;

/** OK of the amount dialogs of the order form: kind 0 the kickback amount, 1 the order amount. */
public final class AmountSaveListener implements View.OnClickListener {
    public final CreateOrderActivity activity;
    public final EditText editText;
    public final Dialog dialog;
    public final int kind;

    public AmountSaveListener(CreateOrderActivity activity, EditText editText, Dialog dialog, int kind) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        String value = editText.getText().toString();
        switch (kind) {
            case 0:
                activity.app.putSetting("summa_otkata", value);
                ((TextView) activity.findViewById(R.id.otkatEditText)).setText(value);
                break;
            default:
                activity.app.putSetting("summa_zakaza", value);
                ((TextView) activity.findViewById(R.id.summaZakazaEditText)).setText(value);
                break;
        }
        dialog.dismiss();
    }
}
