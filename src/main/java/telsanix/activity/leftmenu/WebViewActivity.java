/*
 * Hosts a JavaScript-enabled WebView that opens the driver service pages on the server. onCreate
 * may stop early through showUnavailableAndFinish. Otherwise it configures the view and either
 * hands a multi-server setting to WebServerLoader on a new thread or calls loadStartPage with the
 * default server URL. loadStartPage builds the page path from the intent's "id" and "action"
 * extras plus a query string describing the board, the user and the app. The back key walks the
 * web history before leaving the screen.
 */
package telsanix.activity.leftmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.net.URLEncoder;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import unnamed.ViewClickHandler;
import unnamed.WebServerLoader;
import unnamed.BaseActivity;
import unnamed.ServerRequestKt;
import unnamed.MultiWebViewClient;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class WebViewActivity  extends BaseActivity {
	/**
	 * Stays null when onCreate stops before findViewById, which is why onDestroy checks it.
	 */
	public WebView webView;
	/**
	 * Passed to WebServerLoader as its third argument.
	 */
	public static final int DEFAULT_VALUE = 0;
	public String boardOption="";
	/**
	 * Holds only the query string, starting with "?", not the full address.
	 */
	public String url;


	public OsmandApplication app;
	@Override
	public final void attachBaseContext(Context newBase) {
		// Runs before onCreate, so the application is taken from the incoming context.
		OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		Context context = app.wrapContext(newBase);
		super.attachBaseContext(context);
	}






	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		app = (OsmandApplication) getApplication();
		// When this returns true, none of the view setup below runs and webView stays null.
		if (ServerRequestKt.showUnavailableAndFinish(this, app)) {
			return;
		}
		try {
			webView = (WebView) findViewById(R.id.webview);
			ImageView imageButton = (ImageView) findViewById(R.id.imageButtonBackOnClick);
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setOnClickListener(new ViewClickHandler(9,this));

			try {
				// Updates the security provider through Google Play services when possible; if
				// that is unavailable or needs repair, the page still loads.
				ProviderInstaller.installIfNeeded(this);
			} catch (GooglePlayServicesNotAvailableException e) {
			} catch (GooglePlayServicesRepairableException e) {
			}
			final WebSettings webSettings = webView.getSettings();
			webSettings.setDomStorageEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setSupportZoom(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setJavaScriptEnabled(true);
			webView.setWebViewClient(new MultiWebViewClient(1,this));



	String	multi=app.getSetting("webServerMulti");


	// A value with at least one ';' is treated as a server list and handed to the loader thread.
	// Null, "null", empty or no separator falls back to the single server URL.
	if (multi!=null&&!multi.equals("null")&&!multi.equals("")&&multi.contains(";")) {

		new Thread(new WebServerLoader(this, multi, DEFAULT_VALUE)).start();
	}
	else
	{
		loadStartPage(app.getServerUrl());
	}
		}
			catch (Exception e)
		{
			app.logException(e);
		}

	}





	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// If the current URL contains the hard-coded host string, back closes the screen
			// instead of stepping through history.
			String t =webView.getUrl();
			if (t.contains("unitpay.ru"))
			{
				finish();
			}
			else {
				String c =webView.getUrl();
				webView.goBack();
			}
			// Consuming the key keeps the default handling from closing the activity while history
			// remains.
			return true;
		}

		// If it wasn't the Back key or there's no web page history, bubble up to the default
		// system behavior
		return super.onKeyDown(keyCode, event);
	}




	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	public final void loadStartPage(String serv)
	{
		String cP = app.getLocalizedString(R.string.rating);
		String sspd = app.getLocalizedString(R.string.blig);

		boardOption= cP;

		// regim becomes "b" only when the stored bort_option1 equals the localized blig string,
		// and "r" otherwise.
		if(app.getSetting("bort_option1").equals(sspd))
		{
			boardOption =sspd;
		}
		else
			boardOption  = cP;
		String regim ="r";

		if (boardOption.equals(sspd)) {
			regim = "b";
		}
		String id = this.getIntent().getStringExtra("id");
		String action = this.getIntent().getStringExtra("action");
		String language=app.getLanguageCode();

		// Every value is URL-encoded except id and firmId, which are appended as they are.
		String fbtoken =   URLEncoder.encode(app.getFbToken());
		String or = URLEncoder.encode(app.getAppVersion());
		this.url = "?regim=" + regim
				+ "&id_bort=" + URLEncoder.encode(app.idBort)
				+ "&id=" + id
				+ "&poz=" + java.net.URLEncoder.encode(app.boardPosition)
				+ "&phone=" + URLEncoder.encode(app.login)
				+ "&language=" + URLEncoder.encode(language)
				+ "&fbtoken=" + fbtoken
				+ "&firmId=" + app.firmId
				+ "&ver=" + or
				+ "&os=android";

		String l;

		// A non-empty id opens onenews.php, otherwise a non-empty action opens
		// driver/<action>.php, otherwise index.php. For example, a null id and the action "news"
		// give serv plus "/driverService2/driver/news.php?regim=r&..." followed by the remaining
		// parameters.
		if(id!=null) {

			if (!id.equals(""))
				l=serv+"/driverService2/driver/onenews.php"+url;
			else
			if (action!=null) {

				if (!action.equals(""))
					l = serv + "/driverService2/driver/" + action + ".php" + url;
				else

					l=serv+"/driverService2/index.php"+url;

			}
			else
				l=serv+"/driverService2/index.php"+url;

		}
		else if (action!=null) {

			if (!action.equals(""))
				l = serv + "/driverService2/driver/" + action + ".php" + url;
			else

				l=serv+"/driverService2/index.php"+url;

		}
		else
			l=serv+"/driverService2/index.php"+url;

		webView.loadUrl(l);
	}

}
