package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import java.util.HashMap;

import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/** Sends the registration and login requests to the firm's driverApi.php. */
public class RequestManager {
    public final OsmandApplication app;
    public final RequestQueue requestQueue;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestManager(OsmandApplication app) {
        this.app = app;
        // what Volley.newRequestQueue builds from API 9 on; its older branch needs Apache's HttpClient, which the JVM lacks
        requestQueue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /** Posts params to getServerUrl()/driverService2/driverApi.php (40 s, no retry): DispatchTask2 kind 9. */
    public void send(HashMap<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        new DispatchTask2(this, errorListener, params, listener, 9).run();
    }

    /** The message shown for a failed request. */
    public static String getErrorMessage(OsmandApplication app, VolleyError e) {
        if (e instanceof NoConnectionError || e instanceof TimeoutError)
            return app.getLocalizedString(R.string.volley_error_no_connection);
        return app.getLocalizedString(R.string.volley_error_generic);
    }
}
