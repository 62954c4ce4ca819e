/*
 * Shows a server page in a WebView by POSTing the application's idBort, firmId and
 * getPackageNameParam values to a driverService2/oferta.php endpoint. onCreate builds the view and
 * turns off JavaScript and file access, then calls postOferta. postOferta takes the target from
 * the intent's webServerAdress extra, or from the application's host list when that extra is
 * empty. The Back key first walks back through the WebView's history, and the default back action
 * runs only once canGoBack is false.
 */
package telsanix.activity.leftmenu.registration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.EdgeToEdgeActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class OfertaActivity extends EdgeToEdgeActivity {

    public WebView webView;
    public OsmandApplication app;

    public OfertaActivity() {
        new Handler();
    }

    /**
     * Passes the incoming context through the application's wrapContext before the activity uses
     * it, so resources resolve through the wrapped context. The cast assumes the application
     * context is an OsmandApplication.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication appl = (OsmandApplication)newBase.getApplicationContext();
        super.attachBaseContext(appl.wrapContext(newBase));
    }

    /**
     * Skips the history check done in onKeyDown and always runs the default back action.
     */
    public void backOnClick(View v) {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // requestWindowFeature throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_oferta);

        try {
            app = (OsmandApplication) this.getApplication();

            webView = (WebView) findViewById(R.id.webview);
            // JavaScript and all file-URL access are switched off, and the page is only ever
            // loaded through postUrl.
            webView.getSettings().setJavaScriptEnabled(false);

            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            webView.getSettings().setAllowFileAccess(false);

            webView.setWebChromeClient(new WebChromeClient());
            // Runs after the settings above so the first load already uses them, and needs app and
            // webView assigned first.
            postOferta();
            webView.setOnKeyListener(
                    new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only the key-down half of BACK is consumed, and only while history
                            // exists. Returning false lets the activity handle the key.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (!webView.canGoBack()) {
                                    return false;
                                }
                                webView.goBack();
                                return true;
                            }
                            return false;
                        }
                    }
            );
        }catch (Exception ee) {
        }
    }

    // Posts the bort and firm data to the offer page of the given server, or of every known server
    public final void postOferta() {
        try {
            String n1= app.getPackageNameParam();
            String webAddress=getIntent().getStringExtra("webServerAdress");
            if(webAddress!=null && !webAddress.equals("")) {
                webAddress = webAddress + "/driverService2/oferta.php";
                // The body is form-encoded with each value passed through URLEncoder as UTF-8, so
                // a firmId of "a b" is sent as firmId=a+b. After encoding the text is plain ASCII.
                String data1 = "id_bort=" + URLEncoder.encode(app.idBort, "UTF-8") + "&firmId=" + URLEncoder.encode(app.firmId, "UTF-8") + "&firm_group="+URLEncoder.encode(n1, "UTF-8");
                webView.postUrl(webAddress, data1.getBytes());
            } else {
                ArrayList<String> lcHu=app.getServerHosts();
                for(int i=0;i<lcHu.size();i++){
                    webAddress="http://"+lcHu.get(i) + "/driverService2/oferta.php";
                    String data1 = "id_bort=" + URLEncoder.encode(app.idBort, "UTF-8") + "&firmId=" + URLEncoder.encode(app.firmId, "UTF-8")+"&firm_group="+URLEncoder.encode(n1, "UTF-8");
                    webView.postUrl(webAddress, data1.getBytes());
                }
            }
        }catch (Exception ee) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same history rule as the WebView key listener when the key reaches the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
