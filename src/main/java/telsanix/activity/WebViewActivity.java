/*
 * Shows a server page in a WebView with JavaScript enabled, choosing the page from the intent
 * extras and appending values held by the application object as query parameters. The back key
 * steps back through the page history before leaving the screen.
 */
package telsanix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URLEncoder;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class WebViewActivity extends Activity {

	OsmandApplication app;
	private String category = "";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		app = (OsmandApplication) getApplication();
		try {

			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);

			String rating = app.c(R.string.rating);
			String blig = app.c(R.string.blig);
			category = rating;

			// The regim parameter is "b" only when the stored bort_option1 value equals the blig
			// string, otherwise "r".
			String borts = app
			.x("bort_option1");
			 if (borts.equals(blig)) {
			 category = blig;
			 } else
			 category = rating;
			String rez;
			 if (category.equals(blig))
			 rez = "b";
			 else
			 rez = "r";

			String idnews = getIntent().getStringExtra("id");
			String page = getIntent().getStringExtra("action");
			String language = app.d("language");

			// Pages are chosen in order: a non-empty id opens onenews.php for that id, else a
			// non-empty action names the page, e.g. "help" loads driver/help.php, else index.php
			// is loaded.
			if (idnews != null && !idnews.equals("")) {
				webView.loadUrl("http://" + app.Q()
						+ "/driverService/driver/onenews.php?regim=" + rez
						+ "&REMOTE_ADDR=" + app.bm + "&DB_PORT="
						+ String.valueOf(app.bn) + "&id_bort="
						+ app.aN + "&DBNAME=" + app.cE + "&id="
						+ URLEncoder.encode(idnews) + "&poz="
						+ URLEncoder.encode(app.bu) + "&phone="
						+ URLEncoder.encode(app.e) + "&language="
						+ URLEncoder.encode(language));
			} else if (page != null && !page.equals(""))
				webView.loadUrl("http://"
						+ app.Q() + "/driverService/driver/" + URLEncoder.encode(page)
						+ ".php?regim=" + rez + "&REMOTE_ADDR=" + app.bm
						+ "&DB_PORT=" + String.valueOf(app.bn)
						+ "&id_bort=" + app.aN
						+ "&DBNAME=" + app.cE + "&poz="
						+ URLEncoder.encode(app.bu)
						+ "&phone="
						+ URLEncoder.encode(app.e) + "&language="
						+ URLEncoder.encode(language));
			else
				webView.loadUrl("http://"
						+ app.Q() + "/driverService/index.php?regim="
						+ rez + "&REMOTE_ADDR=" + app.bm + "&DB_PORT="
						+ String.valueOf(app.bn)
						+ "&id_bort=" + app.aN
						+ "&DBNAME=" + app.cE + "&poz="
						+ URLEncoder.encode(app.bu)
						+ "&phone="
						+ URLEncoder.encode(app.e) + "&language="
						+ URLEncoder.encode(language));

			webView.setWebChromeClient(new WebChromeClient());

		} catch (Exception e) {
			// Any failure is passed to app.a, and setup stops at the failing step, so the chrome
			// client may not be set.
			app.a(e);
		}
	}
	WebView webView;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Проверяем нажатие кнопки 'BACK'
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
