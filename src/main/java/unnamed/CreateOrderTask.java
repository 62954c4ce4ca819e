/*
 * Runs UI work for the order-creation screen, choosing the work by the action code given at
 * construction. Action 0 resets the order form and its stored settings, then shows the message
 * text in a dialog. Any other action fills the options spinner and sorts the activity's option
 * list into entries with and without parent ids. It reads and writes views and fields on the
 * activity, so it should run on the UI thread.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.spectehnika.CreateOrderActivity;

public final class CreateOrderTask implements Runnable {
    public final CreateOrderActivity activity;
    public final String message;
    public final int action;

    public CreateOrderTask(CreateOrderActivity activity, String message, int action) {
        this.action = action;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // Fields are copied into locals once; the switch below only reads them.
        int action = this.action;
        String message = this.message;
        CreateOrderActivity activity = this.activity;
        int index = 0;
        switch (action) {
            // Form reset: the visible fields are cleared first, then the matching saved settings,
            // so a restored screen does not bring back the old order.
            case 0:
                int INITIAL_INDEX = CreateOrderActivity.INITIAL_INDEX;
                ((EditText) activity.findViewById(R.id.textViewPhone)).setText("");
                ((TextView) activity.findViewById(R.id.textViewOtkudaNiz)).setText("");
                ((TextView) activity.findViewById(R.id.textViewKuda)).setText("");
                ((TextView) activity.findViewById(R.id.kogdaTextView)).setText("");
                ((TextView) activity.findViewById(R.id.summaZakazaEditText)).setText("");
                ((TextView) activity.findViewById(R.id.otkatEditText)).setText("");
                ((Spinner) ((LinearLayout) activity.findViewById(R.id.optionHeaderLayout)).findViewById(R.id.spinner)).setSelection(0);
                // A fresh empty array drops every option chosen before the reset.
                activity.selectedOptions = new JSONArray();
                ((TextView) activity.findViewById(R.id.commentEditText)).setText("");
                ((TextView) activity.findViewById(R.id.idbortEditText)).setText("");
                OsmandApplication app = activity.app;
                // An empty JSONObject serializes to "{}", so both route points are saved as empty
                // objects rather than removed.
                JSONObject point1 = new JSONObject();
                app.putSetting("tochka1", point1.toString());
                OsmandApplication app2 = activity.app;
                JSONObject point2 = new JSONObject();
                app2.putSetting("tochka2", point2.toString());
                activity.app.putSetting("textViewPhone", "");
                activity.app.putSetting("comentText", "");
                activity.app.putSetting("naznachit_poz", "");
                activity.app.putSetting("summa_otkata", "");
                activity.app.putSetting("", "");
                activity.app.putSetting("naznachit_phone", "");
                activity.app.putSetting("kogdaTextView", "");
                String title = activity.app.getLocalizedString(R.string.message);
                // The progress dialog is hidden before the message dialog is shown, so the two
                // never overlap.
                activity.app.hideProgressDialog();
                ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(1, 0);
                // The message passed at construction becomes the dialog body under the localized
                // title.
                activity.app.showMessage(activity.activity, title, message);
                return;
            // Every action other than 0 lands here; message is passed to setupSpinner.
            default:
                // The listener gets this task and the code 0.
                SpinnerSelectionListener spinnerSelectionListener = new SpinnerSelectionListener(0, this);
                activity.setupSpinner(activity.slugbiArray, message, spinnerSelectionListener, R.id.optionHeaderLayout);
                JSONArray options = activity.optionsArray;
                int length = options.length();
                // Replaced on each run, so entries from an earlier run never mix with the new
                // ones.
                activity.unusedList = new ArrayList();
                ArrayList arrayList = new ArrayList();
                String[] labels = new String[length];
                while (index < length) {
                    try {
                        HashMap map = new HashMap();
                        JSONObject option = options.getJSONObject(index);
                        String rawValue = activity.app.getJsonString("", option);
                        String name = OsmandApplication.getJsonString("name", option);
                        String fix = activity.app.getJsonString("fix", option);
                        String proc = activity.app.getJsonString("proc", option);
                        String parentIds = OsmandApplication.getJsonString("parent_ids", option);
                        String forServices = OsmandApplication.getJsonString("for_services", option);
                        // The price suffix depends on which of fix and proc are non-empty; for
                        // name "Tow": fix "500" only gives "Tow (500 " + currency + ")", proc "10"
                        // only gives "Tow (10%)", both give "Tow (500 " + currency + " 10%)",
                        // neither leaves "Tow".
                        if (fix.equals("")) {
                            if (!proc.equals("")) {
                                name = name + " (" + proc + "%)";
                            }
                        } else if (proc.equals("")) {
                            name = name + " (" + fix + " " + activity.app.currency + ")";
                        } else {
                            name = name + " (" + fix + " " + activity.app.currency + " " + proc + "%)";
                        }
                        map.put("", rawValue);
                        map.put("name", name);
                        map.put("parent_ids", parentIds);
                        map.put("for_services", forServices);
                        // options without a parent go to the activity's list, the rest to the local one
                        if (parentIds.equals("null") || parentIds.equals("")) {
                            activity.unusedList.add(map);
                        } else {
                            arrayList.add(map);
                        }
                        index++;
                    } catch (JSONException e) {
                        labels[index] = "";
                        index++;
                    }
                }
                return;
        }
    }
}
