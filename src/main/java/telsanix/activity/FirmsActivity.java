/*
 * Shows the app's firms as a tappable list, one row per entry in firmNames, and registers itself
 * on the application while alive. Each row map holds the display text under name and the row's
 * position, as a string, under index. Taps go to FirmItemClickListener. onDestroy unregisters the
 * screen only if the references still point to this instance.
 */
package telsanix.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FirmItemClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Список фирм
 */
public class FirmsActivity extends Activity {
	public OsmandApplication app;
	private Cursor cursor = null;
	public Handler handler = new Handler();
	public static FirmsActivity firmsInstance;
	TextView emptyView;
	public ArrayList firms;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (OsmandApplication) this.getApplication();
		app.prepare();
		setContentView(R.layout.predzakazlayout);
		firmsInstance = this;
		// Publishing the instance lets application code reach this screen. onDestroy clears it
		// only if no newer instance has replaced it.
		app.firmsActivity = firmsInstance;

		app.prepare();
		emptyView = (TextView) findViewById(R.id.emptyPredz);

		firms = new ArrayList();
		for (int i = 0; i < app.firmNames.length; i++) {
			HashMap item = new HashMap();
			// Real firm names are shown for the telsanix.isq package or when useFirmNames is set.
			// Otherwise the labels are shown.
			if (app.getAppPackage().equals("telsanix.isq") || app.useFirmNames)
				item.put("name", app.firmNames[i]);
			else
				item.put("name", app.firmLabels[i]);
			// The position within firmNames, stored as a string. firmLabels is read with the same
			// index, so it must be at least as long as firmNames whenever labels are shown.
			item.put("index", String.valueOf(i));
			firms.add(item);
		}

		String[] from = { "name" };
		int[] to = { R.id.firmname };
		final SimpleAdapter adapter = new SimpleAdapter(this, firms, R.layout.firmsitem, from, to);
		ListView lv = (ListView) findViewById(R.id.listPredz);
		lv.setOnItemClickListener(new FirmItemClickListener(this));
		// The placeholder text is cleared only when there is at least one firm; with none it stays
		// visible.
		if (!adapter.isEmpty() && emptyView != null)
			emptyView.setText("");
		lv.setAdapter(adapter);
		registerForContextMenu(lv);
	}


	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onDestroy() {
		super.onDestroy();
		// Guarded so that a newer instance, created before this one is destroyed, keeps its
		// registration.
		if (firmsInstance == this)
			firmsInstance = null;
		if (app.firmsActivity == this)
			app.firmsActivity = null;
	}

}
