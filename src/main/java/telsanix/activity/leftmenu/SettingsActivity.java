/*
 * Hosts a SettingsFragment under a toolbar. When the user leaves by the back key or the up button,
 * it applies the settings and updates the side menu activity before finishing. onCreate registers
 * the activity in app.settingsActivity, and closeSettings is the single exit path for both the
 * back key and the home button.
 */
package telsanix.activity.leftmenu;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import java.util.Objects;

import unnamed.BaseActivity2;
import unnamed.SettingsFragment;
import unnamed.ToolbarInsetsListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class SettingsActivity extends BaseActivity2 {

	public static final int defaultTab = 0;

	public OsmandApplication app;
	public SettingsFragment settingsFragment;

	@Override
	public void attachBaseContext(Context newBase) {
		OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		Context localeContext = app.wrapContext(newBase);
		super.attachBaseContext(localeContext);
	}
	@Override
	public void onBackPressed() {
		// Back is routed through closeSettings so the settings are applied before the activity
		// closes.
		closeSettings();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (OsmandApplication) getApplication();
		app.settingsActivity = this;
		setContentView(R.layout.my_settings_activity);

		Toolbar toolbar = findViewById(R.id.settings_toolbar);
		setSupportActionBar(toolbar);
		int tbHeight;
		TypedValue typedValue = new TypedValue();

		// Same toolbar height rule as elsewhere: the theme's actionBarSize, or 56 dp times density
		// when it does not resolve.
		if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
			tbHeight = TypedValue.complexToDimensionPixelSize(
					typedValue.data, getResources().getDisplayMetrics());
		} else {
			tbHeight = (int)(56.f * getResources().getDisplayMetrics().density);
		}

		settingsFragment = new SettingsFragment();
		// replace puts the fragment into the my_settings container, swapping out any fragment
		// already there.
		getSupportFragmentManager().beginTransaction().replace(R.id.my_settings, settingsFragment, null).commit();

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(R.string.settings);
		}

		View container = findViewById(android.R.id.content);
		ViewCompat.setOnApplyWindowInsetsListener(container,
				new ToolbarInsetsListener(
						toolbar,
						tbHeight,
						5
				)
		);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home)
		{
			closeSettings();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		app.getClass();
	}

	@Override
	public void onResume() {
		super.onResume();
		app.getClass();
	}

	public void closeSettings(){
		try{
			app.applySettings();

			// A connection is started with argument 3 only when shouldSkipReconnect(false) and
			// isConnected are both false and a side menu activity exists.
			if(!(app.shouldSkipReconnect(false)||app.isConnected())){
				if(app.sidemenuActivity != null){
					Objects.requireNonNull(app.sidemenuActivity).startConnection(3);
				}
			}
			if(app.sidemenuActivity != null)
			{
				app.sidemenuActivity.updateTabWidgetVisibility();
			}
		}
		catch (Exception e){
			// Failures are only logged, and the superclass back call below still runs, so the
			// screen closes even when applying settings throws.
			app.logException(e);
		}
		// The superclass back handler is called directly because this class overrides
		// onBackPressed to call closeSettings, and calling the override from here would loop.
		super.onBackPressed();
	}
}
