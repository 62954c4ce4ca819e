package unnamed;

import android.view.View;
import android.widget.EditText;

import telsanix.bottomDialog.BottomDialogFragmentMenuStoimost;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Order buttons of the bottom sheets. Kind 0: the price sheet sends the driver's price for the
 * order ("05:get;<id>;<firm>;<price>", the take command with the price in place of the
 * tariff's); an empty price is refused. Kind 1: a server button of the order info sheet sends the
 * command under its title, as the pre-order buttons do (OrderActionHandler).
 */
public final class OrderActionClickListener implements View.OnClickListener {
    public final Object sheet;
    public final Object source;
    public final OsmandApplication app;
    public final String idOrder;
    public final String firm;
    public final int kind;
    /** Kind 1: the title of the pressed button in the sheet's buttons (source). */
    public String buttonKey;

    public OrderActionClickListener(BottomDialogFragmentMenuStoimost sheet, EditText priceField, OsmandApplication app, String idOrder, String firm) {
        this.sheet = sheet;
        this.source = priceField;
        this.app = app;
        this.idOrder = idOrder;
        this.firm = firm;
        this.kind = 0;
    }

    public OrderActionClickListener(androidx.fragment.app.DialogFragment sheet, org.json.JSONObject buttons, String key, OsmandApplication app, String idOrder) {
        this.sheet = sheet;
        this.source = buttons;
        this.buttonKey = key;
        this.app = app;
        this.idOrder = idOrder;
        this.firm = "";
        this.kind = 1;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                try {
                    String pressed = ((org.json.JSONObject) source).getString(buttonKey);
                    org.json.JSONObject answer = new org.json.JSONObject();
                    answer.put("phone_driver", app.phoneNumber);
                    answer.put("id_order", idOrder);
                    answer.put("pressed_button", pressed);
                    app.sendButtonEvent(pressed, answer.toString());
                    ((androidx.fragment.app.DialogFragment) sheet).dismiss();
                } catch (Exception e) {
                    app.logException(e);
                }
                return;
            }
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
