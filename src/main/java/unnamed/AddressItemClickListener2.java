/*
 * Handles a tap in an address list of OrderAdressActivity, the mode choosing which JSON array the
 * position indexes: 0 uses results, 1 resultsUser, 2 resutsMap. A pick either saves the address as
 * JSON under "tochka" plus the "hu" extra and finishes the activity, or stores the city, street or
 * house on the activity and starts an AddressLoaderThread; later modes reuse the cityDef,
 * streetDef and domDef that earlier picks left.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.OrderAdressActivity;

public final class AddressItemClickListener2 implements AdapterView.OnItemClickListener {
	public final OrderAdressActivity activity;
	public final int mode;

	public AddressItemClickListener2(OrderAdressActivity orderAdressActivity, int i) {
		this.activity = orderAdressActivity;
		this.mode = i;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		OrderAdressActivity activity = this.activity;
		// The "hu" extra names the point being edited, e.g. "2" makes the saved key "tochka2".
		String pointNumber = activity.getIntent().getExtras().getString("hu");

		try {
			switch (this.mode) {
				case 0:
					final JSONObject myJson = activity.results.getJSONObject(position);
					// An entry flagged "bobject" is saved at once with its id_org, ending the flow
					// here.
					if (activity.app.getJsonBoolean("bobject", myJson)) {
						String ff = activity.app.getJsonString("city", myJson);
						String aa = activity.app.getJsonString("name", myJson);
						activity.app.getJsonString("dom", myJson);
						String cc = activity.app.getJsonString("id", myJson);
						JSONObject obj = new JSONObject();
						obj.put("city", OsmandApplication.toJsonValue(ff));
						obj.put("street", OsmandApplication.toJsonValue(aa));
						obj.put("id_org", OsmandApplication.toJsonValue(cc));
						activity.app.putSetting("tochka" + pointNumber, obj.toString());
						activity.finish();
						return;
					}
					// Any other entry only sets the city and street, then an AddressLoaderThread
					// in mode 0 is started with this listener.
					activity.cityDef = activity.app.getJsonString("city", myJson);
					activity.streetDef = activity.app.getJsonString("street", myJson);

					new AddressLoaderThread(this, 0).start();
					return;
				case 1:
					JSONObject myJsonA = activity.resultsUser.getJSONObject(position);
					activity.domDef = activity.app.getJsonString("dom", myJsonA);

					// Only point "1" goes on to another loader step after the house; any other
					// point is saved as city, street and house at once.
					if (pointNumber.equals("1")) {
						new AddressLoaderThread(this, 1).start();
						return;
					}
					JSONObject data2 = new JSONObject();
					data2.put("city", OsmandApplication.toJsonValue(activity.cityDef));
					data2.put("street", OsmandApplication.toJsonValue(activity.streetDef));
					data2.put("dom", OsmandApplication.toJsonValue(activity.domDef));
					activity.app.putSetting("tochka" + pointNumber, data2.toString());
					activity.finish();
					return;
				case 2:
					JSONObject entrance = activity.resutsMap.getJSONObject(position);
					String ff2 = activity.app.getJsonString("name", entrance);
					JSONObject mess = new JSONObject();
					mess.put("city", OsmandApplication.toJsonValue(activity.cityDef));
					mess.put("street", OsmandApplication.toJsonValue(activity.streetDef));
					mess.put("dom", OsmandApplication.toJsonValue(activity.domDef));
					mess.put("podezd", OsmandApplication.toJsonValue(ff2));
					activity.app.putSetting("tochka" + pointNumber, mess.toString());
					activity.finish();
					return;
				default:
					return;
			}
		} catch (JSONException jsonException) {
		} catch (Exception exception) {
			// JSON errors are dropped silently; any other failure is logged and the activity stays
			// open.
			activity.app.logException(exception);
		}
	}
}
