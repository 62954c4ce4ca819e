package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import org.json.JSONObject;
import telsanix.driver.OsmandApplication;

/**
 * A server button of the order info sheet: sends the command under its title, as the pre-order
 * buttons do (OrderActionHandler). (The price sheet's send is ButtonClickListener's kind 0.)
 */
public final class OrderActionClickListener implements View.OnClickListener {
    public final Object sheet;
    public final Object source;
    public final OsmandApplication app;
    public final String idOrder;
    /** The title of the pressed button in the sheet's buttons (source). */
    public String buttonKey;

    public OrderActionClickListener(DialogFragment sheet, JSONObject buttons, String key, OsmandApplication app, String idOrder) {
        this.sheet = sheet;
        this.source = buttons;
        this.buttonKey = key;
        this.app = app;
        this.idOrder = idOrder;
    }

    @Override
    public void onClick(View view) {
        try {
            String pressed = ((JSONObject) source).getString(buttonKey);
            JSONObject answer = new JSONObject();
            answer.put("phone_driver", app.phoneNumber);
            answer.put("id_order", idOrder);
            answer.put("pressed_button", pressed);
            app.sendButtonEvent(pressed, answer.toString());
            ((DialogFragment) sheet).dismiss();
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
