package com.example.listviewfilter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EdgeToEdgeActivity;
import unnamed.FirmFetchCallable;
import unnamed.FirmItemClickListener;
import unnamed.CustomSimpleAdapter;
import unnamed.FirmRowBinder;
import unnamed.FirmsLoadTask;
import unnamed.SearchTextWatcher;
import unnamed.SettingsFragment;
import unnamed.MultiComparator;
import unnamed.ActionThread;

import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.unused.driverActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Screen listing firms from the server. Choosing one writes that firm's settings into the
 * application object and preferences, then updates any other screens that are open.
 */
public class FirmsActivity extends EdgeToEdgeActivity {

    public static final int DEFAULT_INDEX = 0;
    public String filterText = "";
    public String filterValue = "";

    public ListView listView;

    public final ArrayList firmObjects = new ArrayList();
    public ArrayList firmNames;

    public ArrayList firmRows;
    public ArrayList firmCache;

    public JSONArray firmsJson;

    public final SearchTextWatcher textWatcher;

    public OsmandApplication app;

    public MaterialEditText searchView;
    public ProgressBar loadingView;
    public TextView statusView;

    public FirmsActivity selfRef;
    public TextView headerView;

    public FirmsActivity() {
        new Handler();
        textWatcher = new SearchTextWatcher(2, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        final FirmsActivity that = this;
        selfRef = that;

        setContentView(R.layout.main_act);

        try {
            searchView = (MaterialEditText) findViewById(R.id.search_view);
            loadingView = (ProgressBar) findViewById(R.id.loading_view);

            listView = (ListView) findViewById(R.id.list_view);
            statusView = (TextView) findViewById(R.id.empty_view);
            headerView = (TextView) findViewById(R.id.headerTextView);
        } catch (Exception e) {
            // views that cannot be looked up are left unset
        }

        app = (OsmandApplication) getApplication();

        firmNames = new ArrayList();
        firmCache = new ArrayList();

        firmRows = new ArrayList();

        String serverName = "https://" + app.primaryServerHost + "/driverService2/getFirmsJSON.php";

        String servers[] = new String[] { serverName };

        new FirmsLoadTask(this, 0).execute(servers);
    }

    public static void populateList(FirmsActivity context, ArrayList firms) {
        try {
            String from[] = { "name" };
            int[] to = { R.id.firmname };

            FirmRowBinder binder = new FirmRowBinder(16);

            CustomSimpleAdapter adapter = new CustomSimpleAdapter(context, context, firms, from, to, binder);
            ListView listView = context.listView;

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new FirmItemClickListener(context, 0));
        } catch (Exception e) {
        }
    }

    /**
     * Never returns null. Connection errors, non-array bodies and parse failures all give an empty
     * array, so callers cannot tell "no firms" from "request failed".
     */
    public static JSONArray fetchFirmsJson(OsmandApplication app2) {
        try {
            ArrayList pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("package_name", app2.getPackageNameParam()));

            String responseBody = requestFirmsFromAnyServer(app2, pairs);

            if (responseBody.equals("connectionerror")) {
                return new JSONArray();
            }

            // Only a body whose first character is "[" is parsed. Leading whitespace or an object
            // body gives an empty array.
            if (!responseBody.startsWith("["))
                return new JSONArray();

            JSONArray jsonAnswer = new JSONArray(responseBody);
            return jsonAnswer;
        } catch (Exception e) {
        }

        return new JSONArray();
    }

    /**
     * Queries the primary and secondary hosts in parallel and returns the first non-null body.
     * Returns "connectionerror" when both throw or return null; fetchFirmsJson checks for that
     * text.
     */
    public static String requestFirmsFromAnyServer(OsmandApplication app, ArrayList pairs) {
        String httpsLocal = "https://" + app.primaryServerHost + "/driverService2/getFirmsJSON.php";

        String httpsGlobal = "https://" + app.secondaryServerHost + "/driverService2/getFirmsJSON.php";

        List urls = Arrays.asList(new String[] { httpsLocal, httpsGlobal });

        // One thread per URL so the secondary request runs at the same time instead of waiting for
        // the primary.
        ExecutorService executor = Executors.newFixedThreadPool(urls.size());
        ExecutorCompletionService ecs = new ExecutorCompletionService(executor);

        ArrayList futures = new ArrayList();

        Iterator uit = urls.iterator();
        while (uit.hasNext()) {
            String tmp = (String)uit.next();
            FirmFetchCallable callable = new FirmFetchCallable(app, tmp, pairs, 1);

            Future winnerk = ecs.submit(callable); 
            futures.add(winnerk);
        }

        String result = "connectionerror";

        try {
            // take() is called once per submitted task. A task that throws or returns null just
            // moves on to the next completion.
            for (int x = 0; x < urls.size(); ++x) {
                try {
                    Future winner = ecs.take();

                    String candidateResult = (String)winner.get();
                    if (candidateResult != null) {
                        result = candidateResult;

                        // cancel and quit
                        for (Iterator it = futures.iterator(); it.hasNext(); ) {
                            Future f = (Future)it.next();
                            // This also cancels the finished winner. cancel on a completed future
                            // has no effect and returns false.
                            f.cancel(true);
                        }

                        return result;
                    }
                } catch (Exception e) {
                }
            }
        } finally {
            // shutdownNow interrupts any request still running, including on the early return, so
            // pool threads do not outlive this call.
            executor.shutdownNow();
        }

        return result;
    }

    public final void showFirms(ArrayList names) {
        try {
            searchView.setText("");

            firmNames = names;

            // firmRows is appended to here; the list's load (FirmsLoadTask kind 1) clears it and
            // builds it again from the same names.
            buildRows(names);

            if (firmRows.size() <= 0) {
                try {
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            } else {
                new FirmsLoadTask(this, 1).execute(new ArrayList[] { names });
                try {
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    public final void buildRows(ArrayList names) {
        try {
            // This checks firmNames rather than names. showFirms assigns firmNames = names just
            // before, so both refer to the same list there.
            if (firmNames.size() > 0) {
                // Sorts the caller's list in place, so the passed list and firmNames are reordered
                // too.
                Collections.sort(names, new MultiComparator(13));

                for (Iterator it = names.iterator(); it.hasNext(); ) {
                    String firmName = (String)it.next();

                    HashMap map = new HashMap();

                    map.put("name", firmName);
                    firmRows.add(map);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        // Requires searchView to have been found in onCreate.
        searchView.addTextChangedListener(textWatcher);

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle inState) {
        super.onSaveInstanceState(inState);

    }

    /**
     * Applies the firm whose "slugba" equals the given slug. With no match it uses index 0. If
     * firmObjects is empty, get(0) throws and the outer catch stops before anything is applied.
     * Any later exception also ends the method silently, leaving the steps already done in place.
     */
    public final void selectFirmBySlug(String newFirmSlug) {
        try {
            int idx = DEFAULT_INDEX;
            try {
                for (int i = 0; i < firmObjects.size(); i++) {
                    JSONObject obj = (JSONObject)firmObjects.get(i);
                    // getString throws when an object lacks "slugba". The inner catch then ends
                    // the search and keeps the index found so far, normally DEFAULT_INDEX.
                    boolean same = obj.getString("slugba").equals(newFirmSlug);

                    if (same) {
                        idx = i;

                        break;
                    }
                }
            } catch (Exception e) {
            }

            JSONObject firmObject = (JSONObject)firmObjects.get(idx);

            app.putSetting("model", "");
            app.putSetting("fotoButton", "");
            app.putSetting("listColor", "");

            app.firmId = OsmandApplication.getJsonString("id", firmObject);

            app.dispatcherPhone = OsmandApplication.getJsonString("phone_disp", firmObject);
            app.putSetting("phoneNumberCallBase", app.dispatcherPhone);

            String firmId = OsmandApplication.getJsonString("id", firmObject);
            LoginFormActivity.saveSlugbaId(firmId, OsmandApplication.getJsonString("id_slugbi", firmObject), app);

            String firmIdName = OsmandApplication.getJsonString("id", firmObject);
            LoginFormActivity.saveSlugbaName(firmIdName, OsmandApplication.getJsonString("slugba", firmObject), app);

            app.dbName = "";

            // the multi-server value wins when the firm provides one
            app.serverJarMulti = OsmandApplication.getJsonString("serverjar_multi", firmObject);
            // Null, empty and the literal text "null" all count as no multi-server value.
            if (app.serverJarMulti != null && !app.serverJarMulti.equals("null") && !app.serverJarMulti.equals("")) {
                app.serverJar = app.serverJarMulti;
            } else {
                app.serverJar = OsmandApplication.getJsonString("serverjar", firmObject);
            }
            app.putSetting("serverjar", app.serverJar);

            app.webServer = OsmandApplication.getJsonString("web_server", firmObject);
            app.webServerMulti = OsmandApplication.getJsonString("web_server_multi", firmObject);
            app.putSetting("webServerMulti", app.webServerMulti);

            app.port = 0;
            app.ipVpn = "";

            app.firmName = OsmandApplication.getJsonString("name", firmObject);

            app.numFirm = OsmandApplication.getJsonString("id", firmObject);
            app.putSetting("numfirm", app.numFirm);

            // dbName and ipVpn are always empty and port always 0 at this point.
            app.saveServerConfig(app.dbName, app.firmId, app.serverJar, 
                app.serverUser, app.webServer, app.port, app.ipVpn, app.firmName);

            SettingsActivity sa = app.settingsActivity;

            if (sa != null) {
                SettingsFragment sf = sa.settingsFragment;

                if (sf != null) {
                    sf.updateNumFirm(OsmandApplication.getJsonString("id", firmObject));
                }
            }

            driverActivity driver = driverActivity.current;
            if (driver != null) {
                String idFirm = OsmandApplication.getJsonString("id", firmObject);
                try {
                    Button gorodButton = (Button) driver.findViewById(R.id.gorodButton);
                    gorodButton.setText(idFirm);

                    TextView tv = driver.firmNumberField;
                    tv.setText(idFirm);
                } catch (Exception e) {
                    // A failure updating the driver screen is logged and does not stop the
                    // remaining steps.
                    driver.app.logException(e);
                }
            }

            if (LoginFormActivity.instance != null) {
                Intent localIntent1 = new Intent();
                localIntent1.putExtra("name_firm", app.firmName);
                localIntent1.putExtra("id_firm", app.numFirm);

                // -1 is Activity.RESULT_OK. A result is only set while the login form instance
                // exists.
                setResult(-1, localIntent1);
                LoginFormActivity.instance.showFirmName(app.firmName, app.numFirm);
            }

            app.refreshState();

            app.setActiveState(false);

            if (app.sidemenuActivity != null) {
                app.sidemenuActivity.updateSideMenuItems();
            }

            Thread t = new ActionThread(2, this);
            t.start();
        } catch (Exception e) {
        }
    }
}
