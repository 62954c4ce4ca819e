package unnamed;

import android.view.View;
import android.widget.EditText;

import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.driver.R;

/**
 * Kind 3: the order list tab's price dialog sends the driver's price for the order
 * ("05:get;<id>;<firm>;<price>", the take command with the price in place of the tariff's).
 * An empty price is refused.
 */
public final class OrderConfirmListener implements View.OnClickListener {
    public final OrdersSquareActivity3 activity;
    public final EditText priceField;
    public final String idOrder;
    public final String firm;
    public final int kind;

    public OrderConfirmListener(OrdersSquareActivity3 activity, EditText priceField, String idOrder, String firm, int kind) {
        this.activity = activity;
        this.priceField = priceField;
        this.idOrder = idOrder;
        this.firm = firm;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        OrdersSquareActivity3 a = activity;
        if (!a.app.sendPriceBid(a, priceField.getText().toString().trim(), idOrder, firm))
            return;
        a.dialog.dismiss();
        a.app.showNotice(0, a.app.getLocalizedString(R.string.pressed_button) + "\n" + a.app.getLocalizedString(R.string.take_the_order));
    }
}
