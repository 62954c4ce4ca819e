/*
 * Shows the entries for one street and lets the user narrow a list by typing. Region, city and
 * street arrive as intent extras, and loading is started through AddressListLoader. The public
 * streets array is not assigned in this class, so other code fills it through the field or the
 * static instance. Each text change may rebuild the list by case-insensitive substring match. Back
 * sends a cancel command with the order id and opens AdressActivity.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ProgressKeyListener;
import unnamed.AlertOkListener;
import unnamed.HouseItemClickListener;
import unnamed.AddressListLoader;
import unnamed.SearchFieldClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class DomActivity extends Activity implements TextWatcher 
{
  private TextView streetTextView;
  public EditText searchEditText;
  public OsmandApplication app;
  public String[] streets;
  private SimpleAdapter adapter;
  ArrayAdapter arrayAdapter = null;
  
  private String region;
  private String city;
  private String street;
  
  public InputMethodManager inputMethodManager;
  public Handler handler = new Handler();
 
  /**
   * Length of the search text after the previous change, used to tell deleting from typing.
   */
  private int lastLength = 0;
  
  /**
   * Taken from the "first" extra, defaulting to false, and read only through isFirst.
   */
  private boolean first = false;
  
  public static DomActivity instance;
  
  public static String getRegion(DomActivity activity) {
    return activity.region;
  }
  
  public static String getCity(DomActivity activity) {
    return activity.city;
  }
  
  public static String getStreet(DomActivity activity) {
    return activity.street;
  }
  
  public static boolean isFirst(DomActivity activity) {
    return activity.first;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dom_activity);
    instance=this;
    
    app = (OsmandApplication)getApplication();
    
    streetTextView = (TextView) findViewById(R.id.textStreet);
 
    searchEditText = (MultiAutoCompleteTextView) findViewById(R.id.searchTextView);
    searchEditText.addTextChangedListener(this);
    
    // полоса ввода имени улицы не будет появляться до того как пользователь захочет её ввести
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    
    searchEditText.setOnClickListener(new SearchFieldClickListener(this));
    
  // Передаем все параметры из разных активити через интент
  region = getIntent().getStringExtra("textregion");
  city = getIntent().getStringExtra("textcity");
  street = getIntent().getStringExtra("textstreet");
  
  first = getIntent().getBooleanExtra("first", false);
  
  String defaultCity = app.getSetting("default_city");
  
  // The city prefix is left out when the city matches the "default_city" setting, giving "ул.
  // <street>" instead of "<city> ул. <street>".
  if (city.equals(defaultCity)) {
	  streetTextView.setText("ул. " + street);
  } else {
	  streetTextView.setText(city + " ул. " + street);
  }
  
  // The search field is the display width minus 120 pixels.
  int displayWidth = app.getDisplayMetrics(DomActivity.this).widthPixels - 120;
  searchEditText.setWidth(displayWidth);
   
  // Запускаем загрузку списка по улице
  new AddressListLoader(app, street, city, "");
 }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
  
    /**
     * Refilters when the text got shorter and streets is loaded, so deleting characters can bring
     * back wider matches; while text grows it refilters only if the current list has items. For
     * example, going from "par" to "pa" always refilters, but typing "parx" after a list that was
     * already empty does not.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	int currentLength = s.length();
    	
    	if (currentLength < lastLength && streets != null) {
    		filterStreets(streets, s);
    	} else if (adapter != null && !adapter.isEmpty()) {
    		filterStreets(streets, s);
    	}
    	
    	// Saved after the comparison so the next call compares against this text.
    	lastLength = currentLength;
    }
  
    public void afterTextChanged(Editable s) {
    	
    }
  
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance is not
        // dropped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    
    /**
     * setCancelable(false) keeps Back from dismissing the dialog, key events go to
     * ProgressKeyListener, and the caller gets the dialog back to dismiss it.
     */
    public final ProgressDialog showProgress(String message) {
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.onBackPressed();
        mProgressDialog.setOnKeyListener(new ProgressKeyListener(this));
        mProgressDialog.show();
        return mProgressDialog;
    }
    
	public void onBackPressed() { 
		try {
			Intent intent = getIntent();
			// A missing "idorder" extra is null, and string concatenation sends it as the text
			// "null".
			String idOrder = intent.getStringExtra("idorder");
			app.sendCommand("05:adres_cancel=" + idOrder);
		} catch (Exception e) {
			app.handleException(e);
		}
		
		// Uses the static instance as context; AdressActivity opens even if sending the cancel
		// failed, and then this screen finishes.
		Intent intent = new Intent(DomActivity.instance, AdressActivity.class);
		DomActivity.instance.startActivity(intent);
		
		finish();
    }
    
    /**
     * A modal alert with no cancel, whose OK button is handled by AlertOkListener.
     */
    public final void showAlert(String title, String message) {
    	AlertDialog.Builder b = new AlertDialog.Builder(this);

    	String ok = getResources().getString(R.string.ok);

    	b.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(ok,
    			new AlertOkListener(this));
    	b.setInverseBackgroundForced(true);
    	b.create().show();
    }
    
    /**
     * An empty constraint keeps every street; otherwise a street stays when its lowercase form
     * contains the lowercase constraint, so "ROAD" keeps "Park Road". Each row maps an empty
     * "object" and the street name onto two text views.
     */
    public final void filterStreets(String[] argStreets, CharSequence constraint) {
		
    	ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hm;
		
		if (constraint.length() != 0) {
			
			for (int i = 0; i < argStreets.length; i++) {
				hm = new HashMap<String, String>();
				
				if (argStreets[i].toLowerCase().contains(String.valueOf(constraint).toLowerCase())) {
					
					hm.put("object", "");
					hm.put("street", argStreets[i]);
					maps.add(hm);
				}
			}
		} else {
			for (int i = 0; i < argStreets.length; i++) {
				hm = new HashMap<String, String>();
				hm.put("object", "");
				hm.put("street", argStreets[i]);
				maps.add(hm);
			}
		}
		
		String[] from = new String[]{"object", "street"};
		int[] to = new int[]{R.id.hystorytext1, R.id.hystorytext3};

		// Each call replaces the adapter and registers the click listener and context menu again.
		adapter = new SimpleAdapter(DomActivity.this, maps, R.layout.adress_item, from, to);
		ListView view = (ListView)findViewById(R.id.AdresslistView);
		
		view.setOnItemClickListener(new HouseItemClickListener(this));

		view.setAdapter(adapter);

		registerForContextMenu(view);
		
    }

} // DomActivity
