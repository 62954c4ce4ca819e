package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// library class of the row kept out of the compile below (package-private in appcompat)
/*
import androidx.appcompat.app.AlertController;
*/

import java.util.ArrayList;
import java.util.HashMap;

import java.util.List;
import org.json.JSONObject;

import telsanix.activity.ordermenu.AdressActivity;
import telsanix.activity.ordermenu.DomActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.CreateMostActivity;
import telsanix.activity.unused.MostSelectCityActivity;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

/**
 * Serves two lists: mode 0 handles address rows (first constructor) and mode 1 handles
 * multi-choice dialog rows (second constructor). Each mode reinterprets owner, source and
 * selectedId, so the casts below must follow the mode.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

    public final int mode;
    public final Object source;
    public final Object owner;
    /**
     * In mode 0 this starts as "" and is only overwritten by a row whose bobject is "t". It is
     * never cleared. In mode 1 it holds the RecycleListView.
     */
    public Object selectedId;

    public ListItemClickListener(AdressActivity activity, ArrayList hashMaps) {
        this.mode = 0;
        this.owner = activity;
        this.source = hashMaps;
        this.selectedId = "";
    }

    // library AlertController multi-choice list row that nothing in the app builds; kept out of the compile
    /*
    public ListItemClickListener(AlertParams alertParams, AlertController.RecycleListView recycleListView, DialogParams dialogParams) {
        this.mode = 1;
        this.owner = alertParams;
        this.selectedId = recycleListView;
        this.source = dialogParams;
    }
    */

    /** Mode 2: a city of the intercity request's search goes back to the request as its side "hu" (1 from, 2 to). */
    public ListItemClickListener(MostSelectCityActivity activity, int kind, List items) {
        this.mode = 2;
        this.owner = activity;
        this.source = items;
        this.selectedId = kind;
    }

    /** Mode 3: a row ("text:command") of the "GPRS" tab's list box answers the server. */
    public ListItemClickListener(Worksheet worksheet, String[] strings) {
        this.mode = 3;
        this.owner = worksheet;
        this.source = strings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] strings = (String[]) source;
        ((Worksheet) owner).onDialogOption(dialog, strings[which], strings);
    }

    public final void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
        if (mode == 2) {
            MostSelectCityActivity activity = (MostSelectCityActivity) owner;
            HashMap city = (HashMap) ((List) source).get(clickedPosition);
            String hu = activity.getIntent().getStringExtra("hu");
            Intent it = new Intent(activity, CreateMostActivity.class);
            it.putExtra("description" + hu, (String) city.get("street"));
            it.putExtra("id" + hu, (String) city.get("id"));
            activity.startActivity(it);
            activity.finish();
            return;
        }
        // library AlertController multi-choice list row that nothing in the app builds; kept out of the compile
        /*
        if (mode != 0) {
            AlertController.RecycleListView listView = (AlertController.RecycleListView) selectedId;
            AlertParams alertParams = (AlertParams) owner;
            DialogParams dialogParams = (DialogParams) source;

            // The checked array is updated before the callback, so the listener reads the new
            // state. A null array skips the update but still notifies.
            if (alertParams.checkedItems != null) {
                boolean[] values = alertParams.checkedItems;
                values[clickedPosition] = listView.isItemChecked(clickedPosition);
            }

            alertParams.onCheckboxClickListener.onClick(dialogParams.dialog, clickedPosition, listView.isItemChecked(clickedPosition));
            return;
        }
        */
        AdressActivity ac = (AdressActivity) owner;

        try {
            int position = clickedPosition;

            // Bad casts, an out-of-range position or a missing bobject throw into the outer catch,
            // which reports the error and skips finish().
            HashMap obj = (HashMap) ((ArrayList) source).get(position);
            String bobject = (String) obj.get("bobject");
            if (bobject.equals("t")) {
                selectedId = (String) obj.get("id");
            }
            ac.lastQuery = (String) obj.get("region");
            ac.lastCity = (String) obj.get("city");
            ac.defaultCity = (String) obj.get("street");

            if (!ac.huType.equals("driver")) {
                // An empty id means no organisation row was chosen, so DomActivity opens with the
                // picked region, city and street.
                if (selectedId.equals("")) {
                    Intent it = new Intent(ac.app.currentActivity, DomActivity.class);
                    it.putExtra("textregion", ac.lastQuery);
                    it.putExtra("textcity", ac.lastCity);
                    it.putExtra("textstreet", ac.defaultCity);
                    it.putExtra("hu", ac.huType);
                    ac.app.currentActivity.startActivity(it);
                } else {
                    try {
                        JSONObject adres = new JSONObject();
                        adres.put("city", ac.lastCity);
                        adres.put("street", ac.defaultCity);
                        adres.put("id_org", selectedId);
                        adres.put("textpoint", "");
                        // The key is "tochka" followed by huType, so each huType keeps its own
                        // saved point.
                        ac.app.putSetting("tochka" + ac.huType, adres.toString());
                    } catch (Exception ex) {
                        String ms = ex.getMessage();
                    }
                }

                if (MapMyLocationChangeActivityOSM.instance != null) MapMyLocationChangeActivityOSM.instance.finish();
            } else {
                if (selectedId.equals("")) {
                    Intent it = new Intent(ac.app.currentActivity, DomActivity.class);
                    it.putExtra("textregion", ac.lastQuery);
                    it.putExtra("textcity", ac.lastCity);
                    it.putExtra("textstreet", ac.defaultCity);
                    it.putExtra("hu", ac.huType);
                    it.putExtra("action", ac.action);
                    ac.app.currentActivity.startActivity(it);
                } else {
                    // An action other than these three sends nothing but still finishes the
                    // activity.
                    if (ac.action.equals("edit")) {
                        ac.app.sendCommand("05:2org=" + selectedId);
                    } else if (ac.action.equals("add")) {
                        ac.app.sendCommand("05:add_2_org=" + selectedId);
                    } else if (ac.action.equals("add_end")) {
                        ac.app.sendCommand("05:add_2_org_end=" + selectedId);
                    }
                }
            }
            // This runs in every branch, including after DomActivity is started.
            ac.finish();

        } catch (Exception ex) {
            ac.app.logException(ex);
        }
    }
}
