/*
 * Hosts the settings screen: onCreate registers itself on the application, creates a
 * SettingsFragment also kept in its static instance field, fills the fragment's handler, mode, app
 * and activity, and adds it to the my_settings container. When an action bar exists it sets
 * home-as-up and the settings title. The back key and the home item both go through navigateBack,
 * which applies settings and refreshes the side menu before leaving.
 */
package telsanix.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.h;
import androidx.fragment.app.a;

import unnamed.ActionBarDelegate;
import unnamed.ActionBarProvider;
import unnamed.AppCompatBaseActivity;
import unnamed.SettingsFragment;
import unnamed.FragmentManagerImpl;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class SettingsActivity extends AppCompatBaseActivity {

    public SettingsFragment settingsFragment;
    public OsmandApplication app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (OsmandApplication) getApplication();
        app.settingsActivity = this;
        setContentView(R.layout.my_settings_activity);

        // The fragment's fields are filled before the transaction below adds it.
        settingsFragment = SettingsFragment.instance = new SettingsFragment();
        settingsFragment.handler = new Handler();
        settingsFragment.mode = "";
        settingsFragment.app = app;
        settingsFragment.activity = this;

        // put the settings fragment into its container and commit
        FragmentManagerImpl fragmentManager = fragments.getSupportFragmentManager();
        a transaction = new a(fragmentManager);
        transaction.c(R.id.my_settings, settingsFragment, null, 2);
        transaction.f(false);

        // Skipped when there is no action bar; otherwise the cast throws if the bar is not an
        // ActionBarDelegate.
        ActionBarProvider bar = getSupportActionBar();
        if (bar != null) {
            ActionBarDelegate delegate = (ActionBarDelegate) bar;
            h toolbar = (h) delegate.decorToolbar;
            // The mask keeps every other option bit and sets bit 4, e.g. options 8 become 12 and
            // 12 stay 12.
            int displayOptions = toolbar.b;
            delegate.displayHomeAsUpSet = true;
            // display option 4: home as up
            toolbar.a(displayOptions & ~4 | 4);
            String title = delegate.context.getString(R.string.settings);
            // The title is stored either way, but setTitle is called only if bit 8 is set in the
            // options as updated above.
            h titleToolbar = (h) delegate.decorToolbar;
            titleToolbar.h = true;
            titleToolbar.i = title;
            // display option 8: the title is shown
            if ((titleToolbar.b & 8) != 0) {
                titleToolbar.a.setTitle(title);
            }
        }
    }

    /**
     * Settings are applied first, and the side menu switches to item 3 only when the application
     * is neither active nor connected. super.onBackPressed sits outside the try, so a caught
     * failure does not stop the screen from closing.
     */
    public final void navigateBack() {
        try {
            app.applySettings();
            if (!app.isActive(false) && !app.isConnected()) {
                if (app.sidemenuActivity != null) {
                    app.sidemenuActivity.selectItem(3);
                }
            }
            if (app.sidemenuActivity != null) {
                app.sidemenuActivity.updateView();
            }
        }catch(Exception e){
            app.handleException(e);
        }
        super.onBackPressed();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(((OsmandApplication)newBase.getApplicationContext()).wrapContext(newBase));
    }

    @Override
    public final void onBackPressed() {
        // Back goes through navigateBack so settings are applied before leaving.
        navigateBack();
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Returning true marks the up item handled; other items go to the superclass.
        if (itemId == android.R.id.home) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        app.getClass();
    }

    @Override
    public final void onResume() {
        super.onResume();
        app.getClass();
    }

}
