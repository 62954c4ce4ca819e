/*
 * Runs an address search screen. Typing in the search box is debounced, and after 500 ms with no
 * further edit a DispatchRunnable is posted on the activity's handler. showAddressSuggestions
 * takes a JSON array and the typed string and rebuilds the ListView from the records that match.
 * The activity stores itself in app.adressActivity during onCreate. The intent's hu extra decides
 * how the screen is left: values 1 and 2 go back normally, while any other value sends an
 * adres_cancel command with the idorder extra, refreshes application state and finishes.
 */
package telsanix.activity.ordermenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DispatchRunnable;
import unnamed.EdgeToEdgeActivity;
import unnamed.ListItemClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class AdressActivity extends EdgeToEdgeActivity implements TextWatcher {
    public static final int DEFAULT_STATE = 0;
    public OsmandApplication app;
    public ProgressDialog progressDialog;
    public MultiAutoCompleteTextView searchView;
    public SimpleAdapter adapter;
    public ListView listView;
    public String lastQuery = "";
    public String lastCity = "";
    /**
     * Created when the activity is constructed and carries the delayed search runnable.
     */
    public final Handler handler = new Handler();
    public String pendingResult;
    public String defaultCity="";
    /**
     * huType and action start at 1 and edit, and onCreate overwrites both from the intent.
     */
    public String huType="1";
    public String action="edit";
    /**
     * Holds the latest posted search so that onTextChanged and onDestroy can cancel it.
     */
    public DispatchRunnable searchRunnable;

    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication appl = (OsmandApplication)newBase.getApplicationContext();
        super.attachBaseContext(appl.wrapContext(newBase));
    }

    public void backOnClick(View v) {
        // For hu values other than 1 and 2 this handler replaces the default back action. It sends
        // adres_cancel for the idorder extra, and if the extra is missing the command text ends in
        // "=null".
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
            // refreshState and finish still run when sending throws, because the catch only logs.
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
        // Stored on the application before the rest of setup, so the application holds this
        // instance from creation on.
        app.adressActivity=this;
        searchView = (MultiAutoCompleteTextView)findViewById(R.id.autoCompleteTextViewSearch);
        searchView.addTextChangedListener(this);
        Intent intent = getIntent();
        intent.getBooleanExtra("first", false);
        app.getSetting("default_city");
        try {
            // If the intent has no extras, getExtras returns null and the catch restores hu=1 and
            // action=edit. If extras exist without hu, huType is still 1, but action becomes null
            // when the action extra is absent.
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
        // Drops a search still waiting on the handler so it does not run after the activity is
        // destroyed.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit cancels the pending search and afterTextChanged posts a new one, so a search
        // fires only 500 ms after the last change.
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        searchRunnable = new DispatchRunnable(3, this, s, false);
        handler.postDelayed(searchRunnable, 500); // 500ms debounce
    }

    public final void showAddressSuggestions(JSONArray resultArray, String searchString) {
        try {
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            // An empty search string skips the loop, so the list is rebuilt empty and the old
            // suggestions disappear.
            if (searchString.length() != 0) {
                for (int k = 0; k < resultArray.length(); k++) {
                    JSONObject rec = resultArray.getJSONObject(k);
                    // Records with fewer than five keys are skipped before any field is read.
                    if (rec.length() < 5) continue;

                    String name = app.getJsonString("name", rec);
                    String street = app.getJsonString("street", rec);
                    String city = app.getJsonString("city", rec);
                    String object = app.getJsonString("object", rec);
                    String bobject = app.getJsonString("bobject", rec);
                    String region = app.getJsonString("region", rec);
                    String id = app.getJsonString("id", rec);

                    HashMap<String, String> map = new HashMap<>();

                    // Фильтруем только если есть строка поиска
                    boolean match = searchString.length() > 0 &&
                            (name.toLowerCase().contains(searchString.toLowerCase()) ||
                                    city.toLowerCase().contains(searchString.toLowerCase()));

                    // The match is a case-insensitive substring test on name or city only, so
                    // typing "ber" keeps a record whose city is "Berlin" even if its name lacks
                    // it. Street, region, id and bobject ride along in the row map that the click
                    // listener receives.
                    if (match) {
                        map.put("bobject", bobject);
                        map.put("object", object);
                        map.put("name", name);
                        map.put("city", city);
                        map.put("region", region);
                        map.put("street", street);
                        map.put("id", id);

                        data.add(map);
                    }
                }
            }

            // Only object and name are shown, in hystorytext1 and hystorytext3 of adress_item.
            String[] from = new String[]{"object", "name"};
            int[] to = new int[]{R.id.hystorytext1, R.id.hystorytext3};

            // A new adapter and a new click listener replace the old ones on every call. Both get
            // the same data list, so list positions match row maps.
            adapter = new SimpleAdapter(this, data, R.layout.adress_item, from, to);
            adapter.notifyDataSetChanged();
            listView = findViewById(R.id.AdresslistView);
            listView.setOnItemClickListener(new ListItemClickListener(this, data));
            adapter.isEmpty();
            listView.setAdapter(adapter);
            registerForContextMenu(listView);

        } catch (Exception e) {
            // Any JSON or view error is logged, and the list keeps whatever it showed before.
            app.logException(e);
        }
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
