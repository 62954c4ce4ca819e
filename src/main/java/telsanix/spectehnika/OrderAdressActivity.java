/*
 * Search screen for a street address for the trip endpoint named by the "hu" extra. Typing drives
 * onTextChanged, which starts a SearchThread once the text reaches three characters and keeps
 * growing, and clears a non-empty list when the text is shorter. The static search method posts
 * the text to the server and turns the JSON answer into rows with "object" and "street". It then
 * posts them to the UI handler through ShowResultsRunnable. showResults binds such rows to the
 * list. The map button passes the same "hu" value to the map screen and closes this one.
 */
package telsanix.spectehnika;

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
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ListClickListener;
import unnamed.EdgeToEdgeActivity;
import unnamed.ShowResultsRunnable;
import unnamed.SearchThread;
import unnamed.AddressItemClickListener2;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class OrderAdressActivity extends EdgeToEdgeActivity implements TextWatcher {
    public static OrderAdressActivity instance;

    public ListView listView;
    public SimpleAdapter adapter;
    public OsmandApplication app;
    /**
     * Text length seen at the previous onTextChanged call, used to tell a growing text from a
     * shrinking one.
     */
    public int prevLeng = 0;
    /**
     * Raw JSON from the last accepted search. Rows are built in the same order, so list position i
     * matches index i here.
     */
    public JSONArray results;
    /**
     * The "hu" extra: "1" shows Откуда, "2" shows Куда, and any other value leaves the header text
     * unchanged.
     */
    public String mode;

    public JSONArray resultsUser;
    public JSONArray resutsMap;

    /**
     * Created in a field initializer while the activity is constructed on the main thread.
     * Runnables posted to it from search threads therefore run on the UI thread.
     */
    public final Handler handler = new Handler();

    public String cityDef;
    public String streetDef;
    public String domDef;

    public MultiAutoCompleteTextView searchEditText;

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the window feature cannot
        // be applied.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.most_city_activity);

        instance = this;
        this.app = (OsmandApplication) this.getApplication();

        try {
            searchEditText = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);
            searchEditText.addTextChangedListener(this);
            this.getIntent().getBooleanExtra("first", false);
            searchEditText.setHint("Введите улицу...");

            this.app.getSetting("default_city");
            // getExtras() is used directly, so missing extras throw and are logged, and the header
            // stays unset.
            mode = this.getIntent().getExtras().getString("hu");
            TextView headerTextView = (TextView) findViewById(R.id.headerTextView);
            if (mode.equals("1")) {
                headerTextView.setText("Откуда");
            } else if (mode.equals("2")) {
                headerTextView.setText("Куда");
            }

        } catch (Exception ex) {
            this.app.logException(ex);
        }
    }

    public void backOnClick(View v) {
        super.onBackPressed();
    }

    public void mapOnClick(View v) {
        Intent intent = new Intent(this, MapMyLocationChangeActivityOSM.class);
        intent.putExtra("hu", mode);
        this.startActivity(intent);
        this.finish();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            int lng = s.length();
            // Typing "Len" after "Le" (3 > 2) starts SearchThread(this, 0). Going back to "Le" (2
            // < 3) clears a non-empty list through updateList. Shortening "Leni" to "Len" (3 <= 4,
            // prevLeng 4) also reaches updateList, which leaves the list as it is for non-empty
            // text.
            if (lng < 3 || lng <= prevLeng) {
                if (lng < 3 || prevLeng != 0) {
                    if (adapter != null) {
                        if (!adapter.isEmpty()) {
                            this.updateList(null, s);
                        }
                    }
                } else {
                    new SearchThread(this, 1).start();
                }
            } else {
                new SearchThread(this, 0).start();
            }
            // Stored after every change, short text included, so the next call compares against
            // the latest length.
            prevLeng = lng;
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    public static void search(OrderAdressActivity activity, String text) {
        try {
            String postURL = activity.app.getServerUrl() + "/driverService2/search.php";
            ArrayList params = new ArrayList();
            // The text is URL-encoded before it is placed as the "text" form value.
            params.add(new BasicNameValuePair("text", URLEncoder.encode(text)));
            String out = activity.app.postRequest(postURL, params);

            // Answers that contain "error", are empty, or do not start with "[" are dropped. In
            // that case results and the shown list keep their previous contents.
            if (!out.contains("error") && !out.equals("") && out.startsWith("[")) {
                activity.results = new JSONArray(out);

                ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

                HashMap<String, String> map;
                JSONObject json;
                for (int i = 0; i < activity.results.length(); i++) {
                    json = activity.results.getJSONObject(i);

                    String street = OsmandApplication.getJsonString("name", json);
                    String object = OsmandApplication.getJsonString("object", json);
                    activity.app.getJsonString("id", json);

                    map = new HashMap<String, String>();
                    map.put("object", object);
                    map.put("street", street);
                    data.add(map);
                }

                // The rows reach the list only through the UI handler, since search runs off the
                // UI thread.
                activity.handler.post(new ShowResultsRunnable(activity, data, 0));
            }
        } catch (Exception ex) {
            activity.app.logException(ex);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    /**
     * Each call builds a new adapter and a new AddressItemClickListener2 carrying mode, replacing
     * the old ones. "object" fills hystorytext1 and "street" fills hystorytext3.
     */
    public final void showResults(final ArrayList<HashMap<String, String>> data, final int mode) {
        try {
            String[] from = {"object", "street"};
            int[] to = {R.id.hystorytext1, R.id.hystorytext3};
            adapter = new SimpleAdapter(this, data, R.layout.adress_item, from, to);
            listView = (ListView) findViewById(R.id.AdresslistView);
            listView.setOnItemClickListener(new AddressItemClickListener2(this, mode));

            adapter.isEmpty();
            listView.setAdapter(adapter);
            registerForContextMenu(listView);
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    public final void updateList(final String[][] str, final CharSequence sequence) {
        try {
            final ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            // Only empty text rebinds the list. It gets an empty adapter, and its click listener
            // receives the same empty data with code 2.
            if (sequence.length() == 0) {
                String[] from = {"object", "street"};
                int[] to = {R.id.hystorytext1, R.id.hystorytext3};
                adapter = new SimpleAdapter(this, data, R.layout.adress_item, from, to);
                listView = (ListView) findViewById(R.id.AdresslistView);
                listView.setOnItemClickListener(new ListClickListener(this, 2, data));

                adapter.isEmpty();

                listView.setAdapter(adapter);
                // регистрируем контекстное меню
                registerForContextMenu(listView);
            } else {
                // non-empty text is not handled here and is reported through the error handler
                throw new NullPointerException();
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }
}
