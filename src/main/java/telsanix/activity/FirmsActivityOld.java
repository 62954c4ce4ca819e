/*
 * Activity that shows the predzakazlayout screen inside a context wrapped by the application and
 * passes any exception from its setup to the application's logger.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.util.ArrayList;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class FirmsActivityOld extends Activity {

    public OsmandApplication app;

    private Handler handler = new Handler();

    public FirmsActivityOld() {
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is replaced by the one the application's wrapContext returns, the same
        // way ChatClientActivity does it.
        super.attachBaseContext(((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (OsmandApplication) this.getApplication();
        this.app.getClass();
        this.setContentView(R.layout.predzakazlayout);
        this.app.getClass();
        this.app.getClass();
        TextView emptyMessageView = (TextView) this.findViewById(R.id.emptyPredz);


        // Exceptions thrown in this block are caught and handed to app.logException, so they do
        // not end onCreate.
        try {
            new ArrayList();
            this.app.getClass();
            throw null;
        }
        catch (Exception ex) {
            this.app.logException(ex);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
