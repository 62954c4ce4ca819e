/*
 * Opens a URL passed in the launching intent inside a WebView, as a POST when the intent also
 * carries postData. onCreate configures the WebView and adjusts the header, rendering and chrome
 * client to substrings in the URL. It stores url and postData in fields and calls loadPage once
 * the view has a non-zero size. onResume calls loadPage again, and the urlLoadStarted flag keeps
 * the page from loading twice. Back goes through closeActivity, and onDestroy tears the WebView
 * down completely.
 */
package telsanix.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ActionClickListener;
import unnamed.ServerRequestKt;
import unnamed.EdgeToEdgeActivity;
import unnamed.LayoutReadyListener;
import unnamed.MultiWebViewClient;
import unnamed.PermissionRequestHandler;
import unnamed.WebChromeClientCallback;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class WebViewActivityUrl extends EdgeToEdgeActivity {

    @Override
    protected void attachBaseContext(Context fromContext) {
        // Same context wrapping as the order-detail activity: the application context must be an
        // OsmandApplication, and its wrapContext result becomes the base context.
        OsmandApplication appp = (OsmandApplication)fromContext.getApplicationContext();
        Context context = appp.wrapContext(fromContext);
        super.attachBaseContext(context);
    }

    /**
     * Speaker state as toggled in this activity. It starts false and alone decides the button
     * icon, whatever AudioManager reports.
     */
    public boolean speakerOn = false;
    public AudioManager audioManager;
    public String url;
    public String postData;
    /**
     * Set once loadPage commits to a load, so later calls from onResume or a layout callback do
     * nothing.
     */
    public boolean urlLoadStarted; 
    public boolean showHint;

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Both onBackPressed and the back key route here. The close command is sent only while
     * connected, but the skip_exit_after_webview_back setting is written every time before
     * finishing.
     */
    public final void closeActivity() {
        OsmandApplication app = ((OsmandApplication) getApplication());
        if(app.isConnected()) {
            app.sendCommand("01:driver_call_to_client:close_call_activity");
        }
        app.putSetting("skip_exit_after_webview_back", "true");
        finish();
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        app = (OsmandApplication) getApplication();
        if (ServerRequestKt.showUnavailableAndFinish(this, app)) {
            return;
        }
        try {
            webView = (WebView) findViewById(R.id.webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setJavaScriptEnabled(true);

        // setForceDark exists from API 29 and setAlgorithmicDarkeningAllowed from API 33, so each
        // is guarded by the version. Together they stop the system from darkening the page under a
        // dark theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            webSettings.setAlgorithmicDarkeningAllowed(false);
        }
 
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.setWebViewClient(new MultiWebViewClient(3, this));
            webView.setBackgroundColor(Color.WHITE);
            webView.setWebChromeClient(new WebChromeClientCallback(this, 1));
            findViewById(R.id.webviewProgress).setVisibility(View.VISIBLE);

            ImageView toggleSpeakerButton = (ImageView) findViewById(R.id.toggleSpeakerButton);

            String url = getIntent().getStringExtra("url");

            TextView headerTitle = findViewById(R.id.headerTitle);
            // The header changes only for URLs containing this substring, matched
            // case-insensitively. With id_trip present it reads as editing a trip, otherwise as
            // creating one.
            if (headerTitle != null && url != null && url.toLowerCase().contains("blablacar")) {
                if (url.toLowerCase().contains("id_trip")) {
                    headerTitle.setText("Редактирование поездки");
                } else {
                    headerTitle.setText("Создание поездки");
                }
            }

            if (url != null && url.toLowerCase().contains("blablacar")) {
                // URLs with that same substring are rendered in a software layer instead of
                // hardware.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // This replaces the chrome client installed above, so for matching URLs
            // PermissionRequestHandler, not WebChromeClientCallback, receives chrome events. The
            // speaker toggle is shown only in this case.
            if (url != null && (url.contains("achat.driver-app.example") || url.contains("achat"))) {
                webView.setWebChromeClient(new PermissionRequestHandler(this));
                toggleSpeakerButton.setVisibility(View.VISIBLE);
            }

            // Lets media on the page start playing without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            toggleSpeakerButton.setOnClickListener(new ActionClickListener(this, 0));


            ImageView b = (ImageView) findViewById(R.id.imageButtonBackOnClick);
            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(new ActionClickListener(this, 1));

            String postData1 = getIntent().getStringExtra("postData");

            // The local url shadows this field. Copying both values into fields is what lets
            // loadPage run later from onResume or a layout callback.
            this.url = url;
            this.postData = postData1;

            // Load only once the WebView has been laid out
            if(webView != null) {
                // A WebView with zero width or height has not been laid out yet; in that case
                // loading waits for the global layout listener.
                if(webView.getWidth() > 0 && webView.getHeight() > 0) {
                    loadPage();
                } 
                else {
                    webView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(8, this));
                }
            }

        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * While the URL is null or the view still has no size, this returns without setting the flag,
     * so a later call can retry. Past those checks the flag is set first, so an empty URL shows
     * its toast once and is never retried. Non-empty postData is sent as a POST body in the
     * platform default charset; otherwise a plain load is made.
     */
    public final void loadPage() {
        if (urlLoadStarted || webView == null || url == null) return;
        if (webView.getWidth() == 0 || webView.getHeight() == 0) return;
        urlLoadStarted = true;
        String u = url;
        String postData = this.postData;
        if (postData != null && !postData.isEmpty()) {
            webView.postUrl(u, postData.getBytes());
        } else {
            if (u == null || u.equals("")) {
                Toast.makeText(this, "Пустой параметр url", Toast.LENGTH_SHORT).show();
                return;
            }
            webView.loadUrl(u);
        }
    }

    public static final int defaultCode = 0;

    @Override
    protected void onDestroy() {
        // Teardown stops loading, drops the cache including disk files, clears history and blanks
        // the page. It then runs a script that closes each socket in window.WebSocket.connections;
        // the || {} fallback makes the loop empty when the page keeps no such map.
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.evaluateJavascript(
                "(function() {" +
                "    if (window.WebSocket) {" +
                "        for (let ws of Object.values(window.WebSocket.connections || {})) {" +
                "            ws.close();" +
                "        }" +
                "    }" +
                " })();",
                null
            );

            // Clients are detached before destroy so no further callbacks reach the finishing
            // activity. Clearing the field makes onResume and onSaveInstanceState skip the
            // destroyed view.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the activity through closeActivity instead of navigating page
        // history, and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers acts process-wide, resuming JavaScript timers for all WebViews.
            // loadPage is retried here in case the page was not loaded yet; otherwise the flag
            // makes the call a no-op.
            webView.onResume();
            webView.resumeTimers();
            loadPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (webView != null) {
            // Also writes the WebView's back/forward list into the same bundle.
            webView.saveState(savedInstanceState);
        }
    }

    /**
     * Needs audioManager, which onCreate sets. Both branches use communication mode and differ
     * only in speakerphone routing; the icon follows the speakerOn flag.
     */
    public final void toggleSpeaker() {
        speakerOn = !speakerOn;

        if (speakerOn) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }

        ImageView toggleSpeakerButton = (ImageView) findViewById(R.id.toggleSpeakerButton);
        toggleSpeakerButton.setImageResource(speakerOn ? R.drawable.sound : R.drawable.no_sound);

        boolean isSpeakerOn = audioManager.isSpeakerphoneOn();
    }

    public WebView webView;
    public OsmandApplication app;
}
