package unnamed;

import android.view.View;
import android.widget.EditText;

import telsanix.bottomDialog.BottomDialogFragmentMenuStoimost;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Order buttons of the bottom sheets. Kind 0: the price sheet sends the driver's price for the
 * order ("05:get;<id>;<firm>;<price>", the take command with the price in place of the
 * tariff's); an empty price is refused.
 */
public final class OrderActionClickListener implements View.OnClickListener {
    public final Object sheet;
    public final Object source;
    public final OsmandApplication app;
    public final String idOrder;
    public final String firm;
    public final int kind;

    public OrderActionClickListener(BottomDialogFragmentMenuStoimost sheet, EditText priceField, OsmandApplication app, String idOrder, String firm) {
        this.sheet = sheet;
        this.source = priceField;
        this.app = app;
        this.idOrder = idOrder;
        this.firm = firm;
        this.kind = 0;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                BottomDialogFragmentMenuStoimost priceSheet = (BottomDialogFragmentMenuStoimost) sheet;
                if (!app.sendPriceBid(priceSheet.getActivity(), ((EditText) source).getText().toString().trim(), idOrder, firm))
                    return;
                app.showNotice(0, app.getLocalizedString(R.string.pressed_button) + "\n" + app.getLocalizedString(R.string.take_the_order));
                priceSheet.dismiss();
                return;
            }
        }
    }
}
