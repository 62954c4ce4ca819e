/*
 * Handles a tap on an address row. It reads the row's id, city and street from the row map at that
 * position and stores city and street on the activity. In driver mode it sends the matching JSON
 * item through the app as a command, tagged with the order id and action. In any other mode it
 * saves the choice as a JSON setting and closes the OSM map activity if one is open. Either way
 * the address activity then finishes, and any exception is logged through the app.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.activity.ordermenu.AdressActivity2;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

public final class AddressItemClickListener implements android.widget.AdapterView.OnItemClickListener {
       /**
        * Id of the last tapped row; it starts empty and is overwritten on each click.
        */
       public String selectedId = "";
        public final AdressActivity2 activity;
       /**
        * Row maps read by position; a position must pick the same address here as in jsonItems.
        */
       public final ArrayList items;
    public final JSONArray jsonItems;

    public AddressItemClickListener(AdressActivity2 activity, ArrayList items, JSONArray jsonItems) {
        super();
        this.activity = activity;
        this.items = items;
        this.jsonItems = jsonItems;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView adapterView, android.view.View view, int position, long id) {

            AdressActivity2 activity =this.activity ;
                try {
                       // A position outside items throws, and the outer catch logs it without
                       // finishing the activity.
                       HashMap info = (HashMap)this.items.get(position);
                       selectedId = (String)info.get("id");
                        String region = (String)info.get("region");
                       
                        // The street goes into defaultCity; both fields are read back below when
                        // the setting is built.
                        activity.lastCity = (String)info.get("city");
                        activity.defaultCity = (String)info.get("street");
       
                    // Only a huType equal to "driver" takes the command path; every other value
                    // saves the point locally.
                    if (activity.huType.equals("driver")) {
                            // driver mode
                        JSONObject jitem = jsonItems.getJSONObject(position);
                            // The order id comes from the launching Intent's extras; if the extra
                            // is missing, put with null leaves no id_order key.
                            jitem.put("id_order", activity.getIntent().getStringExtra("id_order"));
                            jitem.put("action", activity.action);
                            activity.app.sendCommand("05:adr2:" + jitem);
                        } else {
                     
                            // Errors while building or saving the setting are swallowed here, so
                            // the map activity is still closed and this activity still finishes.
                            try {
                                JSONObject att = new JSONObject();
                                att.put("city", activity.lastCity);
                                att.put("street", activity.defaultCity);
                                att.put("id_org", selectedId);
                                att.put("textpoint", "");
                               // The setting key is suffixed with huType, so each mode keeps its
                               // own saved point.
                               activity.app.putSetting("tochka" + activity.huType, att.toString());
                            } catch (Exception e) {
                                Throwable ex = e;
                               ex.getMessage();
                            }

                            // Static reference to a map activity; it is finished only when one is
                            // set.
                            Activity mapActivity = MapMyLocationChangeActivityOSM.instance;
                            if (mapActivity != null) {
                                mapActivity.finish();
                            }
                        }
                        // Runs after either branch; an exception in the driver branch jumps past
                        // it to the log.
                        activity.finish();
                    
                } catch (Exception e) {
                   activity.app.logException(e);
                }
          
    }

}
