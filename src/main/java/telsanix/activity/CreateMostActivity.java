/*
 * Collects a two-point request: the origin and destination descriptions and ids arrive as intent
 * extras, the user enters two search radii and a start and end date-time, and Save validates
 * everything and sends it as one JSON command. All values live in the application's shared
 * mostData object, not in the activity, because choosing a place finishes this screen and a new
 * instance reads them back in onResume. On save, each place id is geocoded to coordinates, the
 * distance between the points is fetched, and any radius over half that distance is cut down,
 * which needs a second save. Date pickers report back through listener objects built with a
 * reference to this activity.
 */
package telsanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateTimeListener;
import unnamed.DateTimePickerBuilder;
import unnamed.StartDateListener;
import unnamed.EndDateListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/** Активность создания заявки: откуда, куда, радиусы поиска и период */
public class CreateMostActivity extends FragmentActivity {
	private OsmandApplication app;
	private CreateMostActivity activity;
	/**
	 * Exposed through getDateFormat so code outside this class formats dates the same way as the
	 * two date fields, whose text is later stored under date1 and date2.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Compared on save to reject a start later than the end; set in onCreate and replaceable
	 * through setStartDate and setEndDate.
	 */
	private Date startDate;
	private Date endDate;
	
	/**
	 * Built during field initialisation with a reference to this activity so each listener can
	 * call back into it; there is one listener per picker.
	 */
	private DateTimeListener datePicker1Listener = new StartDateListener(this);
	private DateTimeListener datePicker2Listener = new EndDateListener(this);
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Must run before setContentView, because a window feature cannot be requested once
	    // content is set.
	    requestWindowFeature  (Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.most_activity);
	    activity = (CreateMostActivity) this;
	    app = (OsmandApplication) getApplication();
	    OsmandApplication.prepareActivity();
	    
	    // Defaults: the start is now and the end is exactly one day later, 24*60*60*1000 =
	    // 86,400,000 ms, and the fields checked on save get the same values as the text boxes.
	    Date dateStart = new Date();
	    EditText returnDate = (EditText) findViewById(R.id.editTextdatePicker1);
		returnDate.setText(dateFormat.format(dateStart));
		startDate = dateStart;
		Date dateEnd = new Date(dateStart.getTime() + 24 * 60 * 60 *1000);
		returnDate = (EditText) findViewById(R.id.editTextdatePicker2);
		returnDate.setText(dateFormat.format(dateEnd));
		endDate = dateEnd;
	}
	
	

	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Layout button handler that acts like the system back key.
	 */
	public void backOnClick(View v) {
		super.onBackPressed();
	}
	
    public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
    
    public void onResume() {
        super.onResume();
        // Extras are copied into mostData only when non-empty, so returning from a selection that
        // set just one side keeps the other side's earlier description and id.
        Intent intent = getIntent();
        String description1 = intent.getStringExtra("description1");
        String description2 = intent.getStringExtra("description2");
        String id1 = intent.getStringExtra("id1");
        String id2 = intent.getStringExtra("id2");
        
        putValue("description1", description1);
        putValue("description2", description2);
        putValue("id1", id1);
        putValue("id2", id2);
        
        // Re-read from mostData rather than the extras, so the text covers both sides even when
        // this intent carried only one; a missing key reads as "".
        description1 = getValue("description1");
        description2 = getValue("description2");
        
		// The upper label is only ever made visible here, never hidden again.
		if (description1 != null && !description1.equals("")) {
			((TextView)findViewById(R.id.textViewOtkudaVerh)).setVisibility(View.VISIBLE);
		}
		
		if (description2 != null && !description2.equals("")) {
			((TextView)findViewById(R.id.textViewOtkudaVerh2)).setVisibility(View.VISIBLE);
		}
        
        ((TextView)findViewById(R.id.textViewOtkudaNiz)).setText(description1);
        ((TextView)findViewById(R.id.textViewOtkudaNiz2)).setText(description2);
    }
    
    /**
     * Returns the stored string, or "" when the key is absent, since org.json getString throws
     * JSONException for a missing key; callers therefore test for emptiness.
     */
    private String getValue(String key) {
    	try {
    		return app.mostData.getString(key);
    	} catch (JSONException e) {
    		e.printStackTrace();
    		return "";
    	}
    }
    
    /**
     * Null or empty values are ignored instead of clearing the key, so an earlier non-empty value
     * stays in mostData.
     */
    private void putValue(String key, String value) {
    	if (value != null && !value.equals("")) {
    		try {
    			app.mostData.put(key, value);
    		} catch (JSONException e) {
    			app.handleException(e);
    		}
    	}
    }
	
	/**Обработка кнопки сохранить*/
	public void buttonSaveOnClick(View v) {
		// Order of steps: empty-field checks, the date order check, storing the raw input,
		// geocoding both places, then the distance clamp; each step that alerts returns without
		// sending.
		try {
			String radius1 = ((EditText)findViewById(R.id.editTextRadius)).getText().toString();
			String radius2 = ((EditText)findViewById(R.id.editTextRadius2)).getText().toString();
			String date1 = ((EditText)findViewById(R.id.editTextdatePicker1)).getText().toString();
			String date2 = ((EditText)findViewById(R.id.editTextdatePicker2)).getText().toString();
			
			// уведомляем только о первом незаполненном поле
			if (isFieldEmpty(radius1, "радиус поиска откуда")
					|| isFieldEmpty(radius2, "радиус поиска куда")
					|| isFieldEmpty(date1, "с даты ")
					|| isFieldEmpty(date2, "по дату")) return;

			// Equal start and end pass; only a start strictly later than the end is rejected.
			if (startDate.getTime() > endDate.getTime()) {
				app.showAlert("Ошибка", "Поле по дату должно быть меньше поля с даты", activity);
				return;
			}
			
			// сохраняем значения
			putValue("radius1", radius1);
			// Radii are stored before the distance check, which may overwrite them with clamped
			// values.
			putValue("radius2", radius2);
			putValue("date1", date1);
			putValue("date2", date2);
			
			//Получаем координаты мест
			String id1 = getValue("id1");
			
			// Coordinates are looked up before the id is checked for emptiness; getCoordinates
			// returns "lng,lat" or "", and an empty result is not stored because putValue skips
			// it.
			String coord1 = getCoordinates(id1);
			putValue("coord1", coord1);
			
			boolean id1Empty = isFieldEmpty(id1, "откуда");
			if (id1Empty) return;
			
			String id2 = getValue("id2");
			
			String coord2 = getCoordinates(id2);
			putValue("coord2", coord2);
			
			boolean id2Empty = isFieldEmpty(id2, "куда");
			if (id2Empty) return;
			
			// True means a radius was clamped and an alert shown, so nothing is sent; pressing
			// Save again then uses the reduced values now in the fields.
			boolean isLimited = checkDistance(coord1, coord2, radius1, radius2);
			
			// Firm and board ids from the application are attached only when non-empty.
			putValue("id_firm", app.firmId);
			putValue("id_bort", app.bortId);

			String data = app.mostData.toString();

			if (!isLimited) {
				// The whole mostData object, including ids, coordinates, radii and dates, is sent
				// as text after the "most:" prefix, then the screen closes.
				app.sendCommand("most:"+data);
				this.finish();
			}
		} catch (Exception e) { 
			app.handleException(e);
		}	
	}
    
	/** Проверяем правильность указанных расстояний */
	private boolean checkDistance(String coord1, String coord2, String radius1, String radius2) {
		// The greedy (.*),(.*) splits at the last comma and swaps the two halves before URL
		// encoding, so getCoordinates' "lng,lat" goes out in the other order.
		String url = "https://maps.googleapis.com/maps/api/distancematrix/json?" +
			"origins=" + URLEncoder.encode(coord1.replaceFirst("(.*),(.*)", "$2,$1")) + // "lng,lat" read as "lat,lng"
			"&destinations=" + URLEncoder.encode(coord2.replaceFirst("(.*),(.*)", "$2,$1")) + 
			"&language=en" +
			"&key=YOUR_DISTANCEMATRIX_API_KEY";
		
		String str = OsmandApplication.downloadUrl(url);
		
		try {
			JSONObject jResp = new JSONObject(str);
			
			String jStatus = jResp.get("status").toString();
			
			if (jStatus.equals("OK")) {
				JSONArray jRows = jResp.getJSONArray("rows");
				
				// Only the first row and its first element are read, matching one origin and one
				// destination.
				JSONArray jElements = jRows.getJSONObject(0).getJSONArray("elements");
				
				JSONObject jDistance = jElements.getJSONObject(0).getJSONObject("distance");
				
				// половина расстояния между точками в километрах
				int distance = jDistance.getInt("value") / 2000;
				
				// The distance value is in metres, and integer division by 2000 truncates to whole
				// km: 150,999 m gives 75. Non-numeric radius text makes Integer.valueOf throw
				// NumberFormatException, which is not caught here and reaches the save handler's
				// catch.
				int intRad1 = Integer.valueOf(radius1);
				int intRad2 = Integer.valueOf(radius2);
				
				// With a limit of 75: radii 100 and 90 clamp both, 100 and 50 clamp only the
				// first, and 60 and 75 pass, since a radius equal to the limit is allowed.
				if (intRad1 > distance && intRad2 > distance) {
					String strDist = String.valueOf(distance);
					
					putValue("radius1", strDist);
					putValue("radius2", strDist);
					((EditText)findViewById(R.id.editTextRadius)).setText(strDist);
					((EditText)findViewById(R.id.editTextRadius2)).setText(strDist);
					
					app.showAlert("Ошибка", "Радиусы поиска ограничены до " + strDist
							+ " Для продолжения нажмите сохранить", activity);
					
					return true;
				} else if (intRad1 > distance) {
					String strDist = String.valueOf(distance);
					
					putValue("radius1", strDist);
					((EditText)findViewById(R.id.editTextRadius)).setText(strDist);
					
					app.showAlert("Ошибка", "Радиус поиска откуда ограничен до " + strDist
							+ " Для продолжения нажмите сохранить", activity);
					
					return true;
				} else if (intRad2 > distance) {
					String strDist = String.valueOf(distance);
					
					putValue("radius2", strDist);
					((EditText)findViewById(R.id.editTextRadius2)).setText(strDist);
					
					app.showAlert("Ошибка", "Радиус поиска куда ограничен до " + strDist
							+ " Для продолжения нажмите сохранить", activity);
					
					return true;
				}
			} else {
				// A non-OK status only alerts and falls through to false, so the save goes on
				// without clamping.
				app.showAlert("Ошибка", "distancematrix status" + jStatus, activity);
			}
		} catch (JSONException e) {
			app.handleException(e);
		}
		
		return false;
	}
	
	/** Проверяет поле на пустоту и уведомляет */
	private boolean isFieldEmpty(String checkStr, String fieldName) {
		// Проверяем правильность заполнения полей
		if (checkStr == null || checkStr.equals("")) {
			// Returns true after alerting, which lets callers chain checks with || and stop at the
			// first empty value.
			app.showAlert("Ошибка", "Заполните поле " + fieldName, activity);
			return true;
		}
		return false;
	}
	
    /**
     * Start picker: it opens at the current time, dates before now are not allowed, and the result
     * comes back through datePicker1Listener.
     */
    public void buttonDatePicker1OnClick(View v) {
    	Date dateMin = new Date();
    	DateTimePickerBuilder datePicker = new DateTimePickerBuilder(
    			getSupportFragmentManager());
    	
    	// Set Listener
    	datePicker.listener = datePicker1Listener;
    	
    	datePicker.initialDate = new Date();
    	datePicker.minDate = dateMin;
    
    	datePicker.prepare().build().show();
    }
    
    public void buttonDatePicker2OnClick(View v) {
    	Date dateMin = new Date();
    	// The end picker opens one day after the current start; it replaces the initialDate set
    	// just before, while dates before now stay disallowed.
    	Date dateInitial = new Date(startDate.getTime() + 24 * 60 * 60 *1000);
    	DateTimePickerBuilder datePicker = new DateTimePickerBuilder(
    			getSupportFragmentManager());
    	
    	// Set Listener
    	datePicker.listener = datePicker2Listener;
    	
    	datePicker.initialDate = new Date();
    	datePicker.minDate = dateMin;
    	datePicker.initialDate = dateInitial;
    
    	datePicker.prepare().build().show();
    }
    
	
	/**Кнопка откуда*/
    public void otkudaOnClick(View v) {
		// Opens city selection with "hu" = "1" for the origin side, then finishes this screen even
		// if starting failed; whatever is already in mostData stays available to the next
		// instance.
		try {
			Intent intent = new Intent();
			intent.setClass(this, MostSelectCityActivity.class);
			intent.putExtra("hu", "1");
			
			startActivity(intent);
		} catch (Exception e) {
			app.handleException(e);
		}
		
		finish();
    }
	
	/**Кнопка куда*/
    public void kudaOnClick(View v) {
		// Same as the origin button, with "hu" = "2" for the destination side.
		try {
			Intent intent = new Intent();
			intent.setClass(this, MostSelectCityActivity.class);
			intent.putExtra("hu", "2");
			
			startActivity(intent);
		} catch (Exception e) {
			app.handleException(e);
		}
		
		finish();
    }
    
    /**
     * Geocodes a place id and returns "lng,lat", or "" when the status is not OK, parsing fails or
     * a coordinate is empty; checkDistance swaps this order before sending.
     */
    private String getCoordinates(String placeId) {
    	String url = "https://maps.googleapis.com/maps/api/geocode/json?" +
				"place_id=" + placeId + 
				"&key=YOUR_GEOCODE_API_KEY";
    	
    	String coordinates = "";
    	
    	String str = OsmandApplication.downloadUrl(url);
    	
    	try {
			JSONObject jResp = new JSONObject(str);
			
			String jStatus = jResp.get("status").toString();
			
			if (jStatus.equals("OK")) {
				JSONArray jRows = jResp.getJSONArray("results");
				
				// Only the first result's location is used.
				JSONObject jGeometry = jRows.getJSONObject(0).getJSONObject("geometry");
				
				JSONObject jLocation = jGeometry.getJSONObject("location");
				
				String lat = jLocation.getString("lat");
				String lng = jLocation.getString("lng");
				
				if (!lat.equals("") && !lng.equals("")) {
					coordinates = lng + "," + lat;
				}
			} else {
				app.showAlert("Ошибка", "geocode status" + jStatus, activity);
			}
		} catch (JSONException e) {
			app.handleException(e);
		}
    	
    	return coordinates;
    }
    
    /**
     * Static accessors let code outside this class read the format and set the private dates.
     */
    public static SimpleDateFormat getDateFormat(CreateMostActivity createMostActivity) {
		return createMostActivity.dateFormat;
	}

    public static void setStartDate(CreateMostActivity createMostActivity, Date startDate) {
		createMostActivity.startDate = startDate;
	}

	public static void setEndDate(CreateMostActivity createMostActivity, Date endDate) {
		createMostActivity.endDate = endDate;
	}
}
