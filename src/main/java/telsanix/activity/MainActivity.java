/*
 * Runs the driver client's main tabbed screen. onCreate picks a portrait or landscape layout and
 * takes a screen wake lock. It builds every tab spec once and adds tabs according to settings,
 * while the status area, balance, board id and online button mirror connection state kept on the
 * shared application object. Other components call the public update methods (ping state, status
 * string, tab badges, price) to refresh this screen; the badge methods address tabs by position,
 * so they depend on the add order used in onCreate and rebuildTabs. Click handlers start the
 * server connection, send free and busy commands, and hand the order's coordinates to an external
 * navigator, offering a download when it is missing. Most fields and views are assigned in
 * onCreate, so the other methods assume it has run.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.Lifecycle;

import unnamed.CancelDeleteListener;
import unnamed.CancelUpdateListener;
import unnamed.DeleteProgramListener;
import unnamed.DialogKeyListener;
import unnamed.DownloadApkListener;
import unnamed.GestureListener;
import unnamed.MemoryCheckTask;
import unnamed.NavigateUriBuilder;
import unnamed.NavigationClient;
import unnamed.OkDialogListener;
import unnamed.PendingCall;
import unnamed.PlayMarketListener;
import unnamed.WifiScanReceiver;

import telsanix.activity.leftmenu.HistoryActivity;
import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.activity.tab.SquareActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.tab.myPredzakazActivity;
import telsanix.activity.unused.DebugActivity;
import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class MainActivity extends TabActivity implements OnInitListener,	OnCheckedChangeListener {
	public boolean dialogShown=false;
	public String pendingTab=null;
	public boolean gpsActive=false;
	private final float touchSlopX = 10;
	private final float touchSlopY = 10;

	private GestureDetector gestureDetector;
	private TextView priceText = null;
	private ImageView statusIcon = null;
	public Context appContext;
	public RelativeLayout statusLayout;
	private Button mapButton;
	public long lastConnectTime;
	public TextView topCenterText = null;
	public TextView idText = null;
	public Button freeButton;
	public Button busyButton;
	private AudioManager audioManager;
	private boolean landscape;
	private Handler memoryHandler;
	/**
	 * Set to the newest instance in onCreate. Other code reads coordinatesMessage through it, and
	 * onDestroy releases the wake lock only while this still points at the instance being
	 * destroyed.
	 */
	public static MainActivity instance = null;
	public OsmandApplication app;
	public Resources resources;
	public TextView statusText;
	private TabSpec mapTab;
	private ImageView soundButton;
	public TabHost tabHost = null;
	public TabSpec gprsTab = null;
	public TabSpec historyTab = null;
	public TabSpec predzakazTab = null;
	TabSpec taxometrTab = null;
	private TabSpec chatTab;
	public TabSpec debugTab = null;
	public TabSpec squareTab;
	/**
	 * True between onPause and onResume.
	 */
	public boolean paused = false;
	/**
	 * Cleared at the end of a successful rebuildTabs; isPending exposes it.
	 */
	public boolean tabsPending = false;
	public boolean mapVisible = true;
	public Button onlineButton = null;
	/**
	 * coordinatesMessage is loaded from resources in onCreate. connectingMessage is built by
	 * startConnection from the connecting text and the server name, and is shown again when the
	 * screen finds the connection thread still running.
	 */
	public String coordinatesMessage = "";
	public String connectingMessage = "";
	public PendingCall pendingCall = null;
	public Handler handler = new Handler();
	public Date lastDate = null;
	/**
	 * Highest index nextTab may move to. rebuildTabs sets it to 4, plus one for the taxometer tab
	 * and one for the debug tab, so both enabled gives 6.
	 */
	private int lastTabIndex = 4;
	private int predzakazCount = 0;
	boolean busy = false;
	public String mapDir = "map";
	public String mapApkName = "driverMap.apk";
	public String mapApkNameB = "driverMapb.apk";
	long lastUpdate = 0;
	/**
	 * Drawable id last chosen for the preorder tab; 0 until one is chosen.
	 */
	private int predzakazIcon = 0;
	/**
	 * Last value given to handlePingState. A state acts only when it differs from this, so
	 * repeated identical reports change nothing.
	 */
	private String lastPingState = "";
	/**
	 * Registered on the application only in test mode in onCreate; onDestroy unregisters it under
	 * the same test-mode check, keeping the two calls paired.
	 */
	private final BroadcastReceiver wifiReceiver = new WifiScanReceiver(this);

	/**
	 * Aims a build-route intent at one package and asks the package manager whether any activity
	 * there accepts it. If none does, the download dialog for that package opens. Otherwise the
	 * navigator starts, with destination extras only when both coordinates are non-zero, so an
	 * order without a location opens it with no target. Exceptions are only logged.
	 */
	public final void openYandexRoute(double lat, double lon) {
		try {
			Intent intent = new Intent(
					"ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
			intent.setPackage("ru.yandex.yandexnavi");
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(
					intent, 0);

			if ((list == null) || (list.size() == 0)) {
				String needAppMess = getResources().getString(
						R.string.download_yandex);
				showUpdateDialog(
						app.getLocalizedString(R.string.download_yandex_navigator),
						needAppMess, "yandexnavi.apk", this,
						"ru.yandex.yandexnavi");
			} else {
				if ((lat != 0.0f) && (lon != 0.0f)) {
					intent.putExtra("lat_to", lat);
					intent.putExtra("lon_to", lon);
					startActivity(intent);
				} else {
					startActivity(intent);
				}
			}
		} catch (Exception ex) {
			app.logException(ex);
		}
	}

	/**
	 * Sends the current order's point (app.orderLat, app.orderLon) to the navigator named by the
	 * pref_navi setting. When the setting is unset, the default is the value of the last branch if
	 * naviGoogleDefault is 1, or the value handled by openYandexRoute otherwise. Each of the four
	 * recognized values checks that its target package can take the intent, or falls back to
	 * showUpdateDialog. Any other value does nothing.
	 */
	public void bunnonOnMapClick(View view) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		String navi = "";
		if (app.naviGoogleDefault == 1) {
			navi = settings.getString("pref_navi", "Google");

		} else {
			navi = settings.getString("pref_navi", "Yandex");
		}

		if (navi.equals("Yandex")) {
			openYandexRoute(app.orderLat, app.orderLon);
		} else if (navi.equals("Osmand")) {
			double lat = app.orderLat;
			double lon = app.orderLon;
			try {
				app.logMessage("startOsmand");
				// The VIEW link is checked against its resolvers, and the navigator counts as
				// installed only when one resolving activity belongs to its package, because other
				// apps may also answer an http link.
				String uri = String
						.format("http://download.osmand.net/go?lat=%s&lon=%s&z=16",
								lat, lon);
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(uri));
				List<ResolveInfo> list = getPackageManager()
						.queryIntentActivities(intent, 0);
				boolean osmand = false;
				if ((list != null)) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).activityInfo.packageName
								.equals("net.osmand")) {
							osmand = true;
						}
					}
				}
				if (osmand == false) {
					app.logMessage("startOsmand1 " + list.toString());
					String needAppMess = getResources().getString(
							R.string.download_osmand);
					showUpdateDialog(
							app.getLocalizedString(R.string.download_yandex_navigator),
							needAppMess, "net.osmand.apk", this, "net.osmand");
					app.logMessage("startOsmand1_2 " + list.toString());
				} else {
					// The route request goes through NavigationClient with start 0,0, no start or
					// destination names, the car profile and force set to true; NavigateUriBuilder
					// receives the parameter map as its params.
					NavigationClient client = new NavigationClient(this);
					Map<String, String> params = new HashMap<String, String>();
					params.put("start_lat", String.valueOf(0d));
					params.put("start_lon", String.valueOf(0d));
					params.put("start_name", null);
					params.put("dest_lat", String.valueOf(lat));
					params.put("dest_lon", String.valueOf(lon));
					params.put("dest_name", null);
					params.put("profile", "car");
					params.put("force", String.valueOf(true));
					NavigateUriBuilder request = new NavigateUriBuilder();
					request.params = (HashMap) params;
					client.send(request);
				}
			} catch (Exception ex) {
				app.logException(ex);
				app.logMessage("startOsmand Exception ");
			}
		} else if (navi.equals("CityGuide")) {
			double lat = app.orderLat;
			double lon = app.orderLon;
			Intent intent;
			try {
				boolean rez = true;
				intent = new Intent();
				intent.setPackage("cityguide.probki.net");
				// Resolvers are queried while the intent carries only the package, before action
				// and type are set, so the check only asks whether that package has any matching
				// activity. The SEND text then carries a command that sets a route to, and a view
				// of, the order point.
				List<ResolveInfo> list = getPackageManager()
						.queryIntentActivities(intent, 0);
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"cgcmd delroute setroute 1 " + lat + " " + lon
								+ " view " + lat + " " + lon
								+ " 361 -1 100000");
				intent.setType("vnd.android.cursor.item/vnd.net.probki.cityguide.cmd");
				if ((list == null) || (list.size() == 0)) {
					rez = false;
				}
				if (rez == true) {
					startActivity(intent);
				} else {
					String needAppMess = getResources().getString(
							R.string.download_cityguide);
					showUpdateDialog(
							app.getLocalizedString(R.string.download_yandex_navigator),
							needAppMess, "cityguide.probki.net.apk", this,
							"cityguide.probki.net");
				}
			} catch (Exception e) {
				app.logException(e);
			}
		} else if (navi.equals("Google")) {
			// The navigation URI joins latitude and longitude with a comma and asks for driving
			// mode; the intent is pinned to one package so that its resolver list shows whether
			// that app is present.
			Uri gmmIntentUri = Uri.parse("google.navigation:q=" + app.orderLat + ","
					+ app.orderLon + "&mode=d");
			Intent mapIntent = new Intent("android.intent.action.VIEW",
					gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(
					mapIntent, 0);
			if ((list == null) || (list.size() == 0)) {
				String needAppMess = getResources().getString(
						R.string.download_google);
				showUpdateDialog(
						app.getLocalizedString(R.string.download_yandex_navigator),
						needAppMess, "com.google.android.apps.maps.apk", this,
						"com.google.android.apps.maps");
			} else {
				startActivity(mapIntent);
			}
		}
	}

	public static String buildMarketUrl(MainActivity activity, String package_) {
		PackageManager manager = activity.getApplicationContext()
				.getPackageManager();
		Uri uri = Uri.parse("market://details?id="+package_);
		Intent it = new Intent(Intent.ACTION_VIEW).setData(uri);
		if (it.resolveActivity(manager) != null) {
			return "market://details?id=" + package_;
		} else {
			return "https://play.google.com/store/apps/details?id="+package_;
		}

	}

	/**
	 * Each click flips app.muted, swaps the button icon, stores the new state and shows a toast
	 * naming the new state.
	 */
	public void bunnonOnSoundClick(View view) {
		try {
			ImageView soundButton = (ImageView) findViewById(R.id.buttonSound);
			// The state is kept in the "soundstate" setting as "mute" or "on"; any other value
			// counts as on.
			if (app.getSetting("soundstate").equals("mute") == true) {
				app.muted = false;
				soundButton.setImageResource(R.drawable.sound);
				app.putSetting("soundstate", "on");
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sound_is_included_in_the_squares),
						Toast.LENGTH_LONG).show();
			} else {
				app.muted = true;
				soundButton.setImageResource(R.drawable.mute);
				Toast.makeText(
						this,
						getResources().getString(
								R.string.sound_off_in_the_squares),
						Toast.LENGTH_LONG).show();
				app.putSetting("soundstate", "mute");
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Opens the taxometer activity's options menu when its tab ("TabTaxometr") is current and that
	 * activity exists; otherwise opens this activity's menu, which app builds, prepares and
	 * handles.
	 */
	public void pingButtonOnClick(View view) {
		if (tabHost.getCurrentTabTag().equals("TabTaxometr")
				&& app.taxometrActivity != null) {
			app.taxometrActivity.openOptionsMenu();
		} else {
			openOptionsMenu();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		app.createOptionsMenu(menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		app.prepareOptionsMenu(menu);
		return true;
	}

	/**
	 * Selection is delegated to app, and returning false reports the item as not consumed to the
	 * platform.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		app.handleOptionsItem(item);
		return false;
	}

	/**
	 * On release of either volume key, the ring stream volume is copied into app.ringVolume. Every
	 * key, volume or not, still reaches the default dispatch, so normal volume handling is
	 * unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		final int keyCode = event.getKeyCode();
		final int action = event.getAction();

		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP)
				app.ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			result = super.dispatchKeyEvent(event);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_UP)
				app.ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			result = super.dispatchKeyEvent(event);
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}

		return result;
	}

	/**
	 * Order matters here. app and its settings come first, the layout is chosen before any
	 * findViewById, and tab specs exist before tabs are added. The whole body is one try, so an
	 * exception stops the rest of the setup and is only logged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			app = (OsmandApplication)getApplication();
			OsmandApplication.initialize();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			int screenWidth = dm.widthPixels;
			app.applySettings();

			// Portrait only when taller than wide, e.g. 720x1280 gives the portrait layout; a
			// square screen gets the landscape one.
			if (screenHeight > screenWidth) {
				landscape = false;
				setContentView(R.layout.mainsmslayout);
			} else {
				landscape = true;
				setContentView(R.layout.mainsmslayout_h);
			}
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A lock left by an earlier instance is released before a new one is made, so the
			// application holds at most one. SCREEN_BRIGHT_WAKE_LOCK keeps the screen lit until
			// onDestroy releases it.
			if (app.wakeLock != null && app.wakeLock.isHeld()) {
				app.wakeLock.release();
			}
			app.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"My Tag");
			app.wakeLock.acquire();
			coordinatesMessage = getResources().getString(
					R.string.determine_the_coordinates);
			// Static access elsewhere goes through instance; onDestroy clears only
			// app.currentActivity.
			instance = this;
			app.currentActivity = this;
			appContext = getApplicationContext();
			mapButton = (Button) findViewById(R.id.buttonMap);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			ImageView soundButton = (ImageView) findViewById(R.id.buttonSound);
			if (app.getSetting("soundstate").equals("mute") == true) {
				app.muted = true;
				soundButton.setImageResource(R.drawable.mute);
				app.putSetting("soundstate", "mute");
			} else {
				app.muted = false;
				soundButton.setImageResource(R.drawable.sound);
				app.putSetting("soundstate", "on");
			}

			// The default map package keeps the fixed file names. Any other package p gives
			// "p.apk" and "pb.apk", and installApk reads mapApkName.
			if (app.getMapPackage().equals("net.osmand.plus")) {
				mapApkName = "driverMap.apk";
				mapApkNameB = "driverMapb.apk";
			} else {
				mapApkName = app.getMapPackage() + ".apk";
				mapApkNameB = app.getMapPackage() + "b.apk";
			}
			resources = getResources();
			tabHost = getTabHost();
			priceText = (TextView) findViewById(R.id.textViewidTopLeft2);
			topCenterText = (TextView) findViewById(R.id.textViewidTopCentr2);
			statusIcon = (ImageView) findViewById(R.id.textViewidTopRight2);
			idText = (TextView) findViewById(R.id.idbort);
			onlineButton = (Button) findViewById(R.id.online);
			statusText = (TextView) findViewById(R.id.textViewStatus);
			this.soundButton = (ImageView) findViewById(R.id.buttonSound);
			freeButton = (Button) findViewById(R.id.buttonFree);
			busyButton = (Button) findViewById(R.id.buttonBusy);
			mapButton = (Button) findViewById(R.id.buttonMap);

			// In portrait the width is split 30% free, 25% busy and 45% status text, e.g. 720 px
			// gives 216, 180 and 324 px. statusLayout is looked up only in this branch, so it
			// stays null in landscape.
			int bwidth = (screenWidth * 25) / 100;
			int fwidth = (screenWidth * 30) / 100;
			if (screenWidth > screenHeight) {
				freeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				busyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			} else {
				freeButton.setWidth(fwidth);
				busyButton.setWidth(bwidth);
				statusText.setWidth((screenWidth * 45) / 100);
				statusLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutStatus);
				statusLayout.setVisibility(View.VISIBLE);
				freeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				busyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			refreshStatus();
			View tabIndicator;
			Intent intent;
			// Each tab gets an inflated header holding an icon and badge text. The specs are kept
			// in fields so rebuildTabs can add them again later.
			tabIndicator = createTabView(tabHost.getContext(),
					R.drawable.icon_gprs_config, "");
			intent = new Intent().setClass(this, Worksheet.class);
			gprsTab = tabHost.newTabSpec("GPRS").setIndicator(tabIndicator)
					.setContent(intent);
			tabIndicator = createTabView(tabHost.getContext(),
					R.drawable.icon_history_config, "");

			intent = new Intent().setClass(this, HistoryActivity.class);
			historyTab = tabHost.newTabSpec("History")
					.setIndicator(tabIndicator).setContent(intent);

			tabIndicator = createTabView(tabHost.getContext(),
					R.drawable.icon_chat_config, "");
			intent = new Intent().setClass(this, ChatActivity.class);
			chatTab = tabHost.newTabSpec("Chat").setIndicator(tabIndicator)
					.setContent(intent);

			intent = new Intent().setClass(this, myPredzakazActivity.class);
			predzakazTab = tabHost.newTabSpec("myPredz").setContent(intent);

			// The preorder icon is red when app.predzakazState is "red". Otherwise it is the
			// normal icon for a count above zero and the black one for zero or less.
			// app.predzakazCount is a string, and a non-numeric value throws to the outer catch,
			// skipping the rest of onCreate.
			if (predzakazIcon != 0) {
				tabIndicator = createTabView(tabHost.getContext(),
						predzakazIcon, app.predzakazCount);
				predzakazTab.setIndicator(tabIndicator);
			} else {
				if (app.predzakazState.equals("red")) {
					predzakazIcon = R.drawable.icon_mypredzakaz_config_red;
					tabIndicator = createTabView(tabHost.getContext(),
							predzakazIcon, app.predzakazCount);
					predzakazTab.setIndicator(tabIndicator);
				} else {
					if (Integer.parseInt(app.predzakazCount) > 0) {
						predzakazIcon = R.drawable.icon_mypredzakaz_config;
						tabIndicator = createTabView(tabHost.getContext(),
								predzakazIcon, app.predzakazCount);
						predzakazTab.setIndicator(tabIndicator);
					} else {
						try {
							predzakazIcon = R.drawable.icon_mypredzakaz_config_black;
							tabIndicator = createTabView(tabHost.getContext(),
									predzakazIcon, app.predzakazCount);
							predzakazTab.setIndicator(tabIndicator);
						} catch (Exception e) {
							app.logException(e);
						}

					}
				}

			}
			tabIndicator = createTabView(tabHost.getContext(),
					R.drawable.bug, "");
			intent = new Intent().setClass(this, DebugActivity.class);
			debugTab = tabHost.newTabSpec("TabDebug")
					.setIndicator(tabIndicator).setContent(intent);
			intent = new Intent().setClass(this, TaxometrActivity.class);
			taxometrTab = tabHost.newTabSpec("TabTaxometr").setContent(intent);
			// The icon depends on whether app.currency contains the ruble text; updateTaxometrTab
			// applies the same test.
			if (app.currency.contains("руб")) {
				tabIndicator = createTabView(tabHost.getContext(),
						R.drawable.tax, "");
				taxometrTab.setIndicator(tabIndicator);
			} else {
				tabIndicator = createTabView(tabHost.getContext(),
						R.drawable.tax_2, "");
				taxometrTab.setIndicator(tabIndicator);
			}

			// The square tab starts with a "0" badge, which updatePredzakazCount later rewrites at
			// position 1.
			tabIndicator = createTabView(tabHost.getContext(),
					R.drawable.icon_predzakaz_config_black, "0");
			intent = new Intent().setClass(this, SquareActivity.class);
			squareTab = tabHost.newTabSpec("TabSquare")
					.setIndicator(tabIndicator).setContent(intent);

			tabIndicator = createTabView(tabHost.getContext(),
					R.drawable.maps, "");
			intent = new Intent().setClass(this, MapInfoOrderActivity.class);
			mapTab = tabHost.newTabSpec("tabMap").setIndicator(tabIndicator)
					.setContent(intent);
			// The add order fixes positions: GPRS 0, square 1, preorder 2, then history,
			// taxometer, chat, debug and map when each is enabled. updateTaxometrTab and
			// updateChatTab derive indices from this order, and rebuildTabs must keep it.
			tabHost.addTab(gprsTab);
			tabHost.addTab(squareTab);
			tabHost.addTab(predzakazTab);
			if (app.getIntSetting("hide_tab_history") == 0) {
				tabHost.addTab(historyTab);
			}
			if (app.getIntSetting("razreshit_ispolzovat_taxometr") == 1) {
				tabHost.addTab(taxometrTab);
			}
			if(app.getIntSetting("show_chat_tab") !=0){tabHost.addTab(chatTab);}
			if (app.testMode) {
				tabHost.addTab(debugTab);
			}
			// When app.working is already true, the button is disabled as setOnline2(true) would
			// leave it.
			if (app.working) {
				onlineButton.setEnabled(false);
				showOnlineControls();
			} else {
				hideOnlineControls();
			}
			if(app.getSetting("tabmap").equals("1")){
				tabHost.addTab(mapTab);
			}
			try {
				if (app.balanceText.length() > 0) {
					showPrice(app.balanceText, false);
				}
				if (app.boardId.length() > 0) {
					String i = app.getLocalizedString(R.string.id);
					idText.setText(i + ":" + app.boardId);
				}
				if (app.gpsStatusText.length() > 0) {
					applyStatusString(app.gpsStatusText);
				}
				// The online button label reflects the line's connected, alive and
				// logged-in state; onRestoreInstanceState repeats this mapping.
				if (app.connection != null) {
					if (app.working && app.connection.connected) {
						setOnline2(true);
						onlineButton.setText(app.rating);
					} else if (app.isConnected()) {
						String con = getResources().getString(
								R.string.go_on_line);
						onlineButton.setText(con);
					} else if ((app.connection.connected == false)
							&& app.connection.thread.isAlive() == false) {
						String con = getResources().getString(R.string.con_nect);
						onlineButton.setText(con);
					} else if ((app.connection.connected == false) && app.connection.thread.isAlive()) {
						// A live connection thread without a connected line means a connect is
						// still running, so the progress dialog is shown again.
						showProgress(connectingMessage);
						String con = getResources().getString(
								R.string.connecting);
						onlineButton.setText(con);
					} else if (app.loggedIn && app.connection.connected && app.connectRequested) {
						showProgress(instance.coordinatesMessage);
						String con = getResources().getString(
								R.string.go_on_line);
						onlineButton.setText(con);
					}
				}
				updateRatingButton();
			} catch (Exception e) {
				app.logException(e);
			}
			// Touches on the activity reach this detector through onTouchEvent.
			gestureDetector = new GestureDetector(new GestureListener(this));
			// In test mode a Wi-Fi scan starts here, and its results arrive at wifiReceiver.
			if (app.testMode) {
				WifiManager mainWifi = (WifiManager)app.getSystemService(Context.WIFI_SERVICE);
				app.registerReceiver(wifiReceiver, new IntentFilter(
						WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				mainWifi.startScan();
			}
			// The memory watch starts only when send_low_memory is 1. memoryHandler exists only
			// then, and checkLowMemory posts its follow-up on it.
			if (app.getIntSetting("send_low_memory") == 1) {
				memoryHandler = new Handler();
				checkLowMemory();
			}

		} catch (Exception ex) {
			app.logException(ex);
		}
	}

	/**
	 * Sets the icon of tab 0: the star variant for "star", the plain icon for any other value. A
	 * null argument throws and is logged.
	 */
	public final void updateGprsTab(String str) {
        try {
            if (str.equals("star")) {
            	updateTabView(tabHost, 0, "", R.drawable.icon_gprs_config_star);
            } else {
            	updateTabView(tabHost, 0, "", R.drawable.icon_gprs_config);
            }
        } catch (Exception e) {
        	app.logException(e);
        }
	}

	

	/**
	 * Connects only when no login is needed and the internet is available, showing a
	 * non-cancellable progress dialog with connectingMessage. With the addition service present,
	 * the connect time is recorded and keepAlive is set. Otherwise the service is started and
	 * connect is called at once, without those two updates.
	 */
	private void startConnection() {
		try {
			// When a login is required, no connection is attempted and the login screen opens
			// instead.
			if (app.needsLogin(true) == false) {
				try {
					if (app.isInternetAvailable() ) {
						String cn=getResources().getString(R.string.connecting_to_a);
						connectingMessage = cn + " " + app.serverName;
						showProgress(connectingMessage);
						if (app.additionService != null) {
							lastConnectTime=System.currentTimeMillis();
							app.connect();
							app.keepAlive=true;
						} else {
							Intent myIntent = new Intent(appContext,AdditionService.class);
							startService(myIntent);
							app.connect();
						}

					} else {
						String net = getResources().getString(
								R.string.internet_connection_is_disabled);
						String mustenable = getResources().getString(
								R.string.program_must_enable_internet);
						app.showMessage(this, net, mustenable);
					}
				} catch (Exception e) {
					app.logException(e);

				}
			} else {
				// When a login is needed, the login screen opens and no connection is attempted.
				app.showLogin(this);
			}
		} catch (Exception e) {
			app.logException(e);

		}
	}

	/**
	 * Clears the credentials error flag and enables auto connect, then stops unless
	 * checkMockLocation passes. With check_time_automatikaly at 1 and automatic time off,
	 * blockWithoutAutoTime 1 makes the click disconnect, go offline, remove location updates,
	 * close the progress dialog and return. Any other value only warns with a toast and logs the
	 * text.
	 */
	public void buttonOnlineOnClick(View view) {
		try {
			app.credentialsError = false;
			app.autoConnect = true;
				if (checkMockLocation()==true) {
				try {

					if (app.getIntSetting("check_time_automatikaly") == 1) {

						if (app.isAutoTimeEnabled() == false && app.blockWithoutAutoTime == 1) {
							String setdate = getResources()
									.getString(
											R.string.set_the_phone_settings_auto_detection_date_and_time);
							String attention = getResources().getString(
									R.string.attention);
							app.logMessage(setdate);
							app.showMessage(this, attention,
									setdate);
															Toast.makeText(app,setdate.toUpperCase(),Toast.LENGTH_LONG).show();
															app.disconnect();

							setOnline2(false);
							if (app.additionService != null) {
								app.locationManager.removeUpdates(app.additionService);
							}
							if (app.progressDialog!=null){
								app.progressDialog.dismiss();
							}
							
							return;
						} else if (app.blockWithoutAutoTime != 1 && app.isAutoTimeEnabled() == false) {
							String setdate = getResources()
									.getString(
											R.string.set_the_phone_settings_auto_detection_date_and_time);
							String setdate1 = getResources()
									.getString(
											R.string.in_traffic_and_easy_time_will_not_be_counted);
							setdate = setdate + " " + setdate1;
							Toast.makeText(app,setdate, Toast.LENGTH_LONG).show();
							app.logMessage(setdate);
						}
					}
				} catch (Exception e) {
					app.logException(e);
				}
				// A connection is started only when there is no line or it is not
				// connected. When already connected, the click only clears the flags above.
				if (app.connection == null) {
					startConnection();
					app.connectRequested = true;
				} else if (app.connection != null && app.isConnected() == false) {
					// Before reconnecting an existing line, a timestamped note with the current
					// keepAlive value is stored under the command_buffer2 setting.
					SimpleDateFormat date_format = new SimpleDateFormat(
							"dd.MM.yyyy  HH:mm:ss");
					String date_t = date_format.format(new Date());
					app.putSetting("command_buffer2",
							date_t + " "
									+ "Нажал подключится nugnoSoedinenie="
									+ app.keepAlive);
					startConnection();
					app.connectRequested = true;
				}

			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * Shows the working controls only while app.working is true. The status layout is touched only
	 * in portrait, the only orientation where it was looked up. hideSoundButton at 1 hides the
	 * sound button, and any other value shows it.
	 */
	private void showOnlineControls() {
		try {
			if (app.working) {
				priceText.setVisibility(View.VISIBLE);
				idText.setVisibility(View.VISIBLE);
				busyButton.setVisibility(View.VISIBLE);
				freeButton.setVisibility(View.VISIBLE);
				mapButton.setVisibility(View.VISIBLE);
				if (app.hideSoundButton == 1) {
					soundButton.setVisibility(View.GONE);
				} else {
					soundButton.setVisibility(View.VISIBLE);
				}
				if (!landscape) {
					statusLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Hides the working controls whatever app.working is; the status layout keeps its visibility.
	 */
	private void hideOnlineControls() {
		try {
			priceText.setVisibility(View.GONE);
			idText.setVisibility(View.GONE);

			busyButton.setVisibility(View.GONE);
			freeButton.setVisibility(View.GONE);
			soundButton.setVisibility(View.GONE);
			mapButton.setVisibility(View.GONE);
		} catch (Exception e) {
			app.logException(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	/**
	 * Refreshes the online button, then selects the tab named by the "setTab" extra of the
	 * activity's intent. The extra is read on every resume, not only the first, so that tab is
	 * selected again each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshStatus();
		try {
			String tabName = getIntent().getStringExtra("setTab");
			if (tabName != null && !tabName.equals("")) {
				selectTab(tabName);
			}
		} catch (Exception e) {
			app.logException(e);
		}
		Worksheet w = app.worksheet;
		paused = false;
	}

	/**
	 * Sets the online button label and app.rating together. The registration label is used when
	 * there is no login and no connection, or the board id is "-1" with an empty password.
	 * Otherwise, when not connected, a connect string is used, with a different resource for
	 * landscape and portrait. When connected, both stay as they were, and updateRatingButton then
	 * applies its visibility rule.
	 */
	public final void refreshStatus() {
		if ((app.login.equals("") && !app.isConnected())
				|| (app.idBort.equals("-1") && app.password.equals(""))) {
			String buttonRegister = getResources().getString(
					R.string.registration);
			app.rating = buttonRegister;
			onlineButton.setText(buttonRegister);
		} else if (!app.isConnected()) {
			if (landscape) {
				String buttonConnect = getResources().getString(
						R.string.connect);
				app.rating = buttonConnect;
				onlineButton.setText(buttonConnect);
			} else {
				String buttonConnect = getResources().getString(
						R.string.con_nect);
				app.rating = buttonConnect;
				onlineButton.setText(buttonConnect);
			}
		}
		updateRatingButton();
	}

	/**
	 * Clears app.currentActivity and removes pending memory checks. The wake lock is released only
	 * when instance still points here, so a newer instance that replaced this one keeps its lock.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			app.logEvent(getClass().getName(), "onDestroy");
			
			app.currentActivity = null;
			if (memoryHandler != null) {
				memoryHandler.removeCallbacksAndMessages(null);
			}
			if (instance == this && app.wakeLock != null && app.wakeLock.isHeld()) {
				app.wakeLock.release();
			}
			if (app.testMode) {
				app.unregisterReceiver(wifiReceiver);
			}
		} catch (Exception e) {
			app.logException(e);
		}

	}

	/**
	 * The online button is enabled only while offline. Going offline resets the GPS indicator, or
	 * clears the GPS status when there is none.
	 */
	public final void setOnline2(boolean online) {
		try {
			// setWorking must run first, because showOnlineControls reads app.working and shows
			// nothing while it is false.
			app.setWorking(online);
			if (online) {
				showOnlineControls();
			} else {
				refreshStatus();
				statusIcon.setImageResource(R.drawable.circlered2);
				// Without a GPS indicator, the application clears its GPS status instead.
				if (app.gpsIndicator != null) {
					app.gpsIndicator.reset();
				} else {
					app.clearGpsStatus();
				}
				hideOnlineControls();
			}

			onlineButton.setEnabled(!online);
			updateRatingButton();
			Log.d(getClass().getName(), "setOnline(" + online + ")");
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * This replaces app.progressDialog, dismissing any earlier dialog first. It cannot be
	 * cancelled; keys go to ProgressKeyListener.
	 */
	private void showProgress(String message) {

		// A still-showing earlier dialog is dismissed first, so app.progressDialog refers to at
		// most one visible dialog.
		try {
			if (app.progressDialog != null && app.progressDialog.isShowing()) {
				app.progressDialog.dismiss();
			}
		} catch (Exception e) {
			app.logException(e);
		}
		try {
			app.progressDialog = new ProgressDialog(this);
			app.progressDialog.setMessage(message);
			app.progressDialog.setCancelable(false);
			app.progressDialog.onBackPressed();
			DialogKeyListener pdl = new DialogKeyListener(this, message);
			app.progressDialog.setOnKeyListener(pdl);
			app.progressDialog.show();
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * This does nothing while app.working is true.
	 */
	public final void setOffline() {
		try {
			if (app.working) {

			} else {
				// The offline path clears connectRequested, shows the yellow not-on-line status
				// with a go-online label, hides the working controls and disconnects.
				app.connectRequested = false;
				String status = getResources().getString(
						R.string.not_on_the_line);
				String buttonConnect = getResources().getString(
						R.string.go_on_line);
				onlineButton.setText(buttonConnect);
				statusIcon.setImageResource(R.drawable.yellow);
				hideOnlineControls();
				statusText.setText(status);
				statusText.setTextColor(Color.YELLOW);
				app.disconnect();
				updateRatingButton();
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	public final boolean isPending() {
		return tabsPending;
	}

	/**
	 * The dialog has one OK button handled by OkDialogListener and cannot be dismissed by back or
	 * outside touch.
	 */
	private void showAlert(String title, String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		String buttonText = getResources().getString(R.string.ok);
		dialogBuilder
		.setTitle(title)
		.setMessage(message)
		.setCancelable(
				false)
				.setPositiveButton(
						buttonText,
						new OkDialogListener(
								this));
		dialogBuilder.create().show();
	}

	/**
	 * Chooses the icon from iconRed and app.predzakazCount (red for "red", otherwise by a count
	 * above zero) and writes icon and count into tab 2. A non-numeric count throws before the tab
	 * changes, and the exception is logged.
	 */
	public final void updatePredzakazIcon(String iconRed) {
		try {
			if (iconRed.equals("red")) {
				resources.getDrawable(R.drawable.icon_mypredzakaz_config_red);
				predzakazIcon = R.drawable.icon_mypredzakaz_config_red;
			} else {
				if (Integer.parseInt(app.predzakazCount) > 0) {
					resources.getDrawable(R.drawable.icon_mypredzakaz_config);
					predzakazIcon =R.drawable.icon_mypredzakaz_config;
				} else {
					resources.getDrawable(R.drawable.icon_mypredzakaz_config_black);
					predzakazIcon =R.drawable.icon_mypredzakaz_config_black;
				}
			}
			updateTabView(tabHost, 2, String.valueOf(app.predzakazCount), predzakazIcon);
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Does nothing while the taxometer setting is off. The tab sits at 4 with history shown and at
	 * 3 with it hidden, matching the add order. The badge shows str only while the addition
	 * service has startCalcPrice at 1, and is cleared otherwise.
	 */
	public final void updateTaxometrTab(String str) {
		if (app.getIntSetting("razreshit_ispolzovat_taxometr") == 1) {
			int idx = app.getIntSetting("hide_tab_history") == 0 ? 4 : 3;
			if (app.additionService != null && app.additionService.startCalcPrice == 1) {
				if (app.currency.contains("руб")) {
					updateTabView(tabHost, idx, str, R.drawable.tax);
				} else {
					updateTabView(tabHost, idx, str, R.drawable.tax_2);
				}

			} else {
				if (app.currency.contains("руб")) {
					updateTabView(tabHost, idx, "", R.drawable.tax);
				} else {
					updateTabView(tabHost, idx, "", R.drawable.tax_2);
				}
			}

		}
	}
	
	/**
	 * The chat tab follows the taxometer tab when that is enabled, so its index is 5 or 4 with
	 * history shown or hidden, and 4 or 3 without the taxometer. The icon is reset and the badge
	 * set to empty.
	 */
	public final void updateChatTab(String str) {
		if(str.equals("0")){
			
		}
		if (app.getIntSetting("razreshit_ispolzovat_taxometr") == 1) {
			updateTabView(tabHost, app.getIntSetting("hide_tab_history") == 0 ? 5 : 4, "", R.drawable.chat);
			}else{
				updateTabView(tabHost, app.getIntSetting("hide_tab_history") == 0 ? 4 : 3, "", R.drawable.chat);
				
			}
		
	}

	 /**
	  * Stores the count and writes it to tab 1, the square tab, with the coloured icon above zero
	  * and the black one otherwise, e.g. 3 shows badge "3". When HistoryActivity has an instance
	  * in the resumed state, the tab is left unchanged.
	  */
	 public final void updatePredzakazCount(int count) {
	        try {
	            predzakazCount = count;
	            HistoryActivity h = HistoryActivity.instance;
	            if (h != null) {
	                if (!h.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
	                    if (count > 0) {
	                        updateTabView(tabHost, 1, String.valueOf(count), R.drawable.icon_predzakaz_config);
	                    } else {
	                        updateTabView(tabHost, 1, String.valueOf(count), R.drawable.icon_predzakaz_config_black);
	                    }
	                }
	            } else {
	                if (count > 0) {
	                    updateTabView(tabHost, 1, String.valueOf(count), R.drawable.icon_predzakaz_config);
	                } else {
	                    updateTabView(tabHost, 1, String.valueOf(count), R.drawable.icon_predzakaz_config_black);
	                }
	            }
	        } catch (Exception e) {
	        	app.logException(e);
	        }
	    }

	/**
	 * Sends "04:free", encoded by taxiInterface, straight on the connection; in test mode it also
	 * sends a "00" command carrying the last coordinates. A failed send is logged, and the
	 * test-mode command is still sent. Without a connection an error alert is shown instead.
	 */
	public void buttonFree(View view) {
		try {
			if (app.isConnected()) {
				try {
					app.connection.send(
							app.taxiInterface
							.encode("04:free"));
				} catch (Exception e) {
					app.logException(e);
				}
				if (app.testMode) {
					app.sendCommand("00;(" + app.getLastCoords() + ");0;1");
				}
			} else {
				showAlert(
						getResources().getString(R.string.error),
						getResources().getString(
								R.string.connection_to_the_server_check_your_internet_connection));
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Shows a toast for a successful or failed TextToSpeech start; any other status shows nothing.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			Toast.makeText(this, "Text-To-Speech engine is initialized",
					Toast.LENGTH_LONG).show();
		} else if (status == TextToSpeech.ERROR) {
			Toast.makeText(this,
					"Error occurred while initializing Text-To-Speech engine",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Unlike buttonFree, the busy command goes through app.sendCommand, with no encoding step
	 * here.
	 */
	public void buttonBusy(View view) {
		try {
			if (app.isConnected()) {
				app.sendCommand("04:busy");
			} else {
				showAlert(
						getResources().getString(R.string.error),
						getResources().getString(
								R.string.connection_to_the_server_check_your_internet_connection));
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Stores the current tab tag before rebuilding; rebuildTabs stores it again itself.
	 */
	public final void refreshTabs() {
		try {
			app.lastTab = tabHost.getCurrentTabTag();
			rebuildTabs();
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Records the tag in app.lastTab, so a later rebuildTabs returns to it.
	 */
	public final void selectTab(String tabName) {
		try {
			tabHost.setCurrentTabByTag(tabName);
			app.lastTab = tabName;
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Clears and re-adds every tab in the onCreate order, refreshing each icon right after its tab
	 * is added, because updateTabView finds headers by position. Moving to tab 0 before clearing
	 * and selecting the saved tag afterwards returns the user to the same tab when it still
	 * exists.
	 */
	public final void rebuildTabs() {
		try {
			if (tabHost != null) {
				app.lastTab = tabHost.getCurrentTabTag();
				tabHost.setCurrentTab(0);
				tabHost.clearAllTabs();
				tabHost.addTab(gprsTab);
				tabHost.addTab(squareTab);
				updateGprsTab(app.gprsTabState);
				tabHost.addTab(predzakazTab);
				updatePredzakazIcon(app.predzakazState);
				if (app.getIntSetting("hide_tab_history") == 0) {
					tabHost.addTab(historyTab);
				}
				// Counts positions, e.g. taxometer on and debug off gives lastTabIndex 5.
				lastTabIndex = 4;
				if (app.getIntSetting("razreshit_ispolzovat_taxometr") == 1) {
					lastTabIndex++;
					tabHost.addTab(taxometrTab);
					// The taxometer badge shows the rounded current price from calcPrice(true,
					// false), and the same text goes to the worksheet status.
					String m=String.valueOf(app.roundPrice(app.calcPrice(true, false)));
					updateTaxometrTab(m);
					if (app.worksheet!=null){
						app.worksheet.postStatusText(m);
					}
				}
				if(app.getIntSetting("show_chat_tab") !=0){tabHost.addTab(chatTab);}
				if (app.testMode) {
					lastTabIndex++;
					tabHost.addTab(debugTab);
				}
				if(app.getSetting("tabmap").equals("1")){
					tabHost.addTab(mapTab);
				}
				tabHost.setCurrentTabByTag(app.lastTab);
				
				showOnlineControls();
				// "yes ping" acts only when lastPingState differs, so this restores the green
				// state only after a "no ping" was recorded.
				if (app.isConnected()) {
					handlePingState("yes ping");
				}
				tabsPending = false;
			}
		} catch (Exception ex) {
			app.logException(ex);
		}
	}

	/**
	 * Parses s into app.balance: below zero the text is red, otherwise light yellow. The prefix is
	 * "Р:" only when currency is exactly "руб.", else "$:", e.g. "-12.5" shows red "Р:-12.5". A
	 * non-numeric s is logged and leaves the label unchanged, but the check below still runs when
	 * sendPush is true.
	 */
	public final void showPrice(String s, boolean sendPush) {
		try {
			app.balance = Double.parseDouble(s);
			if (app.balance < 0) {
				priceText.setTextColor(Color.RED);
			} else {
				priceText.setTextColor(Color.parseColor("#FFE87C"));
			}
			if (!app.currency.equals("руб.")) {
				priceText.setText("$:" + s);
			} else {
				priceText.setText("Р:" + s);
			}
		} catch (Exception e) {
			app.logException(e);
		}
		if (sendPush) {
			// each prohibited program found takes the driver offline and offers its removal
			Map map=app.findProhibitedApps();
			
			// For each entry the key appears in the message and the value goes to
			// DeleteProgramListener. Each entry stops the services and goes offline, then opens
			// its own non-cancellable dialog, so two entries give two stacked dialogs. A failure
			// while going offline is logged and the dialog still opens.
			if (map.size()>0){
				try{
				Iterator it = map.entrySet().iterator();
				 while (it.hasNext()) {
					 
				Map.Entry pair = (Map.Entry)it.next();
				
			    String title = getResources().getString(
						R.string.prohibited_software);
				String message = getResources().getString(
						R.string.to_continue_you_must_uninstall_the_program);
				
				try{
				app.stopServices();

				
				app.setWorking(false);
				setOnline2(false);}catch (Exception e) {app.logException(e);}
				String noFly2 = message + " " + (String)pair.getKey();
				String flyApp=(String)pair.getValue();
				
				try {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
							this);

					String buttonTextOk = getResources().getString(
							R.string.delete);
					String buttonTextCancel = getResources().getString(
							R.string.cancel);
					CancelDeleteListener listener = new CancelDeleteListener(
							this);
					DeleteProgramListener listener2 = new DeleteProgramListener(
							this, flyApp);
					dialogBuilder
							.setTitle(title)
							.setMessage(noFly2)
							.setCancelable(false)
							.setPositiveButton(buttonTextOk, listener2)
							.setNegativeButton(buttonTextCancel, listener);
					dialogBuilder.create().show();
				} catch (Exception e) {
					app.logException(e);
				}
			    }
			
				}catch (Exception e) {app.logException(e);}
		}
		}
	}

	/**
	 * Acts only on a change to "no ping" or "yes ping"; any other string just becomes
	 * lastPingState. On loss, the screen goes offline through setOnline2(false), shows red status
	 * text and icon, updates the notification and shows the full keyString. On recovery, the
	 * working controls return with a green icon and a notification using the logo.
	 */
	public final void handlePingState(String st) {
		try {
			if (st.equals("no ping") && !lastPingState.equals(st)) {
				hideOnlineControls();
				System.out.println("tcSet st.equals(no ping)");
				setOnline2(false);
				String not_connect = getResources().getString(
						R.string.not_connect);
				refreshStatus();
				statusText.setText(not_connect);
				statusText.setTextColor(Color.RED);
				// Clearing lastStatus keeps applyStatusString from playing the no-GPS sound for
				// the next status, since that sound needs a non-empty previous status.
				app.lastStatus = "";
				statusIcon.setImageResource(R.drawable.circlered2);
				app.updateNotification(R.drawable.circlered2, not_connect);
				if (app.keyString.length() > 0) {
					if (app.worksheet != null) {
						if (app.worksheet.keyText != null) {
							app.worksheet.keyText.setText(app.keyString);
						}
					}
				}

				updateRatingButton();
			} else if (st.equals("yes ping") && !lastPingState.equals(st)) {
				showOnlineControls();
				statusIcon.setImageResource(R.drawable.circlegreen2);
				String string = getResources().getString(
						R.string.connection_is_established);
				String key = getResources().getString(
						R.string.key_show);
				app.updateNotification(
						R.drawable.logo,
						string);
				if (app.keyString.length() > 0) {
					if (app.worksheet != null) {

						if (app.worksheet.keyText != null
								&& !app.keyString.contains(key)) {
							// The number is masked to its first 5 characters unless it contains
							// the key_show text. A keyString shorter than 5 characters makes
							// substring throw. The catch then skips the update at the end, so the
							// next "yes ping" runs this branch again.
							app.worksheet
									.keyText
									.setText(
											app.keyString.substring(0, 5)
													+ "......");
						}
					}
				}
			}
			lastPingState = st;
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * With a null file, the archive is mapApkName in the application's private file directory
	 * (getFileStreamPath). Both paths open a VIEW intent with the package-archive MIME type.
	 */
	public final void installApk(File file) {
		try {
			if (file != null) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				startActivity(install);
			} else {
				File appFile = appContext.getFileStreamPath(mapApkName);
				Intent install = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(appFile),
						"application/vnd.android.package-archive");
				startActivity(install);
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Restores the screen from application state in the same order as onCreate, but a dead
	 * connection thread falls back to refreshStatus. Price, id, GPRS icon and status are applied
	 * unconditionally, so an empty balanceText fails to parse and is logged inside showPrice.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			showPrice(app.balanceText, false);
			String i = app.getLocalizedString(R.string.id);
			idText.setText(i + ":" + app.boardId);
			updateGprsTab(app.gprsTabState);
			applyStatusString(app.gpsStatusText);
			if (app.connection != null) {
				if (app.working && app.connection.connected) {
					setOnline2(true);
					onlineButton.setText(app.rating);
				} else if (app.isConnected()) {
					String con = getResources().getString(R.string.go_on_line);
					onlineButton.setText(con);
				} else if ((app.connection.connected == false) && app.connection.thread.isAlive() == false) {
					refreshStatus();
				} else if ((app.connection.connected == false) && app.connection.thread.isAlive()) {
					showProgress(connectingMessage);
					String con = getResources()
							.getString(R.string.connecting);
					onlineButton.setText(con);
				} else if (app.loggedIn && app.connection.connected && app.connectRequested) {
					showProgress(instance.coordinatesMessage);
					String con = getResources().getString(R.string.go_on_line);
					onlineButton.setText(con);
				}
				updateRatingButton();
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * The button is hidden when hide_rating_button is 1 and the rating starts with "R:" or equals
	 * "0"; e.g. "R:4.8" hides it, while the registration label keeps it visible.
	 */
	public final void updateRatingButton() {
		if ((app.getIntSetting("hide_rating_button") == 1)
				&& ((app.rating.startsWith("R:")) || (app.rating.equals("0")))) {
			onlineButton.setVisibility(View.GONE);
		} else {
			onlineButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also clears the badge on tab 1 through updatePredzakazCount(0).
	 */
	public final void resetStatus() {
		statusText.setText("");
		app.statusText = "";
		app.lastStatus = "";
		updatePredzakazCount(0);
		app.statusColor = "";
	}

	/**
	 * Expects exactly three colon-separated parts, text, hex colour without '#', and a third part;
	 * e.g. "Free:00FF00:1" shows "Free" in #00FF00 and stores both on app. Any other part count,
	 * such as "a:b" or text with its own colon, is ignored.
	 */
	public final void applyStatusString(String s) {
		try {
			String[] temp;
			
			/* delimiter */
			String delimiter = ":";
			/* given string will be split by the argument delimiter provided. */
			temp = s.split(delimiter);

			String p = app.lastStatus;
			if (temp.length == 3) {

				try {
					String ds = temp[0];
					// Text and lastStatus are set before the colour is parsed, so a bad colour
					// leaves the new text in the old colour with statusColor unchanged.
					statusText.setText(ds);
					app.statusText = ds;
					app.lastStatus = ds;

					statusText.setTextColor(Color.parseColor("#"
							+ temp[1]));
					
					app.statusColor = "#" + temp[1];
				} catch (Exception e) {
					e.printStackTrace();

				}
				String key = getResources().getString(
						R.string.key_no_gps);
				String key2 = getResources().getString(
						R.string.key_bloc);

				// The no-GPS sound plays only on entering that status from a different non-empty
				// one. A status containing the key_bloc text raises notice type 2 instead.
				if (temp[0].equals(key)&&!p.equals(temp[0])&&!p.equals("")) {
					
					app.playSound("gpsmissing");
				} else if (temp[0].contains(key2)) {
					app.showNotice(2, temp[0]);
				}
			}

		} catch (Exception ex) {
			app.logException(ex);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureDetector.onTouchEvent(me);
	}

	/**
	 * Moves right until lastTabIndex; previousTab stops at 0.
	 */
	public final void nextTab() {
		try {
			int tab = tabHost.getCurrentTab();
			if (tab < lastTabIndex) {
				tabHost.setCurrentTab(tab + 1);
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	public final void previousTab() {
		try {
			int tab = tabHost.getCurrentTab();
			if (tab > 0 ) {
				tabHost.setCurrentTab(tab - 1);
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Returns true when the distance from the saved idle point to the last GPS fix exceeds
	 * dist_no_prostoi, or when the saved latitude is 0. Otherwise it logs the values and returns
	 * false. Coordinates are passed as saved lat, current lat, saved lon, current lon. A setting
	 * that fails to parse is logged and gives false.
	 */
	public final boolean checkPointBonus() {
		boolean rez = false;
		try {
			double lastPointLAT = Double.valueOf(app.getSetting("last_point_prostoi_lat"));
			double lastPointLot = Double.valueOf(app.getSetting("last_point_prostoi_lot"));
			double dist = app.distance(lastPointLAT, app.gpsListener.lastLatitude,
					lastPointLot, app.gpsListener.lastLongitude );
			double dProst = app.getDoubleSetting("dist_no_prostoi");

			if (!(dist > dProst) && !(lastPointLAT == 0)) {
				String mess = getResources()
						.getString(
								R.string.not_the_condition_for_point_bonuses);
				app.logMessage(
						"!app.mgprsa.checkDistProstoi() " + mess + " " + dist
								+ ">" + dProst + "||" + lastPointLAT + "==" + 0);
			} else {
				rez = true;
			}
		} catch (Exception ex) {
			app.logException(ex);
		}
		return rez;
	}

	// true once the car has moved too far or too long since the client got in
	public final boolean checkIdleDistance() {
		double klientLat = 0.0f;
		double klientLot = 0.0f;
		long lastidle = 0;
		long yesProstoi = 0;
		long summTimeKlientNomachine = 0;
		double maxDistanceBeforStandby = 0;
		long maxTimeBeforStandby = 0;
		try {
			// Each setting read that fails is logged and leaves its value at 0.
			maxDistanceBeforStandby = app.getDoubleSetting(
					"dist_no_prostoi");
		} catch (Exception ex) {
			app.logException(ex);
		}
		try {
			try {
				yesProstoi = app.getLongSetting("time_yes_prostoi");
			} catch (Exception ex) {
				app.logException(ex);
			}
			// time_yes_prostoi is in seconds, e.g. 300 becomes 300000 ms.
			maxTimeBeforStandby = yesProstoi * 1000;

			try {
				klientLat = app.getDoubleSetting("klient_v_mashine_lat");
			} catch (Exception ex) {
				app.logException(ex);
			}
			try {
				klientLot = app.getDoubleSetting("klient_v_mashine_lon");
			} catch (Exception ex) {
				app.logException(ex);
			}
			try {
				lastidle = app.getLongSetting("time_client_v_mashine");
			} catch (Exception ex) {
				app.logException(ex);
			}
			// With no saved point, the current fix is used, the distance is 0, and only elapsed
			// time can give true.
			if (klientLat == 0.0f) {
				klientLat = app.gpsListener.lastLatitude;
				klientLot = app.gpsListener.lastLongitude;
			}
			double dist = app.distance(klientLat , app.gpsListener.lastLatitude , klientLot,
					app.gpsListener.lastLongitude );
			summTimeKlientNomachine = (System.currentTimeMillis() - lastidle);

			// No recorded time gives false. For example, a client recorded 400 s ago with a 300 s
			// limit gives true whatever the distance.
			if ( lastidle == 0 || klientLat == 0.0f) {
				return false;
			} else if (dist > maxDistanceBeforStandby
					|| summTimeKlientNomachine > maxTimeBeforStandby) {
				return true;
			}

		} catch (Exception ex) {
			app.logException(ex);
		}
		return false;
	}

	/**
	 * Inflates tab_header with no parent, because the TabHost attaches it as the indicator; image
	 * and text are set only when the layout contains those views.
	 */
	private static View createTabView(final Context context,
			final int drawable, final String text) {

		View child = LayoutInflater.from(context).inflate(
				R.layout.tab_header, null);
		final ImageView image = (ImageView) child
				.findViewById(R.id.tabsImage);
		if (image != null)
			image.setImageResource(drawable);
		final TextView textView = (TextView) child
				.findViewById(R.id.tabsText);
		if (textView != null)
			textView.setText(text);
		return child;
	}

	/**
	 * Finds the header at position id. A position past the last tab throws and is only printed, so
	 * that badge update is silently skipped.
	 */
	private static void updateTabView(final TabHost tabHost, int id,
			final String text, final int drawable) {
		try {
			final View view = tabHost.getTabWidget().getChildTabViewAt(id);
			TextView tv = (TextView) view.findViewById(R.id.tabsText);
			ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
			iv.setImageResource(drawable);
			tv.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Below API 23 it reads ALLOW_MOCK_LOCATION, where any value but "0" counts as enabled;
	 * enabled outside test mode shows a notice and returns false. From API 23 on it returns true
	 * without checking.
	 */
	private boolean checkMockLocation() {
		boolean test=false;
		if (app.sdkVersion < Build.VERSION_CODES.M) {
		int enable = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0") ? 0 : 1;
		
		
		if (enable != 0&& !app.testMode) {
			try{
			String str=getResources().getString(
									R.string.turn_off_the_phone_settings_emulation_or_debugging_locations);
			app.showNotice(2, str);
			}catch (Exception e) {app.logException(e);}
		} else{
			test=true;
		}
		
		}else{
			test=true;
		}
		return test;
	}

	/**
	 * For example "5" and "12" give " 5/12".
	 */
	public final void setMapText(String t,String ts){ 
		String str = " "+t+"/"+ts ;
		mapButton.setText(str);
	}

	/**
	 * Free percentage is computed from the heap the runtime has claimed against its maximum, e.g.
	 * 240 of 256 MB gives 6.25 and is logged. A MemoryCheckTask is then posted on memoryHandler
	 * after 10000 ms, and onDestroy removes it.
	 */
	public final void checkLowMemory() {
		try {
			long maxMemory = Runtime.getRuntime().maxMemory();  
			long usedMemory = Runtime.getRuntime().totalMemory();  
			float per=(1-((float)usedMemory/(float)maxMemory))*100;
			
			if (per<=10){
				
				try { app.logMessage("Мало памяти доступно "+String.valueOf(per)+"%");}
				catch (Exception e) {app.logException(e);}
			}
			memoryHandler.postDelayed(new MemoryCheckTask(this ), 10000);
				} catch (Exception e) {
			app.logException(e);
		}
		
	}

	/**
	 * Any earlier app.updateDialog is dismissed first, so only one shows. The buttons download the
	 * apk through DownloadApkListener, open the store page for package_name through
	 * PlayMarketListener, or cancel.
	 */
	private void showUpdateDialog(String title, String message, String apk,
			Activity act, String package_name) {
		try {
			app.logMessage("CreateDialogUpdateYandex1 ");
			AlertDialog.Builder bBuilder = new AlertDialog.Builder(act);
			String buttonTextYes = app.getLocalizedString(R.string.download);
			String buttonTextNo = app.getLocalizedString(R.string.no);
			DownloadApkListener m = new DownloadApkListener(this, apk,
					act);
			PlayMarketListener googleplay = new PlayMarketListener(this,
					package_name);
			CancelUpdateListener c = new CancelUpdateListener(this);

			bBuilder.setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton(buttonTextYes, m)
					.setNeutralButton("Play Market", googleplay)
					.setNegativeButton(buttonTextNo, c);
			if (app.updateDialog != null) {
				app.updateDialog.dismiss();
			}
			app.logMessage("CreateDialogUpdateYandex2 ");
			app.updateDialog = bBuilder.create();
			app.updateDialog.show();
		} catch (Exception e) {
			app.logException(e);
			app.logMessage("CreateDialogUpdateYandex Exception ");
		}
	}

}
