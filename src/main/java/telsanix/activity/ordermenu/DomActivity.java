/*
 * Shows the house numbers of one city street and lets the user filter them by typing. onCreate
 * reads the user type, action, region, city and street from the intent. It sends a "search_dom:"
 * command carrying the street and city as JSON, then shows a loading dialog that cannot be
 * cancelled. Each text change runs onTextChanged, which passes the addresses field and the current
 * text to showAddressList, and that method rebuilds the list adapter. goBack picks the back
 * behaviour from the user type.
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
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickDispatcher2;
import unnamed.EdgeToEdgeActivity;
import unnamed.DispatchingItemClickListener;
import unnamed.KeyListenerFactory;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class DomActivity extends EdgeToEdgeActivity implements TextWatcher
{

	/**
	 * Points to the most recently created instance; the loading dialog and the navigation in
	 * goBack use it as their context.
	 */
	public static DomActivity current;
	public MultiAutoCompleteTextView searchView;// поле поиска
	public String userType;// тип юзера
	public String action = "edit";
	public String region;// регион
	public String city;// выбранный город
	public String street;// выбранная улица
	public SimpleAdapter adapter;
	public TextView streetText;
	public OsmandApplication app;
	public JSONArray addresses;
	public final Handler handler = new Handler();
	public ProgressDialog loadingDialog;
	/**
	 * Search text length at the previous change; comparing it with the new length tells deletion
	 * apart from typing.
	 */
	public int lastLength = 0;
	@Override
	public void attachBaseContext(Context newBase)
	{
		OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		super.attachBaseContext(app.wrapContext(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dom_activity);
		current=this;
		app = (OsmandApplication) getApplication();

		streetText = findViewById(R.id.textStreet);
		searchView = findViewById(R.id.searchTextView);
		searchView.addTextChangedListener(this);
		getWindow().setSoftInputMode(2);
		searchView.setOnClickListener(new ClickDispatcher2(4, this));

		userType = getIntent().getExtras().getString("hu");
		action = getIntent().getExtras().getString("action");
		region = getIntent().getStringExtra("textregion");
		city = getIntent().getStringExtra("textcity");
		street = getIntent().getStringExtra("textstreet");
		// Throws NullPointerException if the "textcity" extra is missing; the city prefix is
		// dropped only for the configured default city.
		if (city.equals(app.getSetting("default_city")))
		{
			streetText.setText("ул. " + street);
		}
		else
		{
			streetText.setText(city + " ул. " + street);
		}
		// Screen width minus 120 px, for example 1080 gives 960.
		int width = app.getDisplayMetrics(this).widthPixels - 120;
		searchView.setWidth(width);

		try
		{
			JSONObject dto = new JSONObject();
			dto.put("text_street", street);
			dto.put("text_city", city);

			String s = "search_dom:" + dto.toString();
			app.sendCommand(s);

			String loadingMessage = app.getLocalizedString(R.string.loading_house_numbers) + '.' + "..";
			ProgressDialog dialog = new ProgressDialog(DomActivity.current);
			dialog.setMessage(loadingMessage);
			dialog.setCancelable(false);
			dialog.onBackPressed();
			dialog.setOnKeyListener(new KeyListenerFactory(4));
			dialog.show();
			// The dialog is stored in a field so that code holding this activity can reach it.
			loadingDialog = dialog;
		}
		catch (JSONException e)
		{
			// Wraps the checked exception so a failure to build the request aborts creation,
			// rather than leaving the screen without its request or dialog.
			throw new RuntimeException(e);
		}
	}

	public void backOnClick(View v)
	{
		goBack();
	}
	public final void goBack()
	{
		// Any user type other than "1", "2" or "driver" cancels the order's address when an
		// "idorder" extra exists, returns to AdressActivity and finishes; a null userType throws
		// here.
		if (!userType.equals("1") && !userType.equals("2") && !userType.equals("driver"))
		{
			try
			{
				String idorder = getIntent().getStringExtra("idorder");
				if (idorder != null)
				{
					app.sendCommand("05:adres_cancel=" + idorder);
				}
			}
			catch (Exception ex)
			{
				app.logException(ex);
			}
			Intent intent = new Intent(DomActivity.current, AdressActivity.class);
			DomActivity.current.startActivity(intent);
			finish();

		}
		else
		{
			super.onBackPressed();
		}
	}
	@Override
	public void onBackPressed()
	{
		goBack();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		int currentLength = s.length();


		// Deleting text always refilters once addresses exist. Typing more refilters only while
		// the list has rows, so after "12a" empties the list, further typing leaves it empty;
		// going from "12" to "1" redraws it.
		if (currentLength < lastLength && addresses != null)
		{
			showAddressList(addresses, s);
		}
		else
		{
			if (adapter != null && (!adapter.isEmpty()))
			{
				showAddressList(addresses, s);
			}
		}

		lastLength = currentLength;

	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	public void afterTextChanged(Editable s)
	{

	}

	/**
	 * Matching is a case-insensitive substring test on each item's "dom" value, and empty text
	 * lists every item. A missing key or a null array is logged and leaves the old list on screen.
	 */
	public final void showAddressList(JSONArray streets, CharSequence s)
	{
		try
		{
			List<Map<String, String>> addressList = new ArrayList<Map<String, String>>();

			if (s.length() != 0)
			{
				for (int i = 0; i < streets.length(); i++)
				{
					String address = streets.getJSONObject(i).getString("dom");
					Map<String, String> datum = new HashMap<String, String>();
					if (address.toLowerCase().contains(s.toString().toLowerCase()))
					{
						datum.put("object", "");
						datum.put("street", address);
						addressList.add(datum);
					}
				}
			}
			else
			{
				for (int i = 0; i < streets.length(); i++)
				{
					String address = streets.getJSONObject(i).getString("dom");
					Map<String, String> datum = new HashMap<String, String>();

					datum.put("object", "");
					datum.put("street", address);
					addressList.add(datum);
				}
			}

			String[] from = {"object", "street"};
			// "object" is always empty, so only the house number fills a visible row field.
			int[] to = {(telsanix.driver.R.id.hystorytext1), (telsanix.driver.R.id.hystorytext3)};

			adapter = new SimpleAdapter(this, addressList, telsanix.driver.R.layout.adress_item, from, to);
			ListView listView = findViewById(telsanix.driver.R.id.AdresslistView);
			// The click listener and context menu are registered again on every rebuild.
			listView.setOnItemClickListener(new DispatchingItemClickListener(1, this));
			listView.setAdapter(adapter);
			registerForContextMenu(listView);
		}

		catch (Exception ex)
		{
			app.logException(ex);
		}
	}

}
