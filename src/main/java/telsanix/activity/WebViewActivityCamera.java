/*
 * Hosts a full-screen WebView that loads the URL from the "url" extra, with JavaScript, DOM
 * storage and media playback without a user gesture enabled. If
 * ServerRequestKt.showUnavailableAndFinish returns true, onCreate returns early and webView stays
 * unassigned. Both pausing and back destroy the WebView and finish the activity. Saving and
 * restoring instance state is delegated to the WebView.
 */
package telsanix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import unnamed.WebChromeClientCallback;
import unnamed.EdgeToEdgeActivity;
import unnamed.ServerRequestKt;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class WebViewActivityCamera extends EdgeToEdgeActivity {
    public static WebViewActivityCamera instance;
    public WebView webView;

    public OsmandApplication app;

    @Override
    public final void attachBaseContext(Context base) {
        Context preparedContext = ((OsmandApplication) base.getApplicationContext()).wrapContext(base);
        super.attachBaseContext(preparedContext);
    }

    @Override
    public final void onBackPressed() {
        // Destroys the view and finishes without calling super.onBackPressed.
        webView.destroy();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        instance = this;

        app = (OsmandApplication) this.getApplication();
        if (ServerRequestKt.showUnavailableAndFinish(this, app)) return;


        try {
            Intent intent = getIntent();

            webView = (WebView) findViewById(R.id.webview);
            WebSettings wbSettings = webView.getSettings();
            wbSettings.setDomStorageEnabled(true);
            wbSettings.setLoadWithOverviewMode(true);
            wbSettings.setUseWideViewPort((true));
            wbSettings.setDefaultTextEncodingName("utf-8");
            wbSettings.setJavaScriptEnabled(true);
            // The chrome client receives this activity and the index 0.
            webView.setWebChromeClient(new WebChromeClientCallback(this,0));
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            String url = intent.getStringExtra("url");
            // A null or empty url shows a short toast and leaves the page blank.
            if (url != null && !url.equals("")) {

                webView.loadUrl(url);
            } else {
                String message = "Пустой параметр url";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            app.logException(e);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause, such as leaving the foreground, destroys the WebView and ends the activity.
        webView.destroy();
        finish();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

}
