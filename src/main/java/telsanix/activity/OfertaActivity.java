/*
 * Loads an offer page into a WebView by sending a form-encoded POST with the board id, firm id and
 * firm group held by the application object. The target is the server address passed in the launch
 * intent or, when none is given, each address the application knows. JavaScript and file access
 * are turned off before loading. The back key steps through the WebView's history before it leaves
 * the activity.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.WebViewKeyListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class OfertaActivity extends Activity {

    public WebView webView;
    public OsmandApplication osmandApp;

    public OfertaActivity() {
        new Handler();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        requestWindowFeature(1);
        super.onCreate(bundle);
        setContentView(R.layout.webview_oferta);
        // Any failure during setup is only printed, so the activity stays open, possibly with an
        // empty page and no key listener.
        try {
            osmandApp = (OsmandApplication) getApplication();
            webView = (WebView) findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            // Turned off before the first load, so the posted page can neither run scripts nor
            // read local files.
            webSettings.setJavaScriptEnabled(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccess(false);
            webView.setWebChromeClient(new WebChromeClient());
            postOfertaRequests();
            webView.setOnKeyListener(new WebViewKeyListener(this, 1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void postOfertaRequests() {

        try {
            String firmGroup = osmandApp.getFirmGroup();
            String webServerIP = getIntent().getStringExtra("webServerAdress");
            // A null or empty intent extra falls back to the server list below.
            if (webServerIP != null && !webServerIP.equals("")) {
                String url = "http://" + webServerIP + "/driverService2/oferta.php";
                String idBort = osmandApp.idBort;
                String firmId = osmandApp.firmId;
                // URLEncoder puts each value into form encoding, so for example 12 A becomes 12+A.
                // The body is then pure ASCII, and getBytes with the default charset gives the
                // same bytes. A null value makes encode throw; the outer catch prints it and
                // nothing more is posted.
                String postData = "id_bort=" + URLEncoder.encode(idBort, "UTF-8") + "&firmId=" + URLEncoder.encode(firmId, "UTF-8") + "&firm_group=" + URLEncoder.encode(firmGroup, "UTF-8");
                webView.postUrl(url, postData.getBytes());
            } else {
                // No server given: post the request to every known server
                ArrayList<String> webServerIPs = osmandApp.getServerAddresses();
                // Each postUrl starts a new load in the same WebView; with an empty address list
                // nothing is loaded.
                for (int i = 0; i < webServerIPs.size(); i++) {
                    String url = "http://" + webServerIPs.get(i) + "/driverService2/oferta.php";
                    String idBort = osmandApp.idBort;
                    String firmId = osmandApp.firmId;
                    String postData = "id_bort=" + URLEncoder.encode(idBort, "UTF-8") + "&firmId=" + URLEncoder.encode(firmId, "UTF-8") + "&firm_group=" + URLEncoder.encode(firmGroup, "UTF-8");
                    webView.postUrl(url, postData.getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(((OsmandApplication) context.getApplicationContext()).wrapContext(context));
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back moves one page back in the WebView while it has history; only when it has none does
        // the default handling close the activity.
        if (i == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Bound as a layout click handler; it has the same effect as pressing back when the WebView
     * has no history.
     */
    public void backOnClick(View v) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
