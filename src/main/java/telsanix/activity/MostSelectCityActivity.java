/*
 * City picker screen that offers city suggestions as the user types. Text changes start loader
 * threads depending on how the length moved, and fetchPredictions requests city predictions from
 * the Google Places autocomplete endpoint. It turns the reply into description and place_id pairs
 * and posts them to the UI thread in a PredictionResultsUpdater. showPredictions rebuilds the list
 * from such pairs and attaches the click handler. The static instance, set in onCreate, is what
 * fetchPredictions and the back actions reach through, so onCreate must have run before either is
 * used.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressClickListener;
import unnamed.InitialPredictionLoader;
import unnamed.PredictionLoader;
import unnamed.PredictionResultsUpdater;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class MostSelectCityActivity extends Activity implements TextWatcher {
	public static MostSelectCityActivity instance;
	ArrayAdapter arrayAdapter = null;
	private ListView addressList;
	private SimpleAdapter addressAdapter;
	public Handler handler = new Handler();
	/**
	 * Text length from the previous change event, which lets onTextChanged tell typing apart from
	 * deleting.
	 */
	private int lastLength = 0;
	public String[][] cachedPredictions;
	public String Selectcity = "";
	public String Selectregion = "";
	public String Selectcountry = "";
	private MultiAutoCompleteTextView searchView;
	private String defaultCity;
	OsmandApplication app;
	boolean firstLaunch = false;

	// Gives the helper classes access to the private search field
	public static MultiAutoCompleteTextView getSearchView(MostSelectCityActivity activity) {
		return activity.searchView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.most_city_activity);
		instance = this;
		app = (OsmandApplication) getApplication();
		try {
			searchView = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTextViewSearch);
			searchView.addTextChangedListener(this);
			Intent intent = getIntent();
			// Comes from the "first" boolean extra and defaults to false when the starting intent
			// lacks it.
			firstLaunch = intent.getBooleanExtra("first", false);
			defaultCity = app.d("default_city");
		} catch (Exception e) {
			app.a(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public final void showPredictions(String[][] predictionsArr, CharSequence filter) {
		try {
			ListAdapter adapter;
			ArrayList<HashMap<String, String>> groupData = new ArrayList<HashMap<String, String>>();
			// An empty filter leaves groupData empty, so clearing the field empties the list
			// whatever predictions are passed in.
			if (filter.length() != 0) {
				for (int i = 0; i < predictionsArr.length; i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					// "object" is always blank, so hystorytext1 shows nothing and hystorytext3
					// shows the prediction text; "id" is never displayed but stays in groupData
					// for the click listener.
					m.put("object", "");
					m.put("street", predictionsArr[i][0]);
					m.put("id", predictionsArr[i][1]);
					groupData.add(m);
				}
			}

			String[] from = {"object", "street"};

			int[] to = {R.id.hystorytext1, R.id.hystorytext3};

			addressAdapter = new SimpleAdapter(this, groupData, R.layout.adress_item, from, to);
			addressList = (ListView) findViewById(R.id.AdresslistView);
			// The listener gets the same groupData as the adapter, so positions clicked in the
			// list match the maps it holds.
			addressList.setOnItemClickListener(new AddressClickListener(this, groupData));
			adapter = addressAdapter;
			adapter.isEmpty();
			addressList.setAdapter(adapter);
			registerForContextMenu(addressList);
		} catch (Exception e) {
			app.a(e);
		}
	}

	@Override
	public void onBackPressed() {

		// Back returns to CreateMostActivity, and finish() keeps this screen from staying on the
		// back stack.
		Intent zakaz = new Intent(instance, CreateMostActivity.class);
		instance.startActivity(zakaz);
		finish();
	}

	/**
	 * Same navigation as the back button, with the View parameter that a layout onClick attribute
	 * requires.
	 */
	public void backOnClick(View view) {
		Intent zakaz = new Intent(instance, CreateMostActivity.class);
		instance.startActivity(zakaz);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			int length = s.length();
			// Typing from "Mo" to "Mos" gives length 3 with lastLength 2 and starts
			// InitialPredictionLoader; pasting "Moscow" into an empty field gives 6 with
			// lastLength 0 and starts PredictionLoader.
			if (length == 3 && length > lastLength) {
				new InitialPredictionLoader(this, s).start();
			} else if (length >= 3 && lastLength == 0) {
				new PredictionLoader(this, s).start();
			} else if (length < lastLength && cachedPredictions != null) {
				showPredictions(cachedPredictions, s);
			} else if ((addressAdapter != null) && (!addressAdapter.isEmpty())) {
				showPredictions(cachedPredictions, s);
			}
			// Updated after every branch, including when no branch matches.
			lastLength = length;
		} catch (Exception e) {
			app.a(e);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// Queries the city autocomplete service and posts the results to the UI thread
	public static void fetchPredictions(MostSelectCityActivity context, String input, CharSequence filter) {
		try {
			String language = context.app.d("language");
			String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input="
					+ URLEncoder.encode(input)
					+ "&types=(cities)&key="
					+ "YOUR_GOOGLE_API_KEY"
					+ "&language="+language;
			String json = OsmandApplication.A(url);
			try {
				JSONObject predictionsJson = new JSONObject(json);
				String status = predictionsJson.get("status").toString();
				if (status.equals("OK")) {
					JSONArray capabilities = predictionsJson.getJSONArray("predictions");
					int count = capabilities.length();
					// A count of zero gives an empty array, which still gets posted and shows an
					// empty list.
					String[][] predictionsArr = new String[count][2];
					for (int i = 0; i < count; i++) {
						predictionsArr[i][0] = capabilities.getJSONObject(i).getString("description");
						predictionsArr[i][1] = capabilities.getJSONObject(i).getString("place_id");
					}
					// Posting through the handler moves the list update off the loader thread and
					// onto the UI thread.
					instance.handler.post(new PredictionResultsUpdater(context,
							predictionsArr, filter));
				} else {
					context.app.a("Ошибка", "autocomplete status" + status, instance);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unreadable response clears the list and is reported like a failed status.
				instance.handler.post(new PredictionResultsUpdater(context,
						new String[0][2], filter));
				context.app.a("Ошибка", "autocomplete " + e.getMessage(), instance);
			}
		} catch (Exception e) {
			context.app.a(e);
		}
	}

}
