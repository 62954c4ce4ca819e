/*
 * Handles clicks for two kinds of buttons, picked by the type each constructor fixes. Type 0 takes
 * the value typed into an EditText, sends it as a set_price command through the application and
 * dismisses the price sheet. Type 1 reads the pressed button's label from a JSON object and sends
 * it as a JSON button event, together with the driver's phone, the order id and the firm. The data
 * and key fields change meaning with type.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import telsanix.bottomDialog.BottomDialogFragmentMenuStoimost;
import telsanix.driver.OsmandApplication;

/**
 * type selects the branch: 0 is the price sheet's send (BottomDialogFragmentMenuStoimost), 1 is an
 * order button press.
 */
public final class ButtonClickListener implements View.OnClickListener {
	public final int type;
	public final DialogFragment owner;
	public final Object data;
	public final String key;
	public final String orderId;
	public final OsmandApplication app;


	public ButtonClickListener(BottomDialogFragmentMenuStoimost owner, EditText costInput, OsmandApplication app1, String costType, String orderId) {
		type = 0;
		this.owner = owner;
		this.data = costInput;
		this.app = app1;
		this.key = costType;
		this.orderId = orderId;
	}

	public ButtonClickListener(OrderHost owner, JSONObject j, String flag, OsmandApplication app1, String orderId) {
		type = 1;
		this.owner = owner;
		this.data = j;
		this.key = flag;
		this.app = app1;
		this.orderId = orderId;
	}

	@Override
	public final void onClick(View v) {
		switch (type) {
			case 0:
				String val = ((EditText) data).getText().toString();
				// Blank or whitespace-only input sends nothing, but the sheet is still dismissed
				// below.
				if(val.trim().length() > 0){
					// The sheet passes the order's id and firm: e.g. id "42", firm "3" and value "300"
					// give "05:set_price;42;3;300".
					String orderStr = "05:set_price;"+key+";"+orderId+";"+val;
					app.sendCommand(orderStr);
				}
				((BottomDialogFragmentMenuStoimost)owner).dismiss();
			break;
			default://1
			OsmandApplication app = this.app;
			try {
				JSONObject j = (JSONObject) data;
				// If the key is missing, getString throws and the empty catch ends the click
				// without sending an event.
				String pla = j.getString(key);
				String firma = ((OrderHost) owner).order.getString("firma");
				JSONObject param = new JSONObject();
				param.put("phone_driver", app.phoneNumber);
				param.put("id_order", orderId);
				param.put("pressed_button", pla);
				param.put("firma", firma);
				app.sendButtonEvent(pla, param.toString());
			} catch (JSONException e) {
			}
		}
	}
}
