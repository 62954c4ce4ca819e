package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.driver.R;

/**
 * The "GPRS" tab's message box: its button only closes it. Kind 2 (a View listener): OK of the
 * price dialog of OrdersSquareActivity2 sends the driver's price for the order
 * ("05:get;<id>;<firm>;<price>"); an empty price or no connection is refused with a message.
 */
public class OkClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final Worksheet worksheet;
    public OrdersSquareActivity2 activity;
    public EditText priceField;
    public String idOrder;
    public String firm;
    public int kind;

    public OkClickListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    public OkClickListener(OrdersSquareActivity2 activity, EditText priceField, String idOrder, String firm, int kind) {
        this.worksheet = null;
        this.activity = activity;
        this.priceField = priceField;
        this.idOrder = idOrder;
        this.firm = firm;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                OrdersSquareActivity2 a = activity;
                if (a.app.sendPriceBid(a, priceField.getText().toString().trim(), idOrder, firm))
                    a.dialog.dismiss();
                return;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
