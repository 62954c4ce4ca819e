/*
 * Runs the driver's work screen: it shows the current order text, a row of order buttons built
 * from a server string, and order dialogs built from server replies. handleServerReply is the
 * entry point for server messages. It strips "razmer" and "sound:" entries from the key list, then
 * picks an options list, the order activity, a slider dialog or a custom dialog by the number of
 * keys. Shift, driver and downtime timers tick once a second into task objects; their start times
 * are kept in app settings so onCreate can restart them. Most order state lives on the shared
 * application object `app` and the static `instance`, which dialogs and threads use to reach the
 * activity.
 */
package telsanix.activity.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bravitec.BraviTec;

import unnamed.TextLongClickListener;
import unnamed.ExitCancelListener;
import unnamed.OkClickListener;
import unnamed.ChoiceYesListener;
import unnamed.ChoiceNoListener;
import unnamed.ConfirmYesListener;
import unnamed.ConfirmNoListener;
import unnamed.CancelClickListener;
import unnamed.ListItemClickListener;
import unnamed.OptionItemClickListener;
import unnamed.OptionKeyListener;
import unnamed.OptionPositiveListener;
import unnamed.PhotoProgressKeyListener;
import unnamed.ProgressKeyListener2;
import unnamed.SliderChangeListener;
import unnamed.CallNumberClickListener;
import unnamed.DialogCallClientListener;
import unnamed.OptionButtonClickListener;
import unnamed.DialogKeyListener;
import unnamed.CallClientListener;
import unnamed.SliderOptionClickListener;
import unnamed.SliderDialogKeyListener;
import unnamed.TopButtonClickListener;
import unnamed.WorksheetDialogClickListener;
import unnamed.ShiftTimerTask;
import unnamed.DriverTimerTask;
import unnamed.TimerRefreshRunnable;
import unnamed.DowntimeTimerTask;
import unnamed.DopAddressClickListener;
import unnamed.StartDriveClickListener;
import unnamed.DismissClickListener;
import unnamed.DowntimeKeyListener;
import unnamed.PhotoSendThread;
import unnamed.ShowPhoneClickListener;
import unnamed.ShortPhoneClickListener;
import unnamed.SmsSentReceiver;
import unnamed.SmsDeliveredReceiver;
import unnamed.StorageWarningRunnable;
import unnamed.PhotoCountdownTask;
import unnamed.OutputLongClickListener;
import unnamed.StatusRefreshRunnable;
import unnamed.StatusTextRunnable;
import unnamed.MainLayoutLongClickListener;
import unnamed.RouteCheckThread;
import unnamed.DispatchRunnable3;
import unnamed.ExitConfirmListener;
import unnamed.OptionCountdownThread;
import unnamed.AlarmCountdownThread;
import unnamed.AlertSoundThread;
import unnamed.ClientHolder;
import unnamed.PhoneLayoutLongClickListener;
import unnamed.PhotoLayoutLongClickListener;
import unnamed.TextLayoutLongClickListener;
import unnamed.DialogClickListener;
import unnamed.DispatchingCallback;
import unnamed.InstallStateListener;
import unnamed.ProxyResolver;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.map.DriverMapView;
import unnamed.RouteLine;
import telsanix.activity.ordermenu.AdressActivity;
import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class Worksheet extends FragmentActivity{

    /**
     * Set in onCreate, so it holds the most recently created screen; helper threads and dialogs
     * reach the activity through it rather than through a passed reference.
     */
    public static Worksheet instance;
    /**
     * The one-second task behind shiftTimer; startShiftTimer cancels the previous task before
     * scheduling a new ShiftTimerTask.
     */
    TimerTask shiftTask;
    /**
     * The client's phone button in the call layout; onCreate also exposes it as keyText, and
     * showOrderText fills its label and click listener.
     */
    Button callButton;
	private TextView debugView;
	private int countButton;
	private int dialogColumnIndex;
	/**
	 * Order button height in pixels, 15% of the screen height (a 1920 px tall screen gives 288);
	 * createTopButtons also uses it as the bottom margin of the button area.
	 */
	private int buttonHeight;
	/**
	 * Downtime ticking uses one Timer created in onCreate; each showDowntimeDialog cancels the
	 * previous task and schedules a new one on the same timer.
	 */
	private TimerTask downtimeTask;
	private Timer downtimeTimer;
    private Timer driverTimer;
    private TimerTask driverTask;
    /**
     * Photo countdown value, reset to 0 by startPhotoCountdown and reached from outside through
     * the static getCountdown and setCountdown accessors.
     */
    private int countdown;
    private RelativeLayout callLayout;
	private RelativeLayout timeLayout;
    /**
     * Either "" or "input": the dialog builders set "input" when the server text carries
     * "inputdigit=" or "inputchar=", and reset it for every new dialog.
     */
    private String inputMode;
	/**
	 * The photo-sending wait box, separate from app.progressDialog used by showProgress;
	 * dismissWaitDialog and refreshDialogText act only on this one.
	 */
	public ProgressDialog progressDialog;
	private Button priceButton;
	private RelativeLayout taxometrLayout;
	//кнопки в заказе
	Button[] buttons;
	/**
	 * Buttons of the order dialog being built, kept so that layoutButtonGrid can move them into
	 * grid rows after the build loop.
	 */
	Button[] dialogButtons;
    /**
     * The "label:value" entries of the current options dialog (title removed); the strings field
     * holds just their labels, in the same order.
     */
    public String[] pindexes;
    // Массив строк вариантов выбора
    String[] strings;
    RelativeLayout widgetView;
    public TextView outputView;
	public OsmandApplication app;
	public Dialog downtimeDialog;
    public TextView timeView;
    Timer shiftTimer;
	/**
	 * Created when the activity is constructed, so it is bound to the main thread; runnables
	 * posted from timers or background threads run there.
	 */
	public Handler handler=new Handler();
	/** The notice of a new version ("about"), dismissed by its buttons (ClickDispatcher kind 11, WorksheetClickListener2). */
	public Dialog aboutDialog;
	/**
	 * Downtime-in-progress flag; stopProstoi and the address-accepted branch of handleServerReply
	 * clear it.
	 */
	public boolean prostoiActive=false;
	/** The date and time asked of the driver (WorksheetDialogListener; the main screen takes the time into calendar). */
	public DatePickerDialog datePicker;
	/**
	 * Together with datePicker and calendar, these hold the date and time asked of the driver;
	 * calendar is final, so its values change but the object stays the same.
	 */
	public TimePickerDialog timePicker;
	public final Calendar calendar = Calendar.getInstance();
    int screenHeight = 0;
    public int screenWidth = 0;
    /**
     * Credentials, server and phone read from the default shared preferences in onCreate; each
     * empty string means the preference is unset.
     */
    public String login = "";
    public String password = "";
    public String server = "";
    public String phone = "";
    boolean debug=false;
    int count=0;
    AlertSoundThread sl = null;
    /**
     * The last list or options dialog; each new one dismisses the previous one first, so at most
     * one is open at a time.
     */
    public AlertDialog lastDialog=null;
    AlertDialog.Builder dialogBuilder = null;
    /**
     * Filled in onCreate with the localized "waiting for the server" text that showProgress
     * displays.
     */
    String waitMessage="";
	public String link = "";
	/**
	 * createTopButtons re-measures the screen and recomputes buttonHeight only while this is 0.
	 */
	private int tabLayoutFlag=0;
	private int dialogRowIndex=0;
	/**
	 * Set by ensureStorageSpace to the directory it checked; takePhoto builds the photo file path
	 * in it right after that check.
	 */
	String photoDirectory = "";

    /**
     * The file name takePhoto builds is this prefix, a yyyyMMdd_HHmmss timestamp and ".jpg".
     */
    static final String PHOTO_FILE_PREFIX = "foto";
    /**
     * ensureStorageSpace asks for more than this many mebibytes free: 10 × 1,048,576 = 10,485,760
     * bytes.
     */
    static final int MINIMUM_PHOTO_SPACE_IN_MBYTES = 10;
    static final int BINARY_MEGA = 1024 * 1024;

	/**
	 * These static accessors let helper classes read or set the private fields of a given
	 * Worksheet instance.
	 */
	public static TextView getDebugView(Worksheet activity){
        return activity.debugView;
    }

	public static void setCountdown(Worksheet activity,int countdown) {
		activity.countdown = countdown;
	}
	
	public static int getCountdown(Worksheet activity){
		return activity.countdown;
	}

	public static RelativeLayout getTimeLayout(Worksheet activity){
		return activity.timeLayout;
	}
	
	public static String getInputMode(Worksheet activity){
		return activity.inputMode;
	}
	
	public static ProgressDialog getProgressDialog(Worksheet activity){
		return activity.progressDialog;
	}
	
	public static Button getPriceButton(Worksheet activity){
		return activity.priceButton;
	}
	
	public static RelativeLayout getTaxometrLayout(Worksheet activity){
		return activity.taxometrLayout;
	}

    /**
     * Builds the screen for the current orientation, binds views, reads preferences and restores
     * running timers and zones from saved settings. Any exception is logged and the activity stays
     * up, possibly partly set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d("ws", "ws onCreate() START");
        super.onCreate(savedInstanceState);
        try {
            app = (OsmandApplication) getApplication();
            OsmandApplication.initialize();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	screenHeight = metrics.heightPixels;
        	screenWidth = metrics.widthPixels;
            // The layout is chosen once, at creation: worksheet when the screen is taller than
            // wide, worksheet_h otherwise.
            if (screenHeight > screenWidth)
            	setContentView(R.layout.worksheet);
            else
            	setContentView(R.layout.worksheet_h);
            // Registers this activity with the application and in the static instance before
            // anything else can reach it through either.
            app.worksheet= Worksheet.this;
            instance=this;
            waitMessage=app.getLocalizedString(R.string.expect_a_response_from_the_server);
            downtimeTimer=new Timer();
    		this.outputView = (TextView) findViewById(R.id.textViewid2);
            priceButton=(Button) findViewById(R.id.taxometrPrice);
    		callButton=(Button) findViewById(R.id.buttontel2);
    		// keyText and addressText are aliases of the call button and the order text view, for
    		// code that uses the generic names.
    		keyText=callButton;
    		addressText=outputView;
    		callLayout=(RelativeLayout)this.findViewById(R.id.TableLayouttel);
    		timeLayout=(RelativeLayout) findViewById(R.id.RelativeLayoutTime);
    		taxometrLayout=(RelativeLayout)findViewById(R.id.taxometrLayout);
    		debugView=(TextView)findViewById(R.id.textdebug);
    		timeView=(TextView)findViewById(R.id.texttime);
    		outputView.setMovementMethod(new ScrollingMovementMethod());
    		outputView.setWidth(metrics.widthPixels);
            widgetView=(RelativeLayout) findViewById(R.id.widget_view);
    		outputView.setVerticalScrollBarEnabled(true);

	    	// Connection settings come from the default shared preferences; each missing key gives
	    	// "" (or false for debug).
	    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	    	login=pref.getString(getString(R.string.pr_login), "");
	        password=pref.getString(getString(R.string.pr_password), "");
	        server=pref.getString(getString(R.string.pr_server), "");
	        phone=pref.getString(getString(R.string.pr_gnomer), "");
	        debug=pref.getBoolean(getString(R.string.pr_debug), false);
	        Log.d("ws", "ws onCreate() END");
	        screenHeight = metrics.heightPixels;
	        screenWidth = metrics.widthPixels;
	        // Example: a 1280 px tall screen gives (int)(1280 × 0.15) = 192 px buttons.
	        buttonHeight = (int) (screenHeight*0.15);
	        // Restores state saved by the timer methods: a stored start time of 0 means that timer
	        // was stopped.
	        try{
	            app.logDebug("restoreWorksheet","timeStartShift!=null");
	            long timeStartShift=app.getLongSetting("timeStartShift");
	            if(timeStartShift!=0){
	            	app.logDebug("restoreWorksheet","timeStartShift!=0");
	            	startShiftTimer(timeStartShift, app.getIntSetting("timeShiftFree"));
	            }
	            app.logDebug("restoreWorksheet","timeStartDriver!=null");
	            long timeStartDriver=app.getLongSetting("timeStartDriver");
	            if(timeStartDriver!=0){
	            	app.logDebug("restoreWorksheet","timeStartDriver!=0");
	            	// startDriverTimer cancels the shift timer, so when both start times are saved
	            	// only the driver timer keeps ticking after a restart.
	            	startDriverTimer(timeStartDriver);
	            }
	            app.logDebug("restoreWorksheet","zones!=null");
	            // Saved zone lists are reloaded only when non-empty; an empty setting skips
	            // loading.
	            String zones=app.getSetting("zones");
	            if(zones.length()>0)
	            	app.loadZones(zones);
	            app.logDebug("restoreWorksheet","zonesMg!=null");
	            String zonesMg=app.getSetting("zonesMg");
	            if(zonesMg.length()>0)
	            	app.loadZonesMg(zonesMg);
	        }catch (Exception e) {
	        	e.printStackTrace();
	        }
	    // Long-click handlers for the order text, phone, photo, meter and main areas; each
	    // listener class gets this activity to act on.
	    LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.linearLayout1);
	    RelativeLayout layoutOrder = (RelativeLayout)this.findViewById(R.id.LayoutTextView2);
	    RelativeLayout layoutPhone = (RelativeLayout)this.findViewById(R.id.TableLayouttel);
	    RelativeLayout layoutPhoto = (RelativeLayout)this.findViewById(R.id.RelativeLayoutFoto);
	    RelativeLayout layoutTaxometr = (RelativeLayout)this.findViewById(R.id.LayoutTextView2);
	    TextView output = outputView;
	    layoutOrder.setOnLongClickListener(new TextLongClickListener(this));
	    layoutPhone.setOnLongClickListener(new PhoneLayoutLongClickListener(this));
	    layoutPhoto.setOnLongClickListener(new PhotoLayoutLongClickListener(this));
	    layoutTaxometr.setOnLongClickListener(new TextLayoutLongClickListener(this));
	    output.setOnLongClickListener(new OutputLongClickListener(this));
	    linearLayout.setOnLongClickListener(new MainLayoutLongClickListener(this));
        } catch (Exception e){
            app.logException(e);
        }
    }

    /**
     * Brings the screen up to date each time it shows: status, price, order text, pending state
     * and order buttons, each step in its own try so one failure does not stop the others.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Status refresh and price text are posted to the handler, so they run after onResume
            // returns.
            postStatusRefresh();
            postStatusText(String.valueOf(app.roundFinalPrice(app.calcPrice(true, false))));
            // Re-shows the order text kept on app, because the view may have been recreated.
            if(app.orderText.length() > 0) {
                try {
                    showOrderText(app.orderText);
                } catch (Exception e) {
                    app.logException(e);
                }
            }
            if(app.pendingState.length() > 0) {
                try {
                    app.restoreState(app.pendingState);
                } catch (Exception e) {
                    app.logException(e);
                }
            }
            System.out.println(String.valueOf("app.buttonNaEkrane.length" + app.buttonNaEkrane.length()));
            // A non-empty on-screen button string means an order is active: the main screen's icon
            // is set to "star" and the buttons are rebuilt.
            if(app.buttonNaEkrane.length() > 0){
                try {
                    if (app.mainActivity != null)
                        app.mainActivity.setGprsIcon("star");
                } catch (Exception e) {
                    app.logException(e);
                }
                try {
                    createTopButtons(app.buttonNaEkrane);
                } catch (Exception e) {
                    app.logException(e);
                }
            }
            app.logDebug("restoreWorksheet"
                    ,"restoreWorksheet END");
        } catch (Exception e) {
            app.logException(e);
        }

        try {
            // The route check runs on a new thread, and only when no route info is known yet and a
            // server host is set.
            if (app.routeInfo.equals("") && !app.getServerHost().equals(""))
                new Thread(new RouteCheckThread(this)).start();
        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override        
    public void onPause()
    {
       super.onPause();
    }


    // Нужно для создания меню
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	app.createOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	app.prepareOptionsMenu(menu);
    	return true;
	}
	    
    /**
     * Menu creation, preparation and handling all go to app; this handler returns false, so the
     * framework continues its normal processing of the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        app.handleOptionsItem(item);
        return false;
    }

    /**
     * Wraps title and message in a DispatchRunnable3 of kind 10 and posts it to the main-thread
     * handler; sendPhoto reports its results this way.
     */
    private void showOnUiThread(final String title,final String message) {
        handler.post(new DispatchRunnable3(10, message, this, title));
    }
	
	/**
	 * A non-cancelable alert with one button labelled with the localized "yes"; OkClickListener
	 * handles the press.
	 */
	public final void showAlert(String title,String text){
        AlertDialog.Builder alert = new AlertDialog.Builder(Worksheet.this);
        String ok=app.getLocalizedString(R.string.yes);
        alert.setTitle(title)
        .setMessage(text)
        .setCancelable(false)
        .setPositiveButton(ok, new OkClickListener(this));
       alert.setInverseBackgroundForced(true);
       AlertDialog tmp=alert.create();
       tmp.show();
	}
	
    // Выводим диалоговое окно с вопросом и кнопками выбора да или нет
    public final void showYesNoDialog(String title, String text,String com){
        // Differs from showYesNoNotify only in its listeners: ChoiceYesListener receives the
        // command com, ChoiceNoListener the refusal.
        AlertDialog.Builder alert = new AlertDialog.Builder(Worksheet.this);
        String ok=app.getLocalizedString(R.string.yes);
        String no=app.getLocalizedString(R.string.no);
        alert.setTitle(title)
        .setMessage(text)
        .setCancelable(false)
        .setPositiveButton(ok, new ChoiceYesListener(this,com))
        .setNegativeButton(no, new ChoiceNoListener(this));
        alert.setInverseBackgroundForced(true);
        AlertDialog alert5=alert.create();
        alert5.show();
    }

    /**
     * Same dialog shape as showYesNoDialog, but the answers go to ConfirmYesListener (with com)
     * and ConfirmNoListener.
     */
    public final void showYesNoNotify(String title, String text,String com){
        AlertDialog.Builder alert = new AlertDialog.Builder(Worksheet.this);
        String ok=app.getLocalizedString(R.string.yes);
        String no=app.getLocalizedString(R.string.no);
        alert.setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(ok, new ConfirmYesListener(this,com))
                .setNegativeButton(no, new ConfirmNoListener(this));
        alert.setInverseBackgroundForced(true);
        AlertDialog alert5=alert.create();
        alert5.show();
    }

	/**
	 * Back never closes the screen directly: with an order or reserve status it shows an error,
	 * otherwise it asks for confirmation through ExitConfirmListener and ExitCancelListener.
	 */
	@Override  
	public void onBackPressed() {
		try {
            String key_reserve = app.getLocalizedString(R.string.key_reserve);
            // hasOrder is checked first, so when the driver is in reserve and also has an order,
            // only the order message is shown.
            if (app.driverStatus.equals(key_reserve) || app.hasOrder) {
                if (app.hasOrder) {
                    String error = app.getLocalizedString(R.string.error);
                    String youHaveAnOrder = app.getLocalizedString(R.string.you_have_an_order);
                    app.showMessage(instance, error, youHaveAnOrder);
                } else if (app.driverStatus.equals(key_reserve)) {
                    String error = app.getLocalizedString(R.string.error);
                    String youAreInReserve = app.getLocalizedString(R.string.you_are_in_reserve);
                    app.showMessage(instance, error, youAreInReserve);
                }
            } else {
                String key_off_program = app.getLocalizedString(R.string.exit);
                String key_ask_exit_program = app.getLocalizedString(R.string.exit_from_the_program);
                try {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    String yes = app.getLocalizedString(R.string.yes);
                    String no = app.getLocalizedString(R.string.no);
                    alert.setTitle(key_off_program)
                            .setMessage(key_ask_exit_program)
                            .setCancelable(false)
                            .setPositiveButton(yes, new ExitConfirmListener(this))
                            .setNegativeButton(no, new ExitCancelListener(this));
                    alert.setInverseBackgroundForced(true);
                    AlertDialog alert5 = alert.create();
                    alert5.show();
                } catch (final Exception e) {
                    app.logException(e);
                }
            }
        } catch (final Exception e) {
            app.logException(e);
        }
    }

	/**
	 * Passes the mode straight to app.switchMode.
	 */
	public final void switchMode(int mode) {
		app.switchMode(mode);
	}

	/**
	 * The wait box is shared on app across screens; it is created with this activity only when
	 * none exists yet, then its message and key listener are reset for each use.
	 */
	public final void showProgress() {
		String message = waitMessage;
		try{
			// Reuse of app.progressDialog means a box created by one screen is shown again by
			// later calls.
			if(app.progressDialog==null){
				app.progressDialog = new ProgressDialog(this);
			}
			app.progressDialog.setMessage(message);
			app.progressDialog.setCancelable(false);
			app.progressDialog.onBackPressed();
			// With setCancelable(false), key presses reach only ProgressKeyListener2.
			app.progressDialog.setOnKeyListener(new ProgressKeyListener2(this));
			app.progressDialog.show();
		}catch(Exception e){
    		app.logException(e);
		}
	}

	// Выводим диалоговое окно со списком вариантов выбора	
	public final void showListDialog(String text, final String[] strings){
		// Shows the strings as a tappable list with a cancel button; ListItemClickListener gets
		// the same array to map a tap back to its entry.
		String canel=app.getLocalizedString(R.string.cancel);
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle(text);
		builder1.setNegativeButton(canel, new CancelClickListener(this));
		builder1.setCancelable(true);
        builder1.setItems(strings,
                new ListItemClickListener(this,strings)
            );
		// Dismisses the previous list or options dialog so the two do not stack.
		if (lastDialog!=null)
			lastDialog.dismiss();
		lastDialog = builder1.create();
		lastDialog.show();
	}

	/**
	 * strings[0] is the title and each later entry is "label:value". Example: ["Choose", "A:a1",
	 * "B:b2"] gives title "Choose", pindexes ["A:a1", "B:b2"] and labels ["A", "B"]. keys is
	 * "buttonLabel:..." for the positive button; time is either the literal "null" (no sound or
	 * countdown) or "milliseconds:...".
	 */
	private void showOptionsDialog(String[] strings, String keys, String time, int countPlaySound){
		try {
			// A one-element array yields an empty option list with just the title.
			String[] strings1 = new String[strings.length - 1];
			String text = strings[0];
			for (int i = 1; i < strings.length; i++) {
				strings1[i - 1] = strings[i];
			}
            pindexes = strings1;
			this.strings = (String[]) pindexes.clone();
			for (int i = 0; i < pindexes.length; i++) {
				this.strings[i] = pindexes[i].split(":")[0];
			}
            // The string "null" is a literal marker here, not a null reference; any other value
            // starts the alert sound.
            if (!time.equals("null")) {
            	app.alertSoundThread = new AlertSoundThread(time,this);
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(text);
			builder1.setCancelable(false);
            builder1.setItems(this.strings, new OptionItemClickListener(this));
			// key[0] becomes the positive button's label, and the whole split array goes to both
			// the key and button listeners.
			String[] key = keys.split(":");
			builder1.setOnKeyListener(new OptionKeyListener(this,key));
			builder1.setPositiveButton(key[0],
                new OptionPositiveListener(this,key));
			
			if (lastDialog!=null)
			    lastDialog.dismiss();
			lastDialog = builder1.create();
			lastDialog.show();
			// The countdown gets the first ":" part of time as an integer; a non-numeric value
			// throws and is logged after the dialog is already shown.
			if (!time.equals("null")) {
				new OptionCountdownThread(instance,lastDialog, Integer.parseInt(time.split(":")[0]),text, text,countPlaySound);
			}
			return;
		} catch (Exception e) {
		    app.logException(e);
		}
    }

    /**
     * Handles a tapped option. value is "label:value"; it is matched against strings, and the
     * result is sent to the server as a "02:" command unless it is a refusal.
     */
    public final void onDialogOption(DialogInterface dialog,String value,String[] strings){
        try{
            // findMatchingOption returns "" when nothing matches or parsing fails.
            String databaseAction=findMatchingOption(value,strings);
            // отказ не отправляется на сервер
            if ((!databaseAction.contains("otkaz")) && (!databaseAction.contains("ne_beru")) && (!databaseAction.contains("ne beru"))&& (databaseAction.length()>0 || strings.length==3)){
                // Reached when the match is not a refusal ("otkaz", "ne_beru", "ne beru") and is
                // either non-empty or the dialog had exactly three entries.
                try {
                    showProgress();
                    // With three entries the server gets "02:close_dialog" whatever was tapped;
                    // otherwise it gets "02:" plus the matched value.
                    if (strings.length==3){
                	    app.connection.send(app.encryptCommand("02:close_dialog"));
                    }else{
                	    app.connection.send(app.encryptCommand("02:" + databaseAction));
                	}
                } catch (Exception e) {
                    outputView.append("encrypt" + e.getMessage());
                    app.logException(e);
                }
                // Stops the alert sound: its time is cleared, and it is interrupted and notified
                // while holding its monitor, which notify requires.
                if (app.alertSoundThread != null) {
                    synchronized (app.alertSoundThread) {
                    	app.alertSoundThread.time="";
                    	app.alertSoundThread.interrupt();
                    	app.alertSoundThread.notify();
                    }
                }

                // The dialog is dismissed only on this path, so a refusal or an unmatched tap
                // leaves it open.
                dialog.dismiss();
            }
        } catch (final Exception e){
            app.logException(e);
        }
    }

    /**
     * Finds the value part of the entry matching databaseAction. Every entry is scanned and the
     * last match wins. An entry whose value contains "otkaz" counts as a match for any input.
     */
    private String findMatchingOption(String databaseAction, String[] strings)
    {
    	String key="";
        try{
            String[] parsedValue = databaseAction.split(":");

            String valueToMatch = "";
            // Only a value with exactly one ":" yields a value to match; otherwise valueToMatch
            // stays "".
            if(parsedValue.length == 2)
            	valueToMatch = parsedValue[1];
            
            // An entry without ":" throws at parsedKey[1]; the exception is logged and whatever
            // key was found so far is returned.
            for (final String s : strings) {
            	String[] parsedKey = s.split(":");
            	String v = parsedKey[1];
            	if(v.equals(valueToMatch) || v.contains("otkaz"))
            	key = parsedKey[1];
            }
        } catch (final Exception e) {
            app.logException(e);
        }
        return key;
    }

	/**
	 * Starts the alert sound when needed and opens the order screen. time is "milliseconds:value";
	 * an empty first part or "-1" means no sound.
	 */
	public final void prepareAndOpenOrder(String text,String[] keyOrders,String time,int countPlaySound, String price, String distance){
		try {
			String timeTMP = "";
			// A time without ":" leaves timeTMP empty, so no sound thread is created.
			String[] timeTMPParsed = time.split(":");
			if(timeTMPParsed.length>1){
				timeTMP = timeTMPParsed[0];
			}
			// Both branches replace app.alertSoundThread with a new AlertSoundThread.
			if(!timeTMP.equals("") && !timeTMP.equals("-1")){
				if (app.alertSoundThread == null) {
					System.out.println("sl=null");
					app.alertSoundThread = new AlertSoundThread(time, this);
				}else{
					app.alertSoundThread = new AlertSoundThread(time, this);
				}		
			}
		} catch (Exception e) {
			app.logException(e);
		}
		double x = app.getLastLocation() == null ? 0 : app.getLastLocation().getLatitude();
		double y = app.getLastLocation() == null ? 0 : app.getLastLocation().getLongitude();
		startOrderActivity(text, keyOrders, time, countPlaySound, price, distance);
	}

	/**
	 * Opens ViewOrderDialogActivity with the order data as extras. The flags bring an existing
	 * instance to the front, or reuse the top one, instead of stacking a new screen.
	 */
	private void startOrderActivity(String text, String[] keys, String time, int countPlaySound, String price, String distance) {
		try {
			Intent intent = new Intent(instance, ViewOrderDialogActivity.class);
			// setFlags replaces any flags set before; the addFlags calls that follow add to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The order text is flattened first, so style blocks arrive as plain lines.
			intent.putExtra("text", flattenText(text));
			intent.putExtra("textbutton", keys);
			intent.putExtra("time", time);
			intent.putExtra("cena", price);
			intent.putExtra("distance",distance);
			intent.putExtra("countPlaySound", countPlaySound);
			// Setting "p" is "(lon,lat)": after the parentheses are removed, index 1 is the
			// latitude and index 0 the longitude. "(37.6,55.7)" gives gotoLat "55.7" and gotoLon
			// "37.6". A missing setting throws at index 1, and the error is logged without
			// starting the screen.
			String[] gotoLatLon = app.getSetting("p").replace("(","").replace(")","").split(",");
			intent.putExtra("gotoLat", gotoLatLon[1]);
			intent.putExtra("gotoLon", gotoLatLon[0]);
			startActivity(intent);
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/**
	 * Builds the order dialog in app.orderDialog from server text and keys, and may start the
	 * sound and countdown. keys are "label:value"; time is "milliseconds:value", where the value
	 * marks the button the countdown belongs to; photo is "" or a grid size such as "2x3".
	 */
	private void showCustomDialog(String text, String[] internalKeys, String time, int countPlaySound, String providedCena, String providedDist, String photo) {
		try{
			if(app.orderDialog !=null)
	        	app.orderDialog.dismiss();
	        String bar="";
	        // Only the text after the first "=random" is kept: "x=randomHello" gives "Hello".
	        if(text.contains("=random")){
	        	bar=text.split("=random")[1];
	        }else{
	        	bar=text;
	        }

	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int screenWidth = metrics.widthPixels;
	        int screenHeight = metrics.heightPixels;
    		String timeIfSoundFalse="";
	        // timeIfSoundFalse is the milliseconds part, and only when time has at least two
	        // parts; "-1" means a countdown without a limit.
	        String[] explodeTime = time.split(":");
	        if(explodeTime.length>1){
	        	timeIfSoundFalse = explodeTime[0];
	        }
	    
	        // A new sound thread is started only when none exists or the old one has finished, so
	        // a running alert is not doubled.
	        if(!timeIfSoundFalse.equals("") && !timeIfSoundFalse.equals("-1")){
	        	if (app.alertSoundThread == null) {
	            	System.out.println("sl=null");
					app.alertSoundThread = new AlertSoundThread(time,this);
	            	}else if(!app.alertSoundThread.isAlive()){
						app.alertSoundThread = new AlertSoundThread(time,this);
					}		
			}
	        	
				String message=app.getLocalizedString(R.string.message);
	        	// A fresh Dialog replaces the previous one, which was dismissed at the top.
	        	app.orderDialog = new Dialog(Worksheet.this);

                inputMode="";
                // A photo request is "id_foto=ID@text": ID and text are saved for the photo code,
                // the dialog shows only the text, and the photo panel and countdown start.
                if(bar.contains("id_foto=")){
                    String[] fotoParts=bar.split("@");
                    String fotoID=fotoParts[0].split("=")[1];
                    app.putSetting("id_foto", fotoID);
                    app.putSetting("id_foto_text", fotoParts[1]); // what to shoot: the photo check reads it
                    bar=fotoParts[1];
                    ((RelativeLayout)this.findViewById(R.id.RelativeLayoutFoto)).setVisibility(View.VISIBLE);
                    startPhotoCountdown(time);
                }

                // The marker chooses the layout: digits use customdialog3, characters
                // customdialog4, plain text customdialog2; setContentView has to run before the
                // view lookups below.
                if(bar.contains("inputdigit=")){
	                bar=bar.replace("inputdigit=", "");
	                app.orderDialog.setContentView(R.layout.customdialog3);
	                inputMode="input";
	        	}else if(bar.contains("inputchar=")){
		                bar=bar.replace("inputchar=", "");
		                app.orderDialog.setContentView(R.layout.customdialog4);
		                inputMode="input";
		        }else if(bar.contains("inputsms=")){
                    // "inputsms=number;body;extra" sends an SMS and returns without showing any
                    // dialog; any other number of parts is ignored.
                    String[] smsBody1=bar.replace("inputsms=", "").split(";");
                    if(smsBody1!=null && smsBody1.length==3){
                        sendSmsMessage(smsBody1[0],smsBody1[1],smsBody1[2]);
                    }
                    return;
		        }else{
		    	    app.orderDialog.setContentView(R.layout.customdialog2);
		        }
	        	
	        	app.orderDialog.setTitle(message);
	        	
		        String barWithCena = app.appendPrice(bar);
		        LinearLayout mainLayout = (LinearLayout)app.orderDialog.findViewById(R.id.mainLayout);

		        LinearLayout contentPanel1 = (LinearLayout)app.orderDialog.findViewById(R.id.contentPanel2);
		        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
		        // The dialog takes 90% of the screen width; on a 1080 px screen that is 972 px.
		        int dialogWidth=screenWidth*90/100;
		        mainLayoutParams.width=dialogWidth;
		        mainLayout.setLayoutParams(mainLayoutParams);
		        String symbolForSplit=app.getLocalizedString(R.string.podacha);
		        // The text is split on the localized pick-up marker: the part before it is the
		        // order description, the part after it goes into the distance panel.
		        String[] barSplit = barWithCena.split(symbolForSplit);
		        // The distance panel is filled only with at least two keys and exactly one marker;
		        // with other key counts it keeps the layout's default visibility.
		        if(internalKeys.length>=2){
		        	 	if(barSplit.length == 2) {
					         contentPanel1.setVisibility(View.VISIBLE);
					         TextView distance = (TextView)app.orderDialog.findViewById(R.id.distance);
					        distance.setText(symbolForSplit+" "+barSplit[1].trim());
					        // Font shrinks as the whole text grows: under 150 chars 20sp, under
					        // 255 17sp, under 500 12sp, otherwise 8sp; 300 chars gives 12sp.
					        if(barWithCena.length()<150)
					        	distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					        else if(barWithCena.length()<255)
					        	distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					        else if(barWithCena.length()<500)
					        	distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					        else
					        	distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
					         distance.setWidth(dialogWidth);
					    }else{
					         contentPanel1.setVisibility(View.GONE);		      
					    }
		        }
		        TextView text1 = (TextView)app.orderDialog.findViewById(R.id.text);

	            String key_pozvonite=app.getLocalizedString(R.string.key_pozvonite);
	            // если в тексте просят позвонить, цена для таймера не передаётся
	            String alarmCena;
		        // When the text asks the driver to call a number, the countdown gets "not_top"
		        // instead of the server price.
		        if(barSplit[0].contains(key_pozvonite)){
		        	alarmCena="not_top";
		            // Matches the localized call marker, a space and "+digits"; the last match
		            // wins. The number is removed from the text and shown on the call button.
		            Pattern pattern = Pattern.compile(key_pozvonite+" (\\+[0-9]*)");
		            Matcher matcher = pattern.matcher(barSplit[0]);
		            String phone = "";
		            while (matcher.find()){
		               phone = matcher.group(1);
		            }

		            if(phone!=null && !phone.equals("")){
			            try{
			            	barSplit[0] = barSplit[0].replace(phone, "");
					        LinearLayout CallNumber = (LinearLayout) app.orderDialog.findViewById(R.id.TableLayoutTelButton);
					        Button call = (Button) app.orderDialog.findViewById(R.id.buttonTel);
		            		CallNumber.setVisibility(View.VISIBLE);
		            		call.setText(phone);
		            		call.setOnClickListener(new CallNumberClickListener(this, phone));
			            }catch(Exception e){
			            	e.printStackTrace();
			            }
		            }
		        }else{
		        	alarmCena=providedCena;
		        }
		        
	            String key_client_phone=app.getLocalizedString(R.string.phone_client);
		        // With the client-phone marker, the part before it becomes the text and the part
		        // after it the phone on the dialog's call button; without it, the text goes
		        // through setFormattedText.
		        if(barSplit[0].contains(key_client_phone)){
		        	try{
		        		String[] phoneArray=barSplit[0].split(key_client_phone);
		        		LinearLayout CallNumber = (LinearLayout) app.orderDialog.findViewById(R.id.TableLayouttelDialog);
		        		Button call = (Button) app.orderDialog.findViewById(R.id.buttontelDialog);
		        		CallNumber.setVisibility(View.VISIBLE);
		        		String phone=phoneArray[1];
		            	call.setText(phoneArray[1]);
		            	call.setTextSize(22);
		            	call.setOnClickListener(new DialogCallClientListener(this,phone));
		            	text1.setText(phoneArray[0].replace(key_client_phone, "").trim());
		        	}catch(Exception e){
		            	e.printStackTrace();
		            }
                }else{
                    setFormattedText(barSplit[0], text1);
                }
		        // The dialog grid indexes are reset for each new dialog.
		        int countButtons=internalKeys.length;
				Button timerButton=null;
				dialogColumnIndex = 0;
				dialogRowIndex = 0;
				dialogButtons = new Button[countButtons];
				for (int i = 0; i < countButtons; i++) {
				    String[] keyParts = internalKeys[i].split(":");
				    String key0 = keyParts[0];
				    String value0 = keyParts[1];
				    // time needs a second ":" part; without it this throws, the exception is
				    // logged and the dialog is never shown.
				    String check = time.split(":")[1].toString();
						Button button = new Button(this);
						button.setText(key0);
						button.setBackgroundResource(R.drawable.button_background);
			        	button.setTextColor(Color.WHITE);
			        	button.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,80,getResources().getDisplayMetrics()));
						// The button whose value equals that part is the one the countdown thread
						// acts on.
						if (value0.equals(check))
							timerButton = button;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							int padding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,2,getResources().getDisplayMetrics());
							// Several buttons share the dialog width minus a 2sp padding each (972
							// px / 3 minus the padding in px); labels over 20 characters drop to
							// 13sp.
							if (countButtons > 1) {
								button.setWidth((dialogWidth / countButtons)
									- padding);
								if(key0.length()>20)
									button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
								else
									button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							}
							else{
								button.setWidth(dialogWidth);
								button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							}
							button.setOnClickListener(new OptionButtonClickListener(this, value0, key0));
							dialogButtons[i] = button;
							// With a grid size the buttons are kept only in dialogButtons, and
							// layoutButtonGrid places them afterwards.
							if(photo.equals("")){
								LinearLayout dialogButton = (LinearLayout)app.orderDialog.findViewById(R.id.buttonLayout);
								dialogButton.addView(button);
								dialogButton.invalidate();
							}	
							app.orderDialog.setOnKeyListener(new DialogKeyListener(this,time,internalKeys));
					}
				// The grid is laid out before show, so the dialog opens with its final button
				// arrangement.
				layoutButtonGrid(photo, screenWidth, screenHeight);
				app.orderDialog.show();

	        	// A countdown starts only when no alarm countdown is marked as running; the flag
	        	// on app is set here so a second dialog does not start another.
	        	if(!timeIfSoundFalse.equals("") && !timeIfSoundFalse.equals("-1")){
                	int mTime = Integer.parseInt(time.split(":")[0].toString());
                	if(!app.myTimerAlarmStart){
						app.logDebug("", "myTimerAlarmStart="+String.valueOf(app.myTimerAlarmStart));
                		app.myTimerAlarmStart=true;
                		Worksheet activity = instance;
                		Dialog dialog = app.orderDialog;
                		new AlarmCountdownThread(activity,timerButton, mTime,message,countPlaySound,alarmCena, providedDist);
					}
                	return;
			}
	        	// "-1" starts an alarm thread with no target button and time -1.
	        	if(timeIfSoundFalse.equals("-1") && !app.myTimerAlarmStart){
				app.logDebug("", "myTimerAlarmStart="+String.valueOf(app.myTimerAlarmStart));
				app.myTimerAlarmStart=true;
				Worksheet activity = instance;
	    		Dialog dialog = app.orderDialog;
				new AlarmCountdownThread(activity,null, -1,message,countPlaySound,alarmCena, providedDist);
			}
	        	return;
		}catch (Exception e){
			app.logException(e);
		}
	}

	// раскладка кнопок диалога сеткой, размер задаётся строкой вида "строкиxстолбцы"
	private void layoutButtonGrid(String photo, int screenWidth, int screenHeight) {
		// Lays out dialogButtons as a grid from "RxC". Portrait uses C columns and R rows;
		// landscape doubles the columns and halves the rows, rounding up. "3x2" in landscape gives
		// 4 columns and 2 rows: 6 buttons fill row 0 with indexes 0-3 and row 1 with 4-5.
		if(photo.contains("x")){
			LinearLayout dialogButton = (LinearLayout)app.orderDialog.findViewById(R.id.buttonLayout);
			dialogButton.setOrientation(LinearLayout.VERTICAL);
			int countButtons=dialogButtons.length;
			String[] grid=photo.split("x");
			int gridWidth,gridHeight;
			// Buttons past columns × rows are never added: "2x2" in portrait with 5 buttons shows
			// only 4.
			if(screenWidth < screenHeight){
				gridWidth = Integer.parseInt(grid[1]);
				gridHeight = Integer.parseInt(grid[0]);
			}else{
				gridWidth = Integer.parseInt(grid[1])*2;
				gridHeight = (Integer.parseInt(grid[0])+1)/2;
			}
			
			for (int i = 0; i < gridHeight; i++) {
				    LinearLayout row = new LinearLayout(this);
				    row.setOrientation(LinearLayout.HORIZONTAL);
				    row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					row.setWeightSum(gridWidth);
				    for(int j=0; j<gridWidth;j++){
				    	// Stops a row as soon as the running index reaches the button count, so a
				    	// short last row is allowed.
				    	if(countButtons<=i*gridWidth+j)
				    		break;
				        dialogButtons[i*gridWidth+j].setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,1.0f));				    			
				       	row.addView(dialogButtons[i*gridWidth+j]);
				    }
				    dialogButton.addView(row);
			}
			return;
        }
	}
        
	/**
	 * Returns the screen to the no-order state: the dialog, order data, main-screen icon and tabs,
	 * order text, buttons and wait box are all reset in this order; any exception is logged.
	 */
	public final void resetUi() {
	    try {
		    if (app.orderDialog !=null)
		    	app.orderDialog.dismiss();
            app.clearOrder();
		    if(app.mainActivity!=null){
		    	app.mainActivity.setGprsIcon("gprs");
		    	app.mainActivity.updateTabWidgetVisibility();
		    }
            // The order flag is cleared before the first tab is selected, after the tab visibility
            // update above.
            app.setOrderActive(false);
            if(app.mainActivity!=null)
            	app.mainActivity.selectFirstVisibleTab();
            showOrderText("");
            clearTopButtons();
            if(app.progressDialog!=null){
            	app.progressDialog.dismiss();
            }
		} catch (Exception e) {
		    app.logException(e);
	    }
    }
	
	// разбор текста с блоками {<стили,text=...>} в отдельные TextView
	private void setFormattedText(String bar, TextView text1) {
    	// Splits text with "{<styles,text=...>}" blocks into separate TextViews, alternating plain
    	// pieces and blocks in source order; text without blocks is set on text1 as is.
    	try{
		        ArrayList<String> allMatches = new ArrayList<String>();
		        // Non-greedy matching keeps each block separate when a line holds several.
		        Pattern patternPodachaButton = Pattern.compile("\\{<(.*?)>\\}");
		        Matcher matcherPodachaButton = patternPodachaButton.matcher(bar);
		        while (matcherPodachaButton.find()) {
		                allMatches.add(matcherPodachaButton.group(1));
		                // replace swaps every copy of the block text, while the matcher keeps
		                // scanning the original string.
		                bar=bar.replace(matcherPodachaButton.group(), "[tv]");
		        }
		        int count = allMatches.size();
		        if(count==0){
		        	text1.setText(bar);
		        	return;
		        }
		        String patt1 =  "\\[tv\\]";
	    		// Example: "A {<s=24,b,text=Hi>} B" splits into ["A ", " B"] with blocks
	    		// ["s=24,b,text=Hi"], and the merged list becomes ["A", "s=24,b,text=Hi", "B"].
	    		String[] sentences1=bar.split(patt1);
	    		int pos1=0;
	    		int pos2=0;

	    		boolean b1 = false;
	    		boolean b2 = false;
	    		ArrayList<String> finalArray = new ArrayList<String>();
	    		// Each pass takes one text piece and one block, skipping blank pieces, until both
	    		// lists run out.
	    		do{
	    			// текст и блоки чередуются, пока не закончатся оба списка
	    			if(pos1<sentences1.length) {
	    				String tmpString = sentences1[pos1];
	    				if(tmpString!=null && !tmpString.trim().equals("")){
	    					finalArray.add(tmpString.trim());
	    				}
	    				pos1++;
	    			}else {
	    				b1 = true;
	    			}
	    			if(pos2<count) {
	    				finalArray.add(allMatches.get(pos2).trim());
	    				pos2++;
	    			}else {
	    				b2 = true;
	    			}
	     		}while(!b1 || !b2);
		        LinearLayout dialogText = (LinearLayout) app.orderDialog.findViewById(R.id.contentPanelMultyTextView);
	    		text1.setVisibility(View.GONE);
	        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	            params.bottomMargin = (0);
	            params.topMargin = (0); 
	            params.leftMargin = (0); 
	            params.rightMargin = (0);
	    		// Each item becomes its own 20sp black TextView in the multi-text panel, and text1
	    		// is hidden.
	    		for (int i = 0; i < finalArray.size(); i++) {
	    			String iS=finalArray.get(i);

	                TextView tv = new TextView(this);
	                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
	                tv.setTextColor(Color.parseColor("#000000"));
	                // A block with ",text=" has its styles applied; anything else is shown as
	                // literal text.
	                if(iS.contains(",text=")){
	    				try{
	    		    		String[]parsed1 = iS.split(",text=");
	    		    		String style1 = parsed1[0];
	    		    		String[]styles=style1.split(",");
	    		    		String text = parsed1[1];
	    		    		tv.setText(text);
	    		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
	    		    		tv.setTextColor(Color.parseColor("#000000"));
	    		    		for(int z=0;z<styles.length;z++){
	    		                // Style keys: "s=" size in sp, "cf=" background hex without "#",
	    		                // "ct=" text color hex; any other key containing "b" is bold, else
	    		                // one containing "i" is italic. A bad value stops the remaining
	    		                // styles for that block, but its text is already set.
	    		                if(styles[z].contains("s=")){
	    		                	tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.valueOf(styles[z].split("=")[1]).intValue());
	    		                }else if(styles[z].contains("cf=")){
	    		                	tv.setBackgroundColor(Color.parseColor("#"+styles[z].split("=")[1]));
	    		                }else if(styles[z].contains("ct=")){
	    		                	tv.setTextColor(Color.parseColor("#"+styles[z].split("=")[1]));
	    		                }else if(styles[z].contains("b")){
	    		                	tv.setTypeface(null, Typeface.BOLD);
	    		                }else if(styles[z].contains("i")){
	    		                	tv.setTypeface(null, Typeface.ITALIC);
	    		                }
	    		    		}
	    			    }catch(Exception e){
	    					e.printStackTrace();
	    			    }
	                }else{
	                	tv.setText(iS);
	                }
	                dialogText.addView(tv);
	    		}	
	    		return;
    	}catch(final Exception e){
    		app.logException(e);
    	}
	}
	
	// тот же разбор, но в простой текст построчно
	private String flattenText(String bar) {
    	// Same parsing as setFormattedText, but it returns plain text with one line per item. Text
    	// without blocks comes back unchanged, with no trailing newline.
    	String barNew = "";
    	try{
		        ArrayList<String> allMatches = new ArrayList<String>();
		        Pattern patternPodachaButton = Pattern.compile("\\{<(.*?)>\\}");
		        Matcher matcherPodachaButton = patternPodachaButton.matcher(bar);
		        while (matcherPodachaButton.find()) {
		                allMatches.add(matcherPodachaButton.group(1));
		                bar=bar.replace(matcherPodachaButton.group(), "[tv]");
		        }
		        int count = allMatches.size();
		        if (count == 0) {
		        	return bar;
		        }
		        String patt1 =  "\\[tv\\]";
	    		String[] sentences1=bar.split(patt1);
	    		int pos1=0;
	    		int pos2=0;

	    		boolean b1 = false;
	    		boolean b2 = false;
	    		ArrayList<String> finalArray = new ArrayList<String>();
	    		do{
	    			if(pos1<sentences1.length) {
	    				String tmpString = sentences1[pos1];
	    				if(tmpString!=null && !tmpString.trim().equals("")){
	    					finalArray.add(tmpString.trim());
	    				}
	    				pos1++;
	    			}else {
	    				b1 = true;
	    			}
	    			if(pos2<count) {
	    				finalArray.add(allMatches.get(pos2).trim());
	    				pos2++;
	    			}else {
	    				b2 = true;
	    			}
	     		}while(!b1 || !b2);
	    		// The earlier example gives "A\nHi\nB\n"; blocks keep only their text after
	    		// ",text=".
	    		for (int i = 0; i < finalArray.size(); i++) {
	    			String iS=finalArray.get(i);

	                if(iS.contains(",text=")){
	    				try{
	    		    		String[]parsed1 = iS.split(",text=");
	    		    		parsed1[0].split(",");
	    		    		String text = parsed1[1];
	    		    		barNew+=text+"\n";
	    			    }catch(Exception e){
	    					e.printStackTrace();
	    			    }
	                }else{
	                	barNew+=iS+"\n";
	                }
	    		}	
    	}catch(final Exception e){
    		app.logException(e);
    	}
    	return barNew;
    }

    /**
     * Builds the two-key order dialog, like showCustomDialog but with an optional slider. Here the
     * pick-up panel does not depend on the key count, there is no call-me number parsing, and the
     * countdown uses the server price.
     */
    private void showSliderDialog(String text, String[] internalKeys, String time, int countPlaySound, String providedCena, String providedDist, String photo) {
    	try{
	        if(app.orderDialog !=null)
	        	app.orderDialog.dismiss();
	        String bar="";
	        if(text.contains("=random")){
	        	bar=text.split("=random")[1];
	        }else{
	        	bar=text;
	        }

	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int screenWidth = metrics.widthPixels;
	        int screenHeight = metrics.heightPixels;
    		String timeIfSoundFalse="";
	        String[] explodeTime = time.split(":");
	        if(explodeTime.length>1){
	        	timeIfSoundFalse = explodeTime[0];
	        }
	    
	        if(!timeIfSoundFalse.equals("") && !timeIfSoundFalse.equals("-1")){
	        	if (app.alertSoundThread == null) {
	            	System.out.println("sl=null");
					app.alertSoundThread = new AlertSoundThread(time,this);
	            	}else if(!app.alertSoundThread.isAlive()){
						app.alertSoundThread = new AlertSoundThread(time,this);
					}		
			}
	        	
				String message=app.getLocalizedString(R.string.message);
	        	app.orderDialog = new Dialog(Worksheet.this);

                inputMode="";
                if(bar.contains("id_foto=")){
                    String[] fotoParts=bar.split("@");
                    String fotoID=fotoParts[0].split("=")[1];
                    app.putSetting("id_foto", fotoID);
                    app.putSetting("id_foto_text", fotoParts[1]); // what to shoot: the photo check reads it
                    bar=fotoParts[1];
                    ((RelativeLayout)this.findViewById(R.id.RelativeLayoutFoto)).setVisibility(View.VISIBLE);
                    startPhotoCountdown(time);
                }

                if(bar.contains("inputdigit=")){
	                bar=bar.replace("inputdigit=", "");
	                app.orderDialog.setContentView(R.layout.customdialog3);
	                inputMode="input";
	        	}else if(bar.contains("inputchar=")){
		                bar=bar.replace("inputchar=", "");
		                app.orderDialog.setContentView(R.layout.customdialog4);
		                inputMode="input";
		        }else if(bar.contains("inputsms=")){
                    String[] smsBody1=bar.replace("inputsms=", "").split(";");
                    if(smsBody1!=null && smsBody1.length==3){
                        sendSmsMessage(smsBody1[0],smsBody1[1],smsBody1[2]);
                    }
                    return;
		        }else{
		    	    app.orderDialog.setContentView(R.layout.customdialog2);
		        }
	        	
	        	app.orderDialog.setTitle(message);
	        	
		        String barWithCena = app.appendPrice(bar);
		        LinearLayout mainLayout = (LinearLayout)app.orderDialog.findViewById(R.id.mainLayout);

		        LinearLayout contentPanel1 = (LinearLayout)app.orderDialog.findViewById(R.id.contentPanel2);
		        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
		        int dialogWidth=screenWidth*90/100;
		        mainLayoutParams.width=dialogWidth;
		        mainLayout.setLayoutParams(mainLayoutParams);
		        String symbolForSplit=app.getLocalizedString(R.string.podacha);
		        String[] barSplit = barWithCena.split(symbolForSplit);
		        // The distance panel is shown whenever the text has exactly one pick-up marker,
		        // and hidden otherwise.
		        if(barSplit.length == 2) {
					contentPanel1.setVisibility(View.VISIBLE);
					TextView distance = (TextView) app.orderDialog.findViewById(R.id.distance);
					distance.setText(symbolForSplit + " " + barSplit[1].trim());
					if (barWithCena.length() < 150)
						distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					else if (barWithCena.length() < 255)
						distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					else if (barWithCena.length() < 500)
						distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					else
						distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
					distance.setWidth(dialogWidth);
				}else{
					contentPanel1.setVisibility(View.GONE);
				}
		        TextView text1 = (TextView)app.orderDialog.findViewById(R.id.text);

	            String key_client_phone=app.getLocalizedString(R.string.phone_client);
		        if(barSplit[0].contains(key_client_phone)){
		        	try{
		        		String[] phoneArray=barSplit[0].split(key_client_phone);
		        		LinearLayout CallNumber = (LinearLayout) app.orderDialog.findViewById(R.id.TableLayouttelDialog);
		        		Button call = (Button) app.orderDialog.findViewById(R.id.buttontelDialog);
		        		CallNumber.setVisibility(View.VISIBLE);
		        		String phone=phoneArray[1];
		            	call.setText(phoneArray[1]);
		            	call.setTextSize(22);
		            	call.setOnClickListener(new CallClientListener(this,phone));
		            	text1.setText(phoneArray[0].replace(key_client_phone, "").trim());
		        	}catch(Exception e){
		            	e.printStackTrace();
		            }
                }else{
                    // The order text is trimmed here before formatting, and is then set to 20sp at
                    // the full dialog width.
                    setFormattedText(barSplit[0].trim(), text1);
                }
			    text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			    text1.setWidth(dialogWidth);
		        int countButtons=internalKeys.length;
				// The "pref_beru" preference chooses the answer control; when unset it defaults to
				// the localized "buttons" text.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Worksheet.this);
				String key=app.getLocalizedString(R.string.buttons);
				String def=app.getLocalizedString(R.string.slider);
				String behavior = pref.getString("pref_beru",key);
				// Slider mode hides the button row and shows the slider instead; handleServerReply
				// calls this method only with exactly two keys, which supply its two ends.
				if(behavior.equals(def)){	
                    try{
                        Resources res = getResources();
                        LinearLayout slider = (LinearLayout)app.orderDialog.findViewById(R.id.sliderLayout);
                        LinearLayout button = (LinearLayout)app.orderDialog.findViewById(R.id.buttonLayout);
                        slider.setVisibility(View.VISIBLE);
                        button.setVisibility(View.GONE);
                        BraviTec psb1 = (BraviTec) app.orderDialog.findViewById(R.id.psb_hor);
                        // The slider's adapter gets three drawable selectors; SliderChangeListener
                        // gets both keys' labels and values.
                        psb1.setAdapter(new ClientHolder(res, new int[] {
                                        R.drawable.btn_like_selector,
                                        R.drawable.btn_triangle_selector,
                                        R.drawable.btn_unlike_selector
                                }));
                        // The first key is one end of the slider and the second key the other; a
                        // key without ":" throws, and the error is only printed.
                        String[] keyParts = internalKeys[0].split(":");
                        String key0 = keyParts[0];
                        String value0 = keyParts[1];

                        String[] keyParts1 = internalKeys[1].split(":");
                        String key1 = keyParts1[0];
                        String value1 = keyParts1[1];
                        psb1.setInteractionListener(new SliderChangeListener(this, value0, key0, value1, key1,psb1));
                    }catch (final Exception e){
                        e.printStackTrace();
                    }
                }
				Button timerButton=null;
				dialogColumnIndex = 0;
				dialogRowIndex = 0;
				dialogButtons = new Button[countButtons];
				for (int i = 0; i < countButtons; i++) {
				    String[] keyParts = internalKeys[i].split(":");
				    String key0 = keyParts[0];
				    String value0 = keyParts[1];
				    String check = time.split(":")[1].toString();
						Button button = new Button(this);
						button.setText(key0);
						button.setBackgroundResource(R.drawable.button_background);
			        	button.setTextColor(Color.WHITE);
			        	button.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,80,getResources().getDisplayMetrics()));
						// Here the timer button is also any button whose value contains "otkaz=",
						// and the values are matched by containment.
						if (value0.contains(check) || value0.contains("otkaz="))
							timerButton = button;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							int padding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,2,getResources().getDisplayMetrics());
							if (countButtons > 1) {
								button.setWidth((dialogWidth / countButtons)
									- padding);
								if(key0.length()>20)
									button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
								else
									button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							}
							else{
								button.setWidth(dialogWidth);
								button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							}
							button.setOnClickListener(new SliderOptionClickListener(this, value0, key0));
							dialogButtons[i] = button;
							if(photo.equals("")){
								LinearLayout dialogButton = (LinearLayout)app.orderDialog.findViewById(R.id.buttonLayout);
								dialogButton.addView(button);
								dialogButton.invalidate();
							}	
							app.orderDialog.setOnKeyListener(new SliderDialogKeyListener(this,time,internalKeys));
					}
				layoutButtonGrid(photo, screenWidth, screenHeight);
				app.orderDialog.show();

	        	if(!timeIfSoundFalse.equals("") && !timeIfSoundFalse.equals("-1")){
                	int mTime = Integer.parseInt(time.split(":")[0].toString());
                	if(!app.myTimerAlarmStart){
						app.logDebug("", "myTimerAlarmStart="+String.valueOf(app.myTimerAlarmStart));
                		app.myTimerAlarmStart=true;
                    	// When the behavior string differs from this fixed literal, the countdown
                    	// gets the timer button; otherwise it runs without one.
                    	if(!behavior.equals("\u0421\u043b\u0430\u0439\u0434\u0435\u0440")){	
                    		Worksheet activity = instance;
							Dialog dialog = app.orderDialog;
                    		new AlarmCountdownThread(activity,timerButton, mTime,message,countPlaySound,providedCena, providedDist);
                    		return;
						}
                		Worksheet activity = instance;
                		Dialog dialog = app.orderDialog;
                		new AlarmCountdownThread(activity,null, mTime,message,countPlaySound,providedCena, providedDist);
					}
                	return;
			}
	        	// "-1" starts an unlimited alarm thread with no button.
	        	if(timeIfSoundFalse.equals("-1") && !app.myTimerAlarmStart){
				app.logDebug("", "myTimerAlarmStart="+String.valueOf(app.myTimerAlarmStart));
				app.myTimerAlarmStart=true;
				Worksheet activity = instance;
	    		Dialog dialog = app.orderDialog;
				new AlarmCountdownThread(activity,null, -1,message,countPlaySound,providedCena, providedDist);
			}
	        	return;
		}catch (Exception e){
    		app.logException(e);
		}
	}

	/**
	 * Removes each order button from the row and clears its slot; the array itself is kept.
	 */
	private void clearTopButtons() {
		try{
			TableRow tableLayout=(TableRow) findViewById(R.id.TableLayout_view);
				if(buttons!=null){
					// Null slots are skipped, so calling this twice is harmless.
					for(int i=0;i<buttons.length;i++){
						if(buttons[i]!=null){
							tableLayout.removeView(buttons[i]);
							buttons[i]=null;
						}
					}
					return;
				}
		}catch(Exception e){
    		app.logException(e);
		}
	}

	/**
	 * Rebuilds the order button row from "label:command;label:command". A non-empty string marks
	 * an order as active and gives each button an equal share of the width; an empty string clears
	 * the row and resets the icon. app.hasOrder follows this: false first, true only when buttons
	 * are built.
	 */
	public final void createTopButtons(String buttons4host) {
		try{
            // Cleared first, so an exception before the button build leaves no order marked.
            app.hasOrder=false;
            RelativeLayout btnTaxometrTochka = (RelativeLayout)findViewById(R.id.TableLayoutSetAdress);
            int showPriceOnOneTab = app.getIntSetting("show_taxometr_price_on_one_tab");
            // The meter-point button follows whether the on-screen buttons contain "taxometr
            // tochka", unless the price shows on one tab.
            if (btnTaxometrTochka != null && showPriceOnOneTab == 0) {
                if (app.buttonNaEkrane.contains("taxometr tochka"))
                    btnTaxometrTochka.setVisibility(View.VISIBLE);
                else
                    btnTaxometrTochka.setVisibility(View.GONE);
            }
			// Every entry needs a ":" part; a missing one throws at parsed[1], and the error is
			// logged with the buttons built so far left in place.
			if(!buttons4host.equals("")){
                app.mainActivity.setGprsIcon("star");
				countButton=0;
                // Screen size is measured again here because the orientation may have changed
                // since onCreate.
                if(tabLayoutFlag==0){
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					screenHeight = metrics.heightPixels;
                    screenWidth = metrics.widthPixels;
                    buttonHeight = (int) (screenHeight*0.15);
			    }

                app.hasOrder=true;
			    RelativeLayout buttonLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
                // The bottom margin equals the button height, leaving room for the row.
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) buttonLayout.getLayoutParams();
                param.bottomMargin = buttonHeight;
                buttonLayout.setLayoutParams(param);
				clearTopButtons();
				// Old buttons are removed before the array is replaced, so no stale views stay in
				// the row.
				String[] buttonsArr=buttons4host.split(";");
				buttons=new Button[buttonsArr.length];
				TableRow tableLayout=(TableRow) findViewById(R.id.TableLayout_view);
				for(int i=0;i<buttonsArr.length;i++){
						Button button = new Button(this);
						// A command containing "taxometr tochka" also saves the "taxometr_tochka"
						// setting as "true".
						String[]parsed = buttonsArr[i].split(":");
						button.setBackgroundResource(R.drawable.button_background);
			        	button.setTextColor(Color.WHITE);
			        	if(parsed[1].contains("taxometr tochka")){
			        		app.putSetting("taxometr_tochka", "true");
			        	}
			        	// A label starting with "+" is a phone: the "+" is dropped, and a
			        	// comma-separated list shows the localized call-manager text instead.
			        	if(parsed[0].startsWith("+")){
			        		String text=parsed[0].replace("+", "");
			        		if(text.contains(",")){
			        			text=app.getLocalizedString(R.string.call_manager);
			        		}
			        		button.setText(text);
			        		button.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			        	}else{
			        		button.setText(parsed[0]);
			        		button.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			        	}
			        	button.setHeight(buttonHeight);
			        	// Equal widths minus 6 px: three buttons on a 1080 px screen get 354 px
			        	// each.
			        	button.setWidth((screenWidth/buttonsArr.length-6));
			        	button.setOnClickListener(new TopButtonClickListener(Worksheet.this,parsed));
			        	buttons[i]=button;
			        	tableLayout.addView(button);
			    }
			    tableLayout.invalidate();							
			    return;
		   }
            // With no buttons the meter-point button is hidden and the main icon is set back to
            // "gprs".
            clearTopButtons();
            if (btnTaxometrTochka != null && showPriceOnOneTab == 0) {
                btnTaxometrTochka.setVisibility(View.GONE);
            }
            app.mainActivity.setGprsIcon("gprs");
		} catch(Exception e){
    		app.logException(e);
    		app.logMessage("CreateButton Exception="+e.getMessage());
		}
	}

    /**
     * height is a divisor of the screen height: 4 gives a quarter, 1920 / 4 = 480 px, and 2 gives
     * half; 0 throws ArithmeticException.
     */
    public final void setOutputHeight(int height) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.outputView.setHeight(metrics.heightPixels / height);	
    }
    
    /**
     * Restarts shift counting: the old timer and task are cancelled, and a new ShiftTimerTask
     * ticks at once and then every second with start time t and the free minutes.
     */
    public final void startShiftTimer(long t,int shiftFree) {
		if (shiftTimer != null) {
			shiftTimer.cancel();
		}
		shiftTimer = new Timer(); 
		if (shiftTask!= null) {
			shiftTask.cancel();
		}
		shiftTask = new ShiftTimerTask(this, t, shiftFree);
		shiftTimer.schedule(shiftTask, 0,1000);
	}
    
    /**
     * Switches to driver counting: the output view shrinks to a quarter, the shift timer is
     * cancelled (a new unscheduled one takes its place) and DriverTimerTask ticks every second
     * from time t.
     */
    public final void startDriverTimer(long t) {
    	try{
	    	setOutputHeight(4);
	    	// Cancelling shift ticking here keeps shift and driver counting from running together.
	    	if(shiftTimer!=null)
				shiftTimer.cancel();
			shiftTimer = new Timer();
			if(shiftTask!=null)
				shiftTask.cancel();
			if(driverTimer!=null)
				driverTimer.cancel();
			driverTimer=new Timer();
			if (driverTask!= null) {
				driverTask.cancel();
			}
			driverTask = new DriverTimerTask(this, t);
			driverTimer.schedule(driverTask, 0,1000);
		} catch (Exception e) {
			app.logException(e);
		} 
   }
    
    /**
     * Ends driver counting; saving "0" keeps onCreate from restarting it, and a UI refresh is
     * posted.
     */
    public final void stopDriverTimer() {
    	try {
	    	app.putSetting("timeStartDriver", "0");
	    	if(driverTimer!=null)
	    		driverTimer.cancel();
	    	if (driverTask!= null) {
				driverTask.cancel();
			}
	    	postRefresh();
		} catch (Exception e) {
			app.logException(e);
		} 	        
    }
    
    /**
     * Ends shift counting the same way, saving "0" under "timeStartShift" and posting a refresh.
     */
    public final void stopShiftTimer() {
    	try {
	    	app.putSetting("timeStartShift","0");
	    	if(shiftTimer!=null)
	    		shiftTimer.cancel();
	    	if (shiftTask!= null) {
				shiftTask.cancel();
	    	}
	    	postRefresh();
		} catch (Exception e) {
			app.logException(e);
		} 
   }

    //команда на обновление UI
    private void postRefresh() {
        // The refresh runnable runs on the main thread via the handler.
        handler.post(new TimerRefreshRunnable(Worksheet.this));
    }

    //обновляем счетчики простоя
    public final void updateDowntimeView() {
		// Updates the downtime dialog if it is open. Elapsed time is shown as mm:ss: 125000 ms
		// gives 125 s and 2 min, so "02:05"; minutes over 99 show three digits.
		try {
	        if(downtimeDialog !=null){
			    TextView timeText = (TextView) downtimeDialog.findViewById(R.id.textTimeProstoi);
	    	    int delta=app.downtimeMillis;
	    	    int seconds=delta/1000;
		        int min=delta/60000;
		        String m=String.valueOf(min);
		        String s=String.valueOf(seconds-min*60);
		        if(m.length()==0){
		        	m="00";
		        }else if(m.length()==1){
		        	m="0"+m;
		        }
		        if(s.length()==0){
		        	s="00";
		        }else if(s.length()==1){
		        	s="0"+s;
		        }
		        timeText.setText(m+":"+s);
		        TextView summaProstoi = (TextView) downtimeDialog.findViewById(R.id.textSummProstoi);
		        TextView summaItogo = (TextView) downtimeDialog.findViewById(R.id.textSummItogo);
		        // Cost is shown only after the free seconds. Example: 300 s at 5 per minute plus a
		        // base of 20 gives 45 when there is no route price, and 25 otherwise. The total
		        // adds the current trip price.
		        if(seconds>=app.freeDowntimeSeconds){
    		        double c;
		        	// The base price is added only when there is no route price yet.
		        	if(app.routePrice==0.0)
		        		c = seconds/60.0 * app.downtimePricePerMinute + app.downtimeBasePrice;
		        	else
		        		c = seconds/60.0 * app.downtimePricePerMinute;
			        summaProstoi.setText(String.valueOf(app.round(1,c)));
			        summaItogo.setText(String.valueOf(app.round(1,c + app.calcPrice(true, false))));
		        	timeText.setTextColor(Color.BLACK);
		        }else{
		        	timeText.setTextColor(Color.RED);
		        }
	        }
		} catch (Exception e) {
			app.logException(e);
        }
    }

    //проверка допадреса удалено ли
    public final boolean isDopAddressFar() {
        // Tells whether the driver is farther than the "dist_no_dop_adres" limit from the saved
        // extra address; any unreadable setting counts as 0.
        double dopDistanceMax;
        try {
            dopDistanceMax = app.getDoubleSetting("dist_no_dop_adres");
        } catch (Exception e) {
            app.logException(e);
            dopDistanceMax = 0;
        }
        try {
            double dopLat;
            try {
                dopLat = app.getDoubleSetting("dop_adres_lat");
            } catch (Exception e) {
                app.logException(e);
                dopLat = 0;
            }
            double dopLon;
            try {
                dopLon = app.getDoubleSetting("dop_adres_lon");
            } catch (Exception e) {
                app.logException(e);
                dopLon = 0;
            }
            // The distance is computed before the lat check, so with no known location the
            // exception is logged and the result is false.
            double distToDopAdres = app.distance(dopLat, app.getLastLocation().getLatitude(), dopLon, app.getLastLocation().getLongitude());
            // A latitude of 0 means no extra address, so the answer is false; the comparison is
            // strictly greater than the limit.
            if (dopLat == 0)
                return false;
            return distToDopAdres > dopDistanceMax;
        } catch (Exception e) {
            app.logException(e);
        }
        return false;
    }

    //дальность точек отсчета
    public final boolean isRouteWithinLimits() {
    	// A meter-point order whose point has not been pressed counts as within limits at once.
    	if (!app.tochkaNajata && app.buttonNaEkrane.contains("taxometr tochka"))
    		return true;
    	double prostoiDistanceMAX;
        try {
        	prostoiDistanceMAX = app.getDoubleSetting("dist_no_dop_adres");
        } catch (Exception e) {
            app.logException(e);
            prostoiDistanceMAX = 0;
        }
        boolean result = true;
        try {
        	// Each route point has "x" as longitude and "y" as latitude, as the argument order to
        	// distance shows. A point within the limit returns false at once; a point with x of 0
        	// sets false but the loop goes on. The last checked point decides the rest, and an
        	// empty list gives true.
        	for(int i = 0; i < app.routePoints.length(); i++){
        		JSONObject point = app.routePoints.getJSONObject(i); 
        		double xOut = point.getDouble("x");
        		double yOut = point.getDouble("y");
        		// A missing location or a bad point makes the catch below return true.
        		double distToPoint = app.distance(yOut, app.getLastLocation().getLatitude(), xOut, app.getLastLocation().getLongitude());
        		if (xOut == 0) {
        			result = false;
        		} else {
        			if (!(distToPoint > prostoiDistanceMAX))
        				return false;
        			result = true;
        		}
        	}
        	return result;
        } catch (Exception e) {
            app.logException(e);
        }
        return true;
    }

    /**
     * Opens the downtime dialog and restarts its one-second task on the shared downtime timer; an
     * earlier dialog is dismissed first.
     */
    public final void showDowntimeDialog() {
		try {
	        // Cancelling the old task first keeps two tasks from updating the same view.
	        if (downtimeTask != null) {
	        	downtimeTask.cancel();
	        } 
	        downtimeTask = new DowntimeTimerTask(this); 
	        downtimeTimer.schedule(downtimeTask, 0,1000);
	        if(downtimeDialog !=null)
	        	downtimeDialog.dismiss();
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int screenWidth = metrics.widthPixels;
	        int screenHeight = metrics.heightPixels;
	        String calculationOfDowntime=app.getLocalizedString(R.string.calculation_of_downtime);
	        downtimeDialog = new Dialog(Worksheet.this);
            int dialogWidth;
	        // Both orientations use the same layout and 90% of the screen width.
	        if(screenWidth>screenHeight){
	        	dialogWidth = screenWidth * 90 / 100;
	        	downtimeDialog.setContentView(R.layout.prostoidialogh);
	        }else{
	        	downtimeDialog.setContentView(R.layout.prostoidialogh);
	        	dialogWidth = screenWidth * 90 / 100;
	        }
	        downtimeDialog.setTitle(calculationOfDowntime);
	        LinearLayout mainLayout = (LinearLayout)downtimeDialog.findViewById(R.id.mainLayout);
	        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();

	        mainLayoutParams.width = dialogWidth;
	        mainLayout.setLayoutParams(mainLayoutParams);
	        LinearLayout buttonLayoutDopAdress = (LinearLayout)downtimeDialog.findViewById(R.id.buttonLayoutDopAdress); 
	        // The extra-address button shows only when the "dop_adress" setting is non-zero.
	        if(app.getDoubleSetting("dop_adress")!=0.0){
	        	buttonLayoutDopAdress.setVisibility(View.VISIBLE);
	        	Button buttonDopAdress=(Button)downtimeDialog.findViewById(R.id.buttonDopAdress); 
	        	buttonDopAdress.setBackgroundResource(R.drawable.button_background);
            	buttonDopAdress.setTextColor(Color.WHITE);
	        	buttonDopAdress.setOnClickListener(new DopAddressClickListener(Worksheet.this, buttonLayoutDopAdress));
	        }else{
	        	buttonLayoutDopAdress.setVisibility(View.GONE);
	        }
	        Button poehali=(Button)downtimeDialog.findViewById(R.id.buttonPoehali); 
        	poehali.setBackgroundResource(R.drawable.button_background);
        	poehali.setTextColor(Color.WHITE);
        	// Button height is 50sp converted to pixels for the current display.
        	int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,50,getResources().getDisplayMetrics());
	        poehali.setOnClickListener(new StartDriveClickListener(Worksheet.this));

	        Button dismiss=(Button)downtimeDialog.findViewById(R.id.buttonDissmis);
        	dismiss.setBackgroundResource(R.drawable.button_background);
        	dismiss.setTextColor(Color.WHITE);
            Resources res = getResources();
            poehali.setHeight(buttonSize);
            dismiss.setHeight(buttonSize);
	        dismiss.setOnClickListener(new DismissClickListener(Worksheet.this));
	        downtimeDialog.setOnKeyListener(new DowntimeKeyListener(this));
	        downtimeDialog.show();
		} catch (Exception e) {
			app.logException(e);
	    }
    }

    /**
     * Clears the downtime state locally before trying to tell the server, so the state is cleared
     * even when there is no connection.
     */
    public final void stopProstoi() {
	    try{
		    app.waitingState.active = false;
	        prostoiActive=false;
	        if(app.isConnected()) {
                // Coordinates go as "(longitude,latitude)", for example
                // "01:prostoi_stop;(37.6,55.7)".
                app.sendCommand("01:prostoi_stop;"+"(" + app.getLastLocation().getLongitude() + "," + app.getLastLocation().getLatitude() + ")");
            }else{
                String error=app.getLocalizedString(R.string.error);
                String communicationDoesNotExist=app.getLocalizedString(R.string.there_is_no_communication_with_the_server);
                app.showMessage(instance, error, communicationDoesNotExist);
            }
	    } catch (Exception e) {
	    	app.logException(e);
	    }
   }
    
    /**
     * These two helpers change the output view and only log a failure instead of throwing.
     */
    private void appendOutput(String text) {
    	try{
        	outputView.append(text);    		
    	}catch(Exception e){Log.e("ws","OutputAreaAppend catch"+e);}
    }	
	
    public final void setOutputText(String text) {
    	try{
        	outputView.setText(text);    		
    	}catch(Exception e){Log.e("ws","OutputAreaSet catch"+e);}
    }	

    /**
     * Cancels the shift, driver and downtime timers so their tasks stop with the activity.
     */
    @Override
    public void onDestroy() {
        if (shiftTimer != null)
            shiftTimer.cancel();
        if (driverTimer != null)
            driverTimer.cancel();
        if (downtimeTimer != null)
            downtimeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * After recreation, replays the last order dialog from app with an empty price and distance,
     * and reopens the downtime dialog if waiting is still active.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(app.lastOrderText.length()>0)
        	try {
                handleServerReply(app.lastOrderText, app.lastOrderKeys, app.lastOrderTime, "", "");
            } catch (Exception e) {
                app.logException(e);
            }
        if(app.waitingState.active)
        	showDowntimeDialog();
    }

    /**
     * Routes one server reply. An address-accepted text or key starts the trip; anything else may
     * stop timers, then opens a dialog chosen from the keys "label:value;...". time and cena pass
     * through to the dialogs.
     */
    public final void handleServerReply(String text,String keys,String time, String cena, String distance){
        try{
        	// These markers are compared against localized strings, so matching depends on the app
        	// language.
        	String key0=app.getLocalizedString(R.string.key_adress_accepted);
            String key1=app.getLocalizedString(R.string.key_order_cancel);
            String key2=app.getLocalizedString(R.string.key_order_cancel);
            if (!text.contains(key0) && !keys.contains("po_adresu_prinyato")){
                // A cancel text or an "ok snyat"/"ok otmenen" key stops driver counting; "ok
                // otmenen" also stops the shift and clears the meter-point flag.
                if (text.contains(key1) || text.contains(key2) || keys.contains("ok snyat") || keys.contains("ok otmenen")){
                    if(cena=="")
                        app.mainActivity.setGprsIcon("gprs");
                    stopDriverTimer();
                    if(keys.contains("ok otmenen")){
                    	stopShiftTimer();
                    	{
                    		app.putSetting("taxometr_tochka", "false");
                    	}
                    }
                }
                // Each key is "label:value"; an empty keys string still gives one empty entry, so
                // the array is never empty.
                String[] internalKeys=keys.split(";");
                // Empty text is a reset: the open dialogs close and nothing new is shown.
                if(text.equals("")){
                    //reset
                    if(lastDialog!=null)
                        lastDialog.dismiss();
                    if(app.orderDialog !=null)
                        app.orderDialog.dismiss();
                }else{
                    // Non-SMS replies switch the main screen to the GPRS tab so the dialog is
                    // seen.
                    if(!text.contains("inputsms="))
                        app.mainActivity.tabHost.setCurrentTabByTag("GPRS");
                    String photo="";
                    // A "razmer=RxC" entry is removed from the keys and its size becomes the
                    // button grid; the new array is one shorter, so a second such entry would
                    // overflow and the reply would be logged and dropped.
                    if(keys.contains("razmer")){
                        String [] optionsTmp=new String[internalKeys.length-1];
                        int count=0;
                        for (int i=0;i<internalKeys.length;i++){
                            if(!(internalKeys[i].contains("razmer"))){
                                optionsTmp[count]=internalKeys[i];
                                count++;
                            }else{
                                photo=internalKeys[i].split("=")[1];
                            }
                        }
                        internalKeys=optionsTmp;
                    }
                    // A last entry "sound:N" sets how often the sound plays and is removed:
                    // "Take:prinyat;Skip:otkaz;sound:3" gives 3 and two keys. Without it the count
                    // stays 999.
                    int countPlaySound=999;
                    String lastEntry=internalKeys[internalKeys.length-1];
                    if(internalKeys.length>1 && lastEntry.contains("sound:")){
                        countPlaySound=Integer.parseInt(lastEntry.split(":")[1]);
                        String[] keysTmp=new String[internalKeys.length-1];
                        for(int i=0;i<internalKeys.length-1;i++){
                            keysTmp[i]=internalKeys[i];
                        }
                        internalKeys=keysTmp;
                    }
                    String routes=app.getSetting("p");
                    // Dispatch order: text with ";" and one key opens an options list. With
                    // position checks on, a route set and an accept key among two keys, the order
                    // screen opens. Two keys with an accept key open the slider dialog. Any other
                    // count goes to showCustomDialog.
                    String[] couldBeSplit=text.split(";");
                    if(couldBeSplit.length>1  && internalKeys.length==1){
                        showOptionsDialog(couldBeSplit,internalKeys[0],time,countPlaySound);
                    }else if (app.positionCheckEnabled && internalKeys.length==2 && !routes.equals("") && (internalKeys[0].contains("prinyat") || internalKeys[0].contains("beru_predv"))){
                       prepareAndOpenOrder(text, internalKeys, time, countPlaySound, "", "");
                    }else if (internalKeys.length==2 && (internalKeys[0].contains("prinyat")  || internalKeys[0].contains("beru_predv"))){
                    	showSliderDialog(text, internalKeys, time, countPlaySound, cena, distance, photo);
                    }else if (internalKeys.length==2){//two buttons
                        showCustomDialog(text,internalKeys,time,countPlaySound,cena, distance, photo);
                    }else if(internalKeys.length==3){
                        showCustomDialog(text,internalKeys,time,countPlaySound,cena, distance, photo);
                    }else if(internalKeys.length==1){
                        showCustomDialog(text,internalKeys,time,countPlaySound,cena, distance, photo);
                    }else if(internalKeys.length>3){//more than 3 buttons
                    	if(photo.equals("")){
                            showCustomDialog(text, internalKeys, time, countPlaySound, cena, distance, photo);
                    	}else{
                            showCustomDialog(text, internalKeys, time, countPlaySound, cena, distance, photo);
                    	}
                    }
                }
            }else{
                // Address accepted: the pick-up distance is reported, the meter point and downtime
                // point are reset, and the boarding time is saved.
                app.sendCommand("05:dist_pod="+app.distPodacha);
                app.handleAddressAccepted();
                app.putSetting("taxometr_tochka", "false");
                String SystemTime=String.valueOf(System.currentTimeMillis()); 
                app.putSetting("time_client_v_mashine", SystemTime);
                app.putSetting("last_point_prostoi_lat", "0");
                app.putSetting("last_point_prostoi_lot", "0");
                stopDriverTimer();
                prostoiActive = false;
                String preOrder=app.getLocalizedString(R.string.pre_order);
                // A normal order starts shift counting now and saves its start for restarts; a
                // pre-order only enlarges the output view to half the screen.
                if (!app.orderText.contains(preOrder)){
                    long t=System.currentTimeMillis();
                    startShiftTimer(t, app.freeShiftTime);
                    app.tripStartTime=t;
                    app.putSetting("timeStartShift", String.valueOf(t));
                }else{
                	setOutputHeight(2);
                }
                app.sendCommand("gettime");
                if(text!=null)
                    Toast.makeText(app, text.toUpperCase(),Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){app.logException(e);}
    }

    public void buttonOnOrderSoundClick(View v) {
    	String soundUrl=app.getSetting("sound_url");
	    if(soundUrl!=null && !soundUrl.equals("null") && !soundUrl.equals("")){
	        Uri uri = Uri.parse("http://"+soundUrl+".mp3");
	        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else{
	        String audioFileIsMissing=app.getLocalizedString(R.string.audio_file_is_missing);
			Toast.makeText(getBaseContext(),audioFileIsMissing, Toast.LENGTH_SHORT).show();
		} 
    }

    /**
     * Uses URLEncoder's one-argument form with the platform default encoding; a null argument
     * throws, is logged, and "" is returned.
     */
    private String urlEncode(String flag) {
		String result = "";
	    try {
	        result = URLEncoder.encode(flag);
	        if ( result == null ) {
	            result = "";
	            app.logMessage("getValue=null");
	        }
	    } catch ( Exception e) {
	    	app.logException(e);
	    }
	    return result;    
	}

    /**
     * Posts the encoded photo and its thumbnail with the database details to the server's
     * sendFoto2.php and reports the outcome through showOnUiThread.
     */
    public final void sendPhoto() {
        try {
            if (app.getServerHost() != null) {
                // The form fields are URL-encoded one by one, except the two Base64 images.
                String db = "http://" + app.getServerHost() + "/driverService/sendFoto2.php";
                String id = app.getSetting("id_foto");
                photoName = id;
                ArrayList params = new ArrayList();
                params.add(new BasicNameValuePair("REMOTE_ADDR", urlEncode(app.serverJar)));
                params.add(new BasicNameValuePair("DB_PORT", urlEncode(String.valueOf(app.dbPort))));
                params.add(new BasicNameValuePair("DBNAME", urlEncode(app.dbName)));
                params.add(new BasicNameValuePair("phone", urlEncode(app.login)));
                params.add(new BasicNameValuePair("id", urlEncode(id)));
                params.add(new BasicNameValuePair("scan", app.photoScan));
                params.add(new BasicNameValuePair("scanMini", app.photoScanMini));
                String res = app.postRequest(db, params);
                String error=app.getLocalizedString(R.string.error);
                // "ok" is checked first, so a reply containing both "ok" and "error" counts as
                // success; success clears both images so they are not sent again.
                if (res.contains("ok")) {
                    app.photoScan = "";
                    app.photoScanMini = "";
                    showOnUiThread(app.getLocalizedString(R.string.message), app.getLocalizedString(R.string.key_photo_sent));
                } else if (res.contains("connectionerror") || (!res.contains("error") && !res.contains("norecord"))) {
                    // A connection error gets its own message; a reply with neither "error" nor
                    // "norecord" is shown raw; everything else is reported as a database error.
                    if (res.contains("connectionerror")) {
                        showOnUiThread(error, app.getLocalizedString(R.string.connection_error_check_the_internet));
                    } else {
                        showOnUiThread(error, error + " " + res);
                    }
                } else {
                    showOnUiThread(error, app.getLocalizedString(R.string.database_error_when_sending));
                }
            } else {
                showOnUiThread(app.getLocalizedString(R.string.error), app.getLocalizedString(R.string.select_a_company_in_the_settings));
            }
        } catch (final Exception e) {
            app.logException(e);
        }
    }

    /**
     * Encodes the bitmap as PNG into memory; PNG is lossless, so the quality argument 0 has no
     * effect.
     */
    private static byte[] compressToPng( Bitmap bitmap ) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress( Bitmap.CompressFormat.PNG, 0, baos );
		return baos.toByteArray();
	}

	/**
	 * Handles the camera result for any request other than the update flow: checks the photo
	 * deadline, scales and encodes the picture, then sends it on a background thread behind a wait
	 * box.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
            Toast.makeText(getApplicationContext(),
                    "onActivityResult", Toast.LENGTH_SHORT).show();
			// Only RESULT_OK continues; a cancelled shot does nothing here.
			if (resultCode == Activity.RESULT_OK && requestCode != REQUEST_UPDATE) {
                Toast.makeText(getApplicationContext(), "RESULT_OK", Toast.LENGTH_SHORT).show();
                long timeFoto = app.getLongSetting("timeFoto");
                long timeFotoCom = app.getLongSetting("timeFotoCommandTime");

                // "timeFotoCommandTime" of -1 means no limit. Otherwise, more than the limit since
                // "timeFoto" shows an alert and nothing is sent: with a 60000 ms limit, 75 s
                // elapsed is too late.
                if(timeFotoCom != -1 && (System.currentTimeMillis()-timeFoto) > timeFotoCom){
                	showAlert(app.getLocalizedString(R.string.attention),app.getLocalizedString(R.string.you_do_not_have_time_to_send_photos_in_the_allotted_time));
                }else{
	                Uri pictureUri = app.photoUri;
	                RandomAccessFile raf = null;
	                try {
	                	// The file named by app.photoUri is read whole into a buffer; its backing
	                	// array is then decoded.
	                	File f= new File(pictureUri.getPath()); 
	                	 raf = new RandomAccessFile(f, "rws");
	                	 FileChannel channel = raf.getChannel();  
	                	 int bufferSize = (int)channel.size();  
	                	 byte[] decodedByte = new byte[bufferSize];  
	                	 ByteBuffer buffer = ByteBuffer.allocate(bufferSize);  
	                	 byte[] array = buffer.array();
	                	 buffer.arrayOffset();  
	                	 System.currentTimeMillis();
	                	 channel.position(0);  
	                	 // One read call is relied on to fill the buffer with the whole file.
	                	 channel.read(buffer);  
	                	 ((Buffer) buffer).flip();  
	                	 buffer.get(decodedByte);
	                	 long start = System.currentTimeMillis();

	                	 BitmapFactory.Options bmOptions= new BitmapFactory.Options();
	                	 bmOptions.inDither=false;
	                	 bmOptions.inPurgeable=true;
	                	 bmOptions.inInputShareable=true;
	                	 bmOptions.inTempStorage=new byte[32 * 1024];
	                	 bmOptions.inSampleSize=1;  
	                	 // inSampleSize 1 decodes at full size; scaling is done next.
	                	 Bitmap b = BitmapFactory.decodeByteArray(array, 0, array.length,bmOptions);
	                	 long stop = System.currentTimeMillis();
	                	 System.out.println("Time taken to load: "
	                	 + (stop - start) + "ms");
	                	 int w = b.getWidth(), h = b.getHeight();  

	                	 // уменьшаем до 1024 по большей стороне
	                	 float scale = 1;  
	                	 // The longer side is scaled to 1024: 4000×3000 gives a scale of 3.90625
	                	 // and 1024×768. A square image keeps its size, since neither side is
	                	 // strictly longer.
	                	 if (w > h && w > 1024) 
	                	 scale = (float) (w / 1024.0);  
	                	 else if (h > w && h > 1024)  
	                	 scale = (float) (h / 1024.0);  
	                	 int wi = (int) (w / scale);  
	                	 int hi = (int) (h / scale);  

	                	 // Both images are saved as PNG: the full one at most 1024 px and a
	                	 // thumbnail at a quarter of its size (256×192 in the example).
	                	 Bitmap b2 = Bitmap.createScaledBitmap(b, wi, hi, false);
	                	 byte[] bitmapdata = compressToPng( b2 );	  
	                	 byte[] bitmapdataMini = compressToPng( Bitmap.createScaledBitmap(b2, wi/4, hi/4, false));
                	 
		                 // Flag 0 is Base64.DEFAULT, which adds line breaks; the strings wait on
		                 // app for sendPhoto.
		                 app.photoScan = Base64.encodeToString(bitmapdata, 0);
		                 app.photoScanMini = Base64.encodeToString(bitmapdataMini, 0);
	                 } catch (Exception e) {
	                         // Any read or decode failure shows a toast and returns before the
	                         // wait box and the send thread start.
	                         Toast.makeText(this, app.getLocalizedString(R.string.error_loading) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
	                         Log.e("Camera", e.toString());
	                         return;
	                 } finally {
	                         if (raf != null) {
	                             try {
	                                 raf.close();
	                             } catch (Exception e) {
	                                 Log.e("Camera", e.toString());
	                             }
	                         }
	                 }
	                String sendingPhotos=app.getLocalizedString(R.string.sending_photos);
                    String message = sendingPhotos + "...";
                    try {
                        // This is the activity's own wait box, created once and then reused.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(this);
                        }
                        progressDialog.setMessage(message);
                        progressDialog.setCancelable(false);
                        progressDialog.onBackPressed();
                        progressDialog.setOnKeyListener(new PhotoProgressKeyListener(this));
                        progressDialog.show();
                    } catch (Exception e) {
                        app.logException(e);
                    }
	                // Sending runs on a new thread so the network call stays off the main thread.
	                new Thread(new PhotoSendThread(this)).start();
                }
			}
		} catch (final Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Exception", Toast.LENGTH_SHORT).show();
            app.logException(e);
        }
	}
	
    /**
     * Shows the order text, which is split into parts by "&". The first part replaces the output,
     * middle parts are appended, and a last part with the client-phone marker fills the call
     * button. A pressed meter point also saves the price snapshot first.
     */
    public final void showOrderText(String text) {
	    try {
		    // With route tariffs, a pressed point whose text differs from the saved one stores the
		    // current route price, pick-up price and zone under tmp settings. Clearing
		    // "tochka_najata" afterwards makes this happen once per press.
		    if (app.getBoolSetting("routeTarif")) {
		    	String tochPlayUslBilet = app.getSetting("tochka_text_na_ekrane");
	 	    	if (app.getBoolSetting("tochka_najata") && !text.equals(tochPlayUslBilet)) {
	 	    		String clickedPoint=app.getLocalizedString(R.string.clicked_point);
	 	    		app.tochkaNajata = true;
	 	    		app.tmpRoutePrice = app.routePrice;
                    app.tmpPodachaPrice = app.getPodachaPrice();
	 	    		app.tmpZoneId = app.currentZoneId; 
	 	    		app.putSetting("tmp_id_cur_zones", app.tmpZoneId);
	    			app.putSetting("tmp_price_podacha", String.valueOf(app.tmpPodachaPrice));
	    			app.putSetting("tmp_price_route", String.valueOf(app.tmpRoutePrice));
	    			app.putSetting("calcPriceTochka", "true");
	 	    		app.logMessage(clickedPoint + " " + text + " lat=" + app.getDoubleSetting("tochka_lat") + " lon=" + app.getDoubleSetting("tochka_lon"));
	 	    		app.putSetting("tochka_najata", "false");
	 	    	}
		    }	    
		    // The call layout is hidden first and reappears only when the last part carries a
		    // phone.
		    String[]strings = text.split("&");
	        callLayout.setVisibility(View.GONE);
	        if (strings.length>1){
	                for (int i=0;i < strings.length;i++){
	                	// Example: "Order&From A&Phone client +7..." sets "Order\n", appends "From
	                	// A\n", and puts the phone on the button.
	                	if (i==0) {
	                        setOutputText(strings[i] + "\n");
	                    } else if (i==strings.length-1) {
	                		String key_phone_client=app.getLocalizedString(R.string.phone_client);
		        	    	if(strings[i].contains(key_phone_client)){
		        	    		ImageButton iB=(ImageButton)findViewById(R.id.ordersound2);
		        	        	String soundUrl=app.getSetting("sound_url");
			                    if(soundUrl!=null && !soundUrl.equals("null") && !soundUrl.equals("")){
			                		iB.setVisibility(View.VISIBLE);
			                    }else{
			                		iB.setVisibility(View.GONE);
			                    }
		        	    		callLayout.setVisibility(View.VISIBLE);
		        	        	String yes=strings[i].replace(key_phone_client, "");
			        	        // A phone containing the localized "show" marker is shown in full;
			        	        // otherwise only its first 5 chars and "......" appear, so
			        	        // "+79161234567" shows as "+7916......".
			        	        if (yes.contains(app.getLocalizedString(R.string.key_show))) {
			        	        	callButton.setText(yes);
				        	        app.clientPhone=yes;
			        	        	callButton.setOnClickListener(new ShowPhoneClickListener(this));
			        	        }else{
		        		            // A phone shorter than 5 chars throws here, and the rest of
		        		            // this method is skipped after the exception is logged.
		        		            String short_ = yes.substring(0, 5) + "......";
				        	        callButton.setText(short_);
				        	        app.clientPhone=yes;
			        	        	callButton.setOnClickListener(new ShortPhoneClickListener(this));
		                        }
	        	    	}else if(strings[i].length()>0){
	        	    		appendOutput(strings[i]);
	        	    	}
		        	} else if(strings[i].length()>0) {
	        		    appendOutput(strings[i] + "\n");
	                }
	            }
	       }else{
	    	   setOutputText(text);
	       }
		    // Sets "sprashivat_pro_vstrechn" to "1" once, when the text mentions the meter and the
		    // second-point question is enabled.
		    if (text.contains(app.getLocalizedString(R.string.key_on_taximetr)) && app.getIntSetting("sprashivat_vtoruyou_tochku") == 1
		            && app.getSetting("sprashivat_pro_vstrechn").equals("")){
	            app.putSetting("sprashivat_pro_vstrechn", "1");
	        }
    } catch (Exception e) {
	    	app.logException(e);
    	}
    }

    /**
     * Opens the address screen with no extras, unlike openAddressActivity.
     */
    public void buttonSetAdressOnClick(View v) {
        Intent intent = new Intent(this, AdressActivity.class);
        startActivity(intent);
    }

    /** The address screen for the order's address, as the driver ("action": "add" for an extra one; WorksheetClickListener2 kind 1). */
    public final void openAddressActivity(String action) {
        startActivity(new Intent(this, AdressActivity.class).putExtra("hu", "driver").putExtra("action", action));
    }
    
    // Функция отправки смс сообщений
    private void sendSmsMessage( String smsNumber, String smsBody, String extra) {
        // Sends an SMS as a multipart message. The sent and delivery broadcasts carry extra back
        // to the two receivers, and any failure is reported to the server with its stack trace.
        try {
            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";
            Intent sentIntent = new Intent(SENT);
            sentIntent.putExtra("extra_key", extra);
            Intent deliveryIntent = new Intent(DELIVERED);
            deliveryIntent.putExtra("extra_key", extra);
            // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so a later send
            // replaces the extra of an earlier one still pending.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                    sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                    deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // New receivers are registered on each call, one per action.
            registerReceiver(new SmsSentReceiver(this), new IntentFilter(SENT));
            registerReceiver(new SmsDeliveredReceiver(this),
                    new IntentFilter(DELIVERED));
            try {
                SmsManager sms = SmsManager.getDefault();
                if (sentPI == null) {
                    sms.sendTextMessage(smsNumber, null, smsBody, sentPI, deliveredPI);
                }
                if (deliveredPI == null) {
                    sms.sendTextMessage(smsNumber, null, smsBody, sentPI, deliveredPI);
                }
                if (sms == null) {
                    sms.sendTextMessage(smsNumber, null, smsBody, sentPI, deliveredPI);
                }
                // divideMessage splits a long body into parts; the single sent and delivered
                // intents go with the whole message.
                ArrayList<String> msgArray = sms.divideMessage(smsBody);
                ArrayList<PendingIntent> sentList = new ArrayList<PendingIntent>();
                sentList.add(sentPI);
                ArrayList<PendingIntent> deliveryList = new ArrayList<PendingIntent>();
                deliveryList.add(deliveredPI);
                sms.sendMultipartTextMessage(smsNumber, "", msgArray, sentList, deliveryList);
            } catch (Exception e) {
                // The full stack trace becomes the report text.
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                reportSmsError("sendTextMsg " + errors.toString(), extra);
            }
        } catch (Exception e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            reportSmsError(errors.toString(), extra);
        }
    }

    /**
     * Reports to the server as "02:sms=<message>;<extra>".
     */
    public final void reportSmsError(String msg, String extra) {
        try{
            //отсылаем ошибку на сервер
            app.sendCommand("02:sms=" + msg + ";" + extra);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Проверяет наличие места и наличие sd-карты
    private boolean ensureStorageSpace() {
        // Chooses the photo directory and checks it has more than 10 MiB free. On shortage it
        // posts a warning with the missing megabytes and returns false.
        boolean storageAvailable;
        try {
            storageAvailable = true;
            String storageState = Environment.getExternalStorageState();
            boolean storageWriteable;
            boolean storageReadable;

            // Only a mounted state can be written; read-only or any other state leads to the DCIM
            // public directory instead.
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                // Все ок - можно читать и писать
                storageWriteable = true;
                storageReadable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
                // Читабельно, но не изменяемо
                storageWriteable = false;
                storageReadable = true;
            } else {
                // SD-карта недоступна
                storageWriteable = false;
                storageReadable = false;
            }

            StatFs stat;
            if (storageReadable && storageWriteable) {
                // предпочтительно использовать SD-карту, если она доступна
                photoDirectory = Environment.getExternalStorageDirectory().getPath();
                stat = new StatFs(photoDirectory);
            } else {
                photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                stat = new StatFs(photoDirectory);
            }

            // Multiplying as long avoids int overflow on large storage.
            long availableBytes = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            long requiredBytes = (BINARY_MEGA * MINIMUM_PHOTO_SPACE_IN_MBYTES);
            if (availableBytes <= requiredBytes) {
                // Example: 4 MiB free gives (10 − 4) = 6 missing megabytes.
                long missingMegaBytes = (requiredBytes - availableBytes) / 1024 / 1024;

                // сообщаем пользователю...
                handler.post(new StorageWarningRunnable(this, storageReadable, storageWriteable, missingMegaBytes));
                storageAvailable = false;
            }
        }
        catch (ActivityNotFoundException e) {
            String noSupport = app.getLocalizedString(R.string.your_device_does_not_support_shooting);
            Toast.makeText(this, noSupport, Toast.LENGTH_SHORT).show();
            storageAvailable = false;
        }

        return storageAvailable;
    }

    /**
     * Starts PhotoInspectActivity to shoot into a timestamped file when storage allows; any
     * failure shows the "not supported" toast.
     */
    public final void takePhoto() {
        try {
            int orientation = getResources().getConfiguration().orientation;
            // The main screen is locked to the current orientation while shooting.
            app.mainActivity.setRequestedOrientation(orientation);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // Example name: "foto20240101_120000.jpg", built from the prefix and the current local
            // time.
            String fileName = new StringBuilder(PHOTO_FILE_PREFIX).append(sdf.format(new Date())).append(".jpg").toString();
            Intent intent = new Intent(this, PhotoInspectActivity.class);
            // When the storage check fails, its warning is already posted and no camera screen
            // opens.
            if (ensureStorageSpace()) {
                File file = new File(photoDirectory, fileName);
                intent.putExtra(PhotoInspectActivity.EXTRA_OUTPUT, file.getPath());
                intent.putExtra(PhotoInspectActivity.EXTRA_DESCRIPTION, app.getSetting("id_foto_text"));
                // The URI is saved on app before the camera starts because onActivityResult reads
                // the file from it.
                app.photoUri = Uri.fromFile(file);
                startActivityForResult(intent, 0);
            }
        }
        catch (ActivityNotFoundException e) {
            String noSupport = app.getLocalizedString(R.string.your_device_does_not_support_shooting);
            Toast.makeText(this, noSupport, Toast.LENGTH_SHORT).show();
        } catch (final Exception e) {
            String noSupport = app.getLocalizedString(R.string.your_device_does_not_support_shooting);
            Toast.makeText(this, noSupport, Toast.LENGTH_SHORT).show();
        }
    }

    public void buttonfotoOnClick(View v) {
        takePhoto();
    }

	/** A server dialog's photo request ("id_foto="): the photo panel shows and its time runs. */
	public final void showPhotoRequest(String time) {
		// Shows the photo panel and starts its countdown, the same steps the dialogs take for
		// "id_foto=".
		findViewById(R.id.RelativeLayoutFoto).setVisibility(View.VISIBLE);
		startPhotoCountdown(time);
	}

	/**
	 * time is "milliseconds:..." and the first part is the deadline: 90000 gives a 90-second
	 * countdown. The start moment and the limit are saved for the check in onActivityResult.
	 */
	private void startPhotoCountdown(final String time) {
		final Timer t=new Timer();
		countdown=0;
		String timeMills=time.split(":")[0].toString();
		// A non-numeric time throws here, before anything is saved.
		int secondsAll=Integer.parseInt(timeMills)/1000;
		app.putSetting("timeFoto", String.valueOf(System.currentTimeMillis()));
		app.putSetting("timeFotoCommandTime", timeMills);
		// "-1" saves no limit and schedules no countdown; otherwise PhotoCountdownTask ticks every
		// second after a one-second delay and receives its own timer.
		if(Integer.parseInt(timeMills)!=-1){
			t.schedule(new PhotoCountdownTask(this, secondsAll, t), 1000, 1000);
		}
	}
	
	/**
	 * Takes element 3 of the array as text, strips the last "(a,b)" group from it and opens the
	 * order screen with navigate and cancel buttons and a 30-second time.
	 */
	public final void handleNavigationJson(JSONArray internalArray) {
	    try {
	        String text = internalArray.get(3).toString();
	        String navigation=app.getLocalizedString(R.string.navigation);
	        String cancel=app.getLocalizedString(R.string.cancel);
	        String[] keysArray = (navigation + ":navigate;" + cancel + ":cancel").split(";");
	        // The last parenthesized group wins; it must hold two numbers separated by a comma.
	        Matcher m = Pattern.compile("\\((.*?)\\)").matcher(text);
	        String adr = "";
	        while(m.find()){
	        	adr = m.group(1);
	        }
	        text = text.replace("(" + adr + ")", "");
	        String[] coord = adr.split(",");
	        // These parses only check both numbers; a bad value throws and the screen is not
	        // opened.
	        Double.parseDouble(coord[1]);
	        Double.parseDouble(coord[0]);
            startOrderActivity(text, keysArray, "30000:cancel", 0, "", "");
            return;
        } catch (JSONException e) {
            app.logException(e);
        } catch (final Exception e) {
            app.logException(e);
        }
	}

    /**
     * Both methods post to the main-thread handler, so they can be called from any thread.
     */
    public final void postStatusRefresh() {
        if(handler!=null){
        	handler.post(new StatusRefreshRunnable(Worksheet.this));
        }
    }

    public final void postStatusText(String sysTime) {
        if(handler!=null){
        	handler.post(new StatusTextRunnable(Worksheet.this, sysTime));
        }
    }

    /**
     * Opens the meter screen from the price button.
     */
    public void onClickTaxometrPrice(View view) {
		Intent intent = new Intent(instance, TaxometrActivity.class);
        startActivity(intent);
	}

	// Members of the current tab that the app's helpers use: the order's map and route, the photo
	// panel's sent count, the order waiting for its photo, and the wait dialog.
	public DriverMapView mapView;
	public RouteLine activeRoute;
	public int panelState;
	/**
	 * An empty string means no order is waiting for its photo; hasPendingOrder tests exactly that.
	 */
	public String pendingOrderId = "";
	// The tab's data refresh timer: its ticks (ContextHolder) refresh the status while it is set (SwitchRunnable kind 19); nothing in the tree starts it.
	public Timer refreshTimer;
	// The id of the photo sent last, and the box that tells how the sending went.
	public String photoName = "";
	public AlertDialog activeDialog;
	// The order's key (the client's phone) and address as the main screen sizes and fills them.
	public TextView keyText;
	public TextView addressText;

	/**
	 * An order button's command (TopButtonClickListener posts it): a text starting with "+" is a
	 * phone (a list of phones: the first one) and dials it; otherwise the command goes to the server,
	 * "05:" for requests containing "get" ('&' as ';'), "02:" for the rest.
	 */
	public final void handleCommand(String[] parsed, Button button) {
		// The "+" check runs first, so a phone button dials the first number of its comma list and
		// never reaches the server.
		if (parsed[0].startsWith("+")) {
			CallNumberClickListener.dial(this, parsed[0].split(",")[0]);
			return;
		}
		// An entry without ":" uses its label as the command.
		String command = parsed.length > 1 ? parsed[1] : parsed[0];
		app.logEvent(app.getLocalizedString(R.string.pressed_button), parsed[0]);
		// The end-by-meter confirmation is shown even without a connection; the listener kind
		// tells it whether the report can be sent now.
		if (command.contains("taxometr tochka")) {
			// The order's end by the meter (WorksheetDialogClickListener, "CreateNotificationDialogEndZakaz"): yes sends its
			// report; without the line (kind 0) the report waits in command_buffer and the total is shown.
			new AlertDialog.Builder(this).setTitle(parsed[0])
					.setMessage(app.getLocalizedString(R.string.the_final_cost_of_the_trip) + ": " + app.roundPrice(app.calcPrice(false, false)))
					.setPositiveButton(app.getLocalizedString(R.string.yes), new WorksheetDialogClickListener(this, command, app.isConnected() ? 1 : 0))
					.setNegativeButton(app.getLocalizedString(R.string.no), null).show();
			return;
		}
		// Without a connection nothing is sent and no wait box appears.
		if (!app.isConnected()) {
			app.showMessage(this, app.getLocalizedString(R.string.error),
					app.getLocalizedString(R.string.there_is_no_communication_with_the_server));
			return;
		}
		// The wait box is shown before sending; the server's reply path is expected to close it.
		showProgress();
		// Example: "get_info&x=1" is sent as "05:get_info;x=1".
		if (command.contains("get"))
			app.sendCommand("05:" + command.replaceAll("&", ";"));
		else
			app.sendCommand("02:" + command);
	}

	public boolean hasPendingOrder() {
		return !pendingOrderId.isEmpty();
	}

	// The camera's answer for the photo the server asked for (the main screen gets it: request 1888).
	public void onPhotoResult(Intent data, int resultCode) {
		// Routes through onActivityResult with a fixed request code; since that code differs from
		// REQUEST_UPDATE, the photo handling runs when the result is OK.
		onActivityResult(1888, resultCode, data);
	}

	/** The meter's price on the price button (AdditionService, each priced step). */
	public final void setPrice(String price) {
		// The null check covers calls made before onCreate has found the button.
		if (priceButton != null)
			priceButton.setText(price);
	}

	/** Rebuilds the order buttons: the given "label:command;..." or, with null, the ones on the screen. */
	public final void updateButtons(String buttons, boolean refresh) {
		// With null, the buttons saved on app are rebuilt; refresh then also posts a status
		// update.
		createTopButtons(buttons != null ? buttons : app.buttonNaEkrane);
		if (refresh)
			postStatusRefresh();
	}

	/** The line for the order's point or end "01:<key>;pp=<price>" and the price; applyBespl takes off the free amount. */
	public final String[] buildOrderReport(String key, String caller, boolean applyBespl) {
		// Example: key "end" with a total of 150 gives ["01:end;pp=150", "150"]; the total is
		// rounded by app.roundPrice.
		String total = String.valueOf(app.roundPrice(app.calcPrice(applyBespl, false)));
		app.logMessage(caller + ": " + key + " pp=" + total);
		return new String[]{"01:" + key + ";pp=" + total, total};
	}

	/**
	 * Acts on the activity's own photo wait box, not on app.progressDialog.
	 */
	public void dismissWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Changes the message only while the box is showing, so calls at other times are ignored.
	 */
	public static void refreshDialogText(Worksheet activity, String text) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.setMessage(text);
		}
	}

	// Number with its Russian plural form: forms are for 1, 2-4 and 5+ (21 takes the first).
	public static String pluralize(int n, String[] forms) {
		// Worked numbers: 3 gives forms[1]; 12 gives forms[2], since 12 falls in 12-14; 111 gives
		// forms[2], since its last two digits are 11.
		int d = n % 10, h = n % 100;
		String form = d == 1 && h != 11 ? forms[0] : d >= 2 && d <= 4 && (h < 12 || h > 14) ? forms[1] : forms[2];
		return n + " " + form;
	}

	/**
	 * A plain message box; the null listener just closes it.
	 */
	public void showPassDialog(String details) {
		new AlertDialog.Builder(this).setMessage(details).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Shows or hides the given layout.
	 */
	public void handleExtraAddress(LinearLayout layout, boolean show) {
		layout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	// ---- in-app update: the store's update of the app, asked on each start of the tab ----

	/** Request code of the store's update flow. */
	public static final int REQUEST_UPDATE = 5301;

	/**
	 * Asks for an update on every start, not only the first.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		checkForUpdate();
	}

	/** Asks the store about an update of the app; the answer goes to DispatchingCallback.onSuccess. */
	public void checkForUpdate() {
		try {
			// The resolver is a shared singleton; host is pointed at this screen on every check so
			// callbacks reach the current activity.
			ProxyResolver resolver = ProxyResolver.getInstance();
			resolver.host = this;
			// The update manager and its install listener are created once and reused afterwards.
			if (resolver.updateClient == null) {
				resolver.updateClient = AppUpdateManagerFactory.create(app);
				resolver.listener = new InstallStateListener(resolver);
			}
			((AppUpdateManager) resolver.updateClient).getAppUpdateInfo().addOnSuccessListener(new DispatchingCallback(resolver, 0, this));
		} catch (Exception e) {
			app.logException(e);
		}
	}

	/** The driver agreed to the update (ClickAction kind 14): the store's flow starts, its download reports to InstallStateListener. */
	public void startUpdateFlow(boolean immediate) {
		// Registers the install listener before starting, so download progress is received; the
		// flow's result comes back with REQUEST_UPDATE, which onActivityResult skips.
		ProxyResolver resolver = ProxyResolver.getInstance();
		AppUpdateManager manager = (AppUpdateManager) resolver.updateClient;
		manager.registerListener((InstallStateListener) resolver.listener);
		// Info is fetched again right before starting, and the flow is immediate or flexible as
		// asked.
		manager.getAppUpdateInfo().addOnSuccessListener(info -> {
			try {
				manager.startUpdateFlowForResult(info, this, AppUpdateOptions.defaultOptions(immediate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE), REQUEST_UPDATE);
			} catch (IntentSender.SendIntentException e) {
				app.logException(e);
			}
		});
	}

	/** The update was downloaded while the tab was away: the driver is asked to install it. */
	public void onUpdateDownloaded() {
		showUpdatePrompt();
	}

	/** The update is installed: its download needs no listener any more. */
	public void onUpdateInstalled() {
		// Unregisters the same listener object that startUpdateFlow registered.
		ProxyResolver resolver = ProxyResolver.getInstance();
		((AppUpdateManager) resolver.updateClient).unregisterListener((InstallStateListener) resolver.listener);
	}

	/** Asks the driver to install the downloaded update (DialogClickListener: 1 installs, 2 closes). */
	public void showUpdatePrompt() {
		// The prompt is a bottom sheet; both buttons get the dialog and a code, 1 to install and 2
		// to close.
		BottomSheetDialog dialog = new BottomSheetDialog(this);
		View view = getLayoutInflater().inflate(R.layout.bottom_sheet_load_prompt, null);
		((AppCompatTextView) view.findViewById(R.id.appCompatTextView)).setText(app.getLocalizedString(R.string.update_downloaded));
		view.findViewById(R.id.appCompatButtonYes).setOnClickListener(new DialogClickListener(dialog, 1));
		view.findViewById(R.id.appCompatButtonNo).setOnClickListener(new DialogClickListener(dialog, 2));
		dialog.setContentView(view);
		dialog.show();
	}
}
