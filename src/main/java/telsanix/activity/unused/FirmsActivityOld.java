/*
 * Shows the predzakazlayout screen without filling it with data; onCreate resolves only the
 * application and the empty-list label.
 */
package telsanix.activity.unused;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.EdgeToEdgeActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class FirmsActivityOld extends EdgeToEdgeActivity {
    public OsmandApplication app;
    private Handler handler = new Handler();

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is passed through the application's wrapContext before it is attached,
        // as in the other screens here.
        super.attachBaseContext(((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app must be assigned before the try block, because the catch logs through it.
        app = (OsmandApplication) getApplication();

        setContentView(R.layout.predzakazlayout);
        TextView emptyView = ((TextView) findViewById(R.id.emptyPredz));
        try {
            new ArrayList<>();
            // always fails; the error is only logged
            throw new NullPointerException();
        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
