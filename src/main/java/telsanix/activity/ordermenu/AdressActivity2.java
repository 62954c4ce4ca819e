/*
 * Runs a second address search screen that uses the same adress_activity layout. Edits are
 * debounced by 1000 ms, after which a TaskRunnable2 is posted. showDescribedAddresses turns a JSON
 * array into list rows labelled by result type, and passes both the rows and the raw array to an
 * AddressItemClickListener. The activity stores itself in app.adressActivity2 and reads the
 * default_city setting into defaultCity. Leaving the screen follows the hu rule: values 1 and 2 go
 * back normally, and any other value sends adres_cancel with the idorder extra, refreshes state
 * and finishes. showMessage shows a blocking OK dialog.
 */
package telsanix.activity.ordermenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TaskRunnable2;
import unnamed.EdgeToEdgeActivity;
import unnamed.ButtonListener;
import unnamed.AddressItemClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class AdressActivity2 extends EdgeToEdgeActivity implements TextWatcher {
    public static final int DEFAULT_STATE = 0;
    public OsmandApplication app;
    public ProgressDialog progressDialog;
    public MultiAutoCompleteTextView searchView;
    public SimpleAdapter adapter;
    public ListView listView;
    public String lastQuery = "";
    public String lastCity = "";
    public final Handler handler = new Handler();
    public String pendingResult;
    /**
     * Stays null until onCreate copies in the default_city setting.
     */
    public String defaultCity;
    public String huType="1";
    public String action="edit";
    /**
     * Holds the latest posted search so the next edit can cancel it.
     */
    public TaskRunnable2 searchRunnable;

    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication appl = (OsmandApplication)newBase.getApplicationContext();
        super.attachBaseContext(appl.wrapContext(newBase));
    }

    public void backOnClick(View v) {
        // For hu values other than 1 and 2 the screen is closed by sending adres_cancel with
        // idorder, a null extra giving "=null", then refreshState and finish. Those last two run
        // even if sending threw.
        if(huType.equals("1")||huType.equals("2")){
            super.onBackPressed();
        } else {
            String idorder="";
            try {
                Intent intent = getIntent();
                idorder=intent.getStringExtra("idorder");
                app.sendCommand("05:" + "adres_cancel" + "=" + idorder);
            } catch (Exception e) {
                app.logException(e);
            }
            app.refreshState();
            finish();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adress_activity);
        app = (OsmandApplication) this.getApplication();
        // Stored on the application during creation, before the intent is parsed.
        app.adressActivity2=this;
        searchView = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);
        searchView.addTextChangedListener(this);
        Intent intent = getIntent();
        intent.getBooleanExtra("first", false);
        defaultCity=app.getSetting("default_city");
        try {
            // Missing extras throw into the catch, which restores hu=1 and action=edit. A missing
            // action extra alone leaves action null.
            Bundle extras= intent.getExtras();
            huType=extras.getString("hu", "1");
            action=getIntent().getStringExtra("action");
        } catch (Exception e) {
            huType="1";
            action="edit";
            app.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        // Clears every callback and message on this handler, not just the search runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit cancels the pending search and afterTextChanged posts a new one, so a search
        // runs 1000 ms after the last change.
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        searchRunnable = new TaskRunnable2(3, this, s, false);
        handler.postDelayed(searchRunnable, 1000); // 1000ms debounce
    }

    public final void showDescribedAddresses(JSONArray resultArray, String searchString) {
        try {
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            // An empty search string produces an empty list, which clears earlier results.
            if (searchString.length() != 0) {
                for (int k = 0; k < resultArray.length(); k++) {
                    JSONObject rec = resultArray.getJSONObject(k);
                    // Records with fewer than five keys are skipped.
                    if (rec.length() < 5) continue;

                    // The visible name comes from the desc field.
                    String name = app.getJsonString("desc", rec);
                    String street = app.getJsonString("street", rec);
                    String city = app.getJsonString("city", rec);
                    String from = app.getJsonString("from", rec);
                    String bobject = "";
                    String res_type = app.getJsonString("res_type", rec);
                    // An address result gets the localized street label plus "->" and bobject f,
                    // and an org result gets the localized object label plus "->" and bobject t.
                    // Any other res_type keeps its own text plus "->" with an empty bobject. With
                    // type org and city C, object becomes label->C.
                    if(res_type.equals("address")){
                        res_type=app.getLocalizedString(R.string.street)+"->";
                        bobject="f";
                    } else if(res_type.equals("org")){
                        res_type=app.getLocalizedString(R.string.object)+"->";
                        bobject="t";
                    } else {
                        res_type=res_type+"->";
                    }
                    String object=res_type+city;
                    // Region is read from the city key, so region and city always carry the same
                    // value.
                    String region = app.getJsonString("city", rec);
                    String id = app.getJsonString("id", rec);

                    HashMap<String, String> map = new HashMap<>();

                    // There is no text filter here: every record with at least five keys is kept,
                    // in array order.
                    boolean match = searchString.length() > 0;

                    if (match) {
                        map.put("bobject", bobject);
                        map.put("object", object);
                        map.put("name", name);
                        map.put("city", city);
                        map.put("region", region);
                        map.put("street", street);
                        map.put("id", id);
                        map.put("from", from);

                        data.add(map);
                    }
                }
            }

            // Three fields are shown: object in hystorytext1, name in hystorytext3 and from in
            // hystorytext2.
            String[] from = new String[]{"object", "name", "from"};
            int[] to = new int[]{R.id.hystorytext1, R.id.hystorytext3, R.id.hystorytext2};

            adapter = new SimpleAdapter(this, data, R.layout.adress_item, from, to);
            adapter.notifyDataSetChanged();
            listView = findViewById(R.id.AdresslistView);
            // The listener gets the row maps and the raw resultArray, both indexed in the same
            // order as long as no record was skipped.
            listView.setOnItemClickListener(new AddressItemClickListener(this, data, resultArray));
            adapter.isEmpty();
            listView.setAdapter(adapter);
            registerForContextMenu(listView);

        } catch (Exception e) {
            app.logException(e);
        }
    }

    public final void showMessage(String title, String text) {
        // The dialog cannot be cancelled, so it closes only through its OK button, whose listener
        // is a ButtonListener built with 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(AdressActivity2.this);
        String ok = getResources().getString(R.string.ok);
        builder.setTitle(title).setMessage(text).setCancelable(false).setPositiveButton(ok, new ButtonListener(1));
        builder.setInverseBackgroundForced(true);
        AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the button only after show, so the colour must be set after show.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        int nn=app.getResources().getColor(R.color.telsanix_logo_color);
        nbutton.setTextColor(nn);
    }

    @Override
    public final void onResume() {
        super.onResume();
        app.getClass();
    }

    @Override
    public final void onPause() {
        super.onPause();
        app.getClass();
    }

    @Override
    public final void onBackPressed() {
        // The hardware Back key follows the same hu rule and cancel sequence as backOnClick.
        if(huType.equals("1")||huType.equals("2")){
            super.onBackPressed();
        } else {
            String idorder="";
            try {
                Intent intent = getIntent();
                idorder=intent.getStringExtra("idorder");
                app.sendCommand("05:" + "adres_cancel" + "=" + idorder);
            } catch (Exception e) {
                app.logException(e);
            }
            app.refreshState();
            finish();
        }
    }
}
