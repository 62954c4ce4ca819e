/*
 * Shows the detail page of one order inside a WebView. onCreate configures the WebView, asks
 * buildProxyUrl for a base address built from the server URL and the proxy settings, and passes it
 * to loadOrderDetail. loadOrderDetail appends the order id from the launching intent and the
 * stored token. The hardware back key steps back through the WebView's history before leaving the
 * activity.
 */
package telsanix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.EdgeToEdgeActivity;
import unnamed.MultiWebViewClient;
import unnamed.ServerRequestKt;
import unnamed.ViewClickHandler;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class WebViewActivitySostav extends EdgeToEdgeActivity {
    public OsmandApplication app;

    public WebView webView;

    @Override
    protected void attachBaseContext(Context fromContext) {
        // The application context must be an OsmandApplication or the cast throws. The activity's
        // base context is whatever wrapContext returns for the incoming one.
        OsmandApplication appp = (OsmandApplication)fromContext.getApplicationContext();
        Context context = appp.wrapContext(fromContext);
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        app = (OsmandApplication) getApplication();
        // When this returns true, setup stops here and webView is never assigned.
        if (ServerRequestKt.showUnavailableAndFinish(this, app)) {
            return;
        }
        // Any exception during setup, including one thrown inside buildProxyUrl, is logged instead
        // of escaping onCreate.
        try {

            webView = (WebView) findViewById(R.id.webview);

            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportZoom(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);

            ImageView b = (ImageView) findViewById(R.id.imageButtonBackOnClick);
            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(new ViewClickHandler(10, this));

            webView.setWebViewClient(new MultiWebViewClient(2, this));

            String url = buildProxyUrl();
            loadOrderDetail(url);

        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public final String buildProxyUrl() {
        String ruProxyDomain = app.getSetting("ru_proxy_domain");
        String proxyServer = app.getSetting("https_proxy_server");

        String result = app.getServerUrl();

        if (!app.serverNumber.equals("1")) {
            // Splitting on ':' also splits at the scheme separator, so a URL with an explicit port
            // gives three parts. The zero padding below needs a server number of at most four
            // characters; a longer one makes substring throw.
            String[] parts = result.split(":");
            // Server number padded with zeros to four digits
            String com4_normalized = "0000".substring(app.serverNumber.length()) + app.serverNumber;

            if (parts.length == 3 && parts[2].length() == 4) {
                if (!ruProxyDomain.equals("")) {
                    result = new StringBuilder("https://").append(ruProxyDomain).append(":35").append(parts[2].substring(2)).toString();
                } else if (!proxyServer.equals("")) {
                    result = new StringBuilder("https://").append(com4_normalized).append(".").append(proxyServer).append(":35").append(parts[2].substring(2)).toString();
                }
            } else if (!proxyServer.equals("")) {
                result = "https://" + com4_normalized + "." + proxyServer;
            }
        }
        return result;
    }

    public final void loadOrderDetail(String domain) {
        String orderId = getIntent().getStringExtra("id_order");
        String tokenWs = app.getSetting("token_ws");

        String url = domain + "/appFrame/viewOrderDetail" + ("?orderId=" + orderId + "&token=" + tokenWs);
        if (orderId == null || orderId.equals("") || tokenWs.equals("")) {
            Toast.makeText(this, "Пустой параметр id или token", Toast.LENGTH_SHORT).show();
            return;
        }
        this.webView.loadUrl(url);
    }

    public static final int defaultCode = 0;

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any; at the first page the default
        // handling takes over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                String url = this.webView.getUrl();
                this.webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
