/*
 * Lets the user type a city name and lists city predictions from the place autocomplete service.
 * Each text change calls onTextChanged, which starts a PredictionsThread for input of three or
 * more characters that grew, and otherwise redraws the list from the predictions field.
 * loadPredictions builds the request and posts either the parsed [description, place id] pairs or
 * an error text to handler. showPredictions rebuilds the adapter each time and hands the rows to a
 * ListItemClickListener. Both back paths reopen CreateMostActivity with no extras through the
 * static instance.
 */
package telsanix.activity.unused;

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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PredictionsThread;
import unnamed.ListItemClickListener;
import unnamed.TaskRunnable2;
import unnamed.EdgeToEdgeActivity;
import unnamed.DispatchRunnable3;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class MostSelectCityActivity extends EdgeToEdgeActivity implements TextWatcher {

    /**
     * Created with the activity on the main thread, so runnables posted to it run there.
     */
    public final Handler handler = new Handler();

    public OsmandApplication app;
    /**
     * Input length seen on the previous text change; it is compared with the new length to tell
     * typing from deleting.
     */
    public int lastLength = 0;
    public SimpleAdapter adapter;
    public MultiAutoCompleteTextView searchView;
    /**
     * Each row is {description, place_id}, as built by loadPredictions.
     */
    public String[][] predictions;
    /**
     * Static reference to the most recently created screen; both back handlers start
     * CreateMostActivity from it.
     */
    public static MostSelectCityActivity instance;
    public ListView listView;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.most_city_activity);

        instance  = this;

        app = (OsmandApplication) getApplication();
        try {
            searchView = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);
            searchView.addTextChangedListener(this);
            getIntent().getBooleanExtra("first",false);

            app.getSetting("default_city");
        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        try {
            int textLength = s.length();
            // Length three or more and longer than before starts a request with mode 0, for
            // example "Mos" after "Mo". A deletion redraws the cached predictions without a
            // request. Any other change redraws only while the list has rows, so typing "Mo" into
            // an empty list does nothing.
            if (textLength >= 3 && textLength > lastLength) {
                new PredictionsThread(this, s, 0).start();
            } else if (textLength >= 3 && lastLength == 0) {
                new PredictionsThread(this, s, 1).start();
            } else if (textLength < lastLength && predictions != null) {
                showPredictions(predictions, s);
            } else if (adapter != null && !adapter.isEmpty()) {
                showPredictions(predictions, s);
            }

            // Updated after the branch is chosen, so the next change compares against this one.
            lastLength = textLength;
        } catch (Exception e) {
            app.logException(e);
        }

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    // requests city predictions for the input and hands the result to the UI thread
    public static void loadPredictions(MostSelectCityActivity activity, String input, CharSequence s) {
        // Builds the autocomplete request from the language and api_key_google settings, limited
        // to cities. Each response status posts one runnable. Unreadable JSON and any other
        // exception are only logged, and then nothing is posted.
        Handler handler = activity.handler;
        try {
            String lang = activity.app.getSetting("language");
            String api_key_google = activity.app.getSetting("api_key_google");
            String address = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input="+URLEncoder.encode(input)+"&types=(cities)&key="+api_key_google+"&language=" + lang;

            String jsonString = "";
            String statusStr = "";
            jsonString = OsmandApplication.httpGet(address);

            try {
                JSONObject obj = new JSONObject(jsonString);
                statusStr = obj.get("status").toString();
                if (statusStr.equals("OK")) {
                    JSONArray jarray = obj.getJSONArray("predictions");
                    int placesLength = jarray.length();
                    // One row per prediction: [0] is the display description and [1] is the place
                    // id.
                    String[][] predictions = new String[placesLength][2];

                    for (int i = 0; i < placesLength; i++) {

                        predictions[i][0] = jarray.getJSONObject(i).getString("description");
                        predictions[i][1] = jarray.getJSONObject(i).getString("place_id");
                    }
                    handler.post(new DispatchRunnable3(activity, predictions, s,3));
                }else if (statusStr.equals("OVER_QUERY_LIMIT")) {
                    String error_message = "";
                    // error_message may be absent; the JSONException is then ignored and the text
                    // stays empty.
                    try {
                        error_message = obj.get("error_message").toString();
                    } catch (JSONException ex) {}
                    final String error_message2 = "Превышен лимит запросов в google  " + error_message;
                    handler.post(new TaskRunnable2(11,activity,error_message2,false));
                } else {
                    String error_message = "";
                    try {
                        error_message = obj.get("error_message").toString();
                    } catch (JSONException ex) {}
                    final String error_message2 = statusStr + " " + error_message;
                    handler.post(new TaskRunnable2(11,activity,error_message2,false));

                }
            } catch (JSONException e) {
                activity.app.logException(e);
            }
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }

    /**
     * Builds a new adapter on every call instead of updating the old one. Empty input gives an
     * empty list, which clears the screen; otherwise every prediction is shown, with no filtering
     * by s. A null predictions array with non-empty input throws inside the try and is only
     * logged.
     */
    public final void showPredictions(String[][] predictions, CharSequence s) {
        try {
            List<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
            if(s.length() !=0) {
                for (int i = 0; i < predictions.length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The "object" value is always empty, so the first text view shows nothing.
                    // The "id" value is not displayed, but it travels in listItems to the click
                    // listener.
                    map.put("object", "");
                    map.put("street", predictions[i][0]);
                    map.put("id", predictions[i][1]);
                    listItems.add(map);

                }
            }

            // initialise notre adapter
            String[] from = {"object", "street"};
            final int[] to = {R.id.hystorytext1,R.id.hystorytext3};

            adapter = new SimpleAdapter(this, listItems,R.layout.adress_item, from, to);
            listView = (ListView) findViewById(R.id.AdresslistView);
            listView.setOnItemClickListener(new ListItemClickListener(this,1,listItems));
            adapter.isEmpty();
            listView.setAdapter(adapter);
            registerForContextMenu(listView);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Reopens CreateMostActivity with no extras and closes this screen. CreateMostActivity then
     * shows the cities already stored in app.mostParams.
     */
    public void backOnClick(View v)
    {
        Intent intent = new Intent(instance, CreateMostActivity.class);
        instance.startActivity(intent);
        this.finish();
    }

    @Override
    public final void onBackPressed() {
        // Same as backOnClick, so the system back key also returns to CreateMostActivity rather
        // than only closing this screen.
        Intent intent = new Intent(instance, CreateMostActivity.class);
        instance.startActivity(intent);
        this.finish();
    }

}
