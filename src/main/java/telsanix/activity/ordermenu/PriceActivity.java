/*
 * Shows the final trip price and its breakdown once an order ends, built from the intent extras
 * "text_dialoga", "button_dialoga" and "sum". onCreate registers the screen in app.priceActivity,
 * binds the views and shows optional buttons according to settings. It then passes the dialog text
 * to applyDialogText, which fills the views and stores buttonCommand. Both the OK button and Back
 * go through onBackPressed, which sends a "02:" command built from buttonCommand and closes the
 * screen. onDestroy clears the "id_order_last" setting and unregisters the screen; the other
 * handlers open a money-transfer dialog, a blacklist confirmation and a QR payment URL.
 */
package telsanix.activity.ordermenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import sidemenu.SidemenuSampleActivity;

import unnamed.ButtonListener;
import unnamed.CurrencyHelper;
import unnamed.DialogClickHandler;
import unnamed.DialogFontShowListener;
import unnamed.EdgeToEdgeActivity;
import unnamed.MultiAdapterCallback;
import unnamed.NotificationPayload;
import unnamed.PriceDialogClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class PriceActivity extends EdgeToEdgeActivity {
    /**
     * Assigned in onCreate and read by nearly every method, so these methods assume onCreate has
     * run.
     */
    public OsmandApplication app;
    public Button okButton;
    public TextView priceText;
    public TextView breakdownText;
    /**
     * The part of "button_dialoga" before the first ';', set by applyDialogText; it stays null if
     * that extra is missing, and onBackPressed then falls back to "02:next zakaz".
     */
    public String buttonCommand;
    public Button moveMoneyButton;
    public Button qrPayButton;
    private android.os.Handler handler = new Handler();
    public SharedPreferences preferences;

    public AlertDialog blackListDialog;
	@Override
	public final void attachBaseContext(Context newBase) {
		// The base context is wrapped by the application before super receives it, so this
		// screen's resources come from the wrapped context.
		OsmandApplication res = (OsmandApplication) newBase.getApplicationContext();
		super.attachBaseContext(res.wrapContext(newBase));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

		// Clearing the last order id keeps the blacklist button hidden on the next price screen,
		// because onCreate shows it only for a non-empty id.
		app.putSetting("id_order_last", "");
		// The reference is cleared only if it still points here, so a newer PriceActivity that
		// registered itself in the meantime stays registered.
		if (app.priceActivity == PriceActivity.this) app.priceActivity = null;


    }       
     
    @SuppressLint("ResourceType")
    public final void applyDialogText(String textDialog, String command) {
        try {
            if(textDialog!=null){ 

                String price = "0";
                String rasshifrovka = "";
                // The label is lowercased because the text is lowercased before splitting, which
                // makes the match case-insensitive; when the localized label is absent, the fixed
                // label on the else branch is used instead.
                String PriceName = app.getLocalizedString(R.string.the_final_cost_of_the_trip).toLowerCase();
                String []cost_split;
                if (textDialog.toLowerCase().contains(PriceName)) {
                    // Example with label "total": "Fare 100&Wait 20 Total 120 USD" gives
                    // cost_split[0] = "fare 100&wait 20 " and cost_split[1] = " 120 usd".
                    cost_split = textDialog.toLowerCase().split(PriceName);
                } else {
                    cost_split = textDialog.toLowerCase().split("итого:");
                }

                // When neither label is present the split has one element, so the price stays
                // "0" and the whole text is shown as the breakdown.
                if(cost_split.length > 1){
                    // With no currency set, the price is the first space-separated token after
                    // trimming (" 120 usd" becomes "120"); otherwise only the currency text is
                    // removed and the rest is kept untrimmed.
                    if(app.currency.equals("")){
                        price = cost_split[1].trim();
                        String []str = price.split(" ");
                        CurrencyHelper oprCurrency = new CurrencyHelper(app);
                        price = str[0];
                    }else {
                        price = cost_split[1].replace(app.currency, "");
                    }
                }

                String copyPrice = "";
                // A "sum" extra, when present, replaces the parsed price on screen.
                copyPrice = getIntent().getStringExtra("sum");

                if(copyPrice != null)
                    priceText.setText(copyPrice);
                else
                    priceText.setText(price);

                // Each '&'-separated piece of the text before the price label becomes its own
                // line: "fare 100&wait 20 " becomes "fare 100\nwait 20 \n", and the trim below
                // then strips the trailing newline.
                String[] split_rasshifrovka = cost_split[0].split("&");

                String value = "";
                try {
                    if (split_rasshifrovka.length > 1) {//если только 1 элемент, то расшифровки нет
                        for (int i = 0; i < split_rasshifrovka.length; i++) {                          
                            value += split_rasshifrovka[i] + "\n";
                            }
                        rasshifrovka = value;
                    } else {
                        rasshifrovka = cost_split[0];
                    }
                } catch (Exception e) {
                    rasshifrovka = value;
                }

                rasshifrovka = rasshifrovka.trim();
                // An empty breakdown hides its view, so no blank area is left on the screen.
                if (rasshifrovka.isEmpty()) {
                    rasshifrovka = "";
                    breakdownText.setVisibility(View.GONE);
                } else {
                    breakdownText.setVisibility(View.VISIBLE);
                }
                breakdownText.setText(rasshifrovka);

                // The command is expected as "cmd;label". buttonCommand is assigned before index 1
                // is read, so a command without ';' still sets it before the outer catch swallows
                // the exception. A null command leaves buttonCommand null.
                String[] split_command = command.split(";");

                buttonCommand = split_command[0];
                String labelOk = split_command[1];

			}
        } catch (Exception e) {
        }
    }

    /**
     * Closes the screen through onBackPressed in every case. First it may start an in-app review,
     * but only when the side menu activity exists, "ask_driver_rate_app" is "1", the package name
     * differs from the one compared here, Play services does not report SERVICE_MISSING (1), and
     * some app can handle the market URI. Exceptions in this check are logged and do not stop the
     * close.
     */
    public void buttonOK(View view) {

        SidemenuSampleActivity sms = app.sidemenuActivity;
        if (sms != null) {
            try {
                String askDriverRate = sms.app.getSetting("ask_driver_rate_app");
                if (askDriverRate.equals("1")) {
                    if (!sms.getApplicationContext().getPackageName().equals("telsanix.driver")) {
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(sms, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 1) {
                            Uri uri = Uri.parse("market://details?id=" + sms.getApplicationContext().getPackageName());
                            Intent rating_market_intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (sms.getPackageManager().queryIntentActivities(rating_market_intent, 0).size() > 0) {
                                ReviewManager rating = sms.reviewManager;
                                if (rating != null) {
                                    Task<ReviewInfo> button = rating.requestReviewFlow();
                                    button.addOnCompleteListener(new MultiAdapterCallback(18, sms));
                                    button.addOnFailureListener(TaskExecutors.MAIN_THREAD, new NotificationPayload(23, sms));
                                }
                            }
                        }
                    }                 
                }
            } catch (Exception ex) {
                sms.app.logException(ex);
            }
        }
        onBackPressed();
    }

    /**
     * Asks for a numeric amount. The font size comes from preferences with a default of "20"; a
     * non-numeric stored value makes Integer.valueOf throw before any dialog appears.
     */
    public void moveMoneyOnClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        int fontSize = Integer.valueOf(preferences.getString(getString(R.string.pref_fontOrderDialog), "20"));

        final EditText input = new EditText(this);  
        input.requestFocus();
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextSize(fontSize);
        input.setFocusable(true);
        input.setShowSoftInputOnFocus(true);

        alert.setTitle(app.getLocalizedString(R.string.enter_move_money_amount));       
        alert.setView(input);

        // The send handler receives the EditText itself, so it reads the amount when the button is
        // pressed.
        alert.setPositiveButton(app.getLocalizedString(R.string.send), new DialogClickHandler(this, 5, input));
        alert.setNegativeButton(app.getLocalizedString(R.string.cancel), new PriceDialogClickListener(this, 1));

        AlertDialog dialog = alert.create();

        dialog.setOnShowListener(new DialogFontShowListener(dialog, fontSize));
        dialog.show();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is forced open after show() so the number can be typed at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through "yes" or "no"; "yes" is handled by
     * PriceDialogClickListener with code 0.
     */
    public void addClientToBlackListOnClick(View view) {
        String title = app.getLocalizedString(R.string.attention);
        String message = app.getLocalizedString(R.string.are_you_sure);
        try {
            AlertDialog.Builder builderNewZakaz_from_ws = new AlertDialog.Builder(PriceActivity.this);           
            String yes = app.getLocalizedString(R.string.yes);
            String no = app.getLocalizedString(R.string.no);
            builderNewZakaz_from_ws.setTitle(title).
                    setMessage(message).
                    setCancelable(false).
                    setPositiveButton(yes, new PriceDialogClickListener(this, 0)).
                    setNegativeButton(no, new ButtonListener(18));

            builderNewZakaz_from_ws.setInverseBackgroundForced(true);
            // The dialog is kept in a field rather than a local variable.
            blackListDialog = builderNewZakaz_from_ws.create();
            blackListDialog.show();            
        } catch (Exception e) {
            app.logException(e);
        }
    }

     public void qrPayOnClick(View view) {
         // The random "v" parameter makes each request URL differ, even for the same firm and bort
         // ids.
         String url = "https://" + app.getServerHost() + "/driver_qr/?firm_id=" + app.firmId +
                 "&bort_id=" + app.idBort
                 +"&v="+Math.random();
         app.orderDialogHelper.openUrlWithPermission(url, "");
     }
      
    /**
     * Sends "02:" plus the text after the first ':' of buttonCommand. For example, "x:next zakaz"
     * sends "02:next zakaz". If buttonCommand is null or has no ':', "02:next zakaz" is sent.
     * The screen closes in every case but the lost connection.
     */
    @Override
    public final void onBackPressed() {
        try {    
            try{
                // The limit of 2 keeps any later colons in the sent text, so "x:a:b" sends
                // "02:a:b".
                String []command = buttonCommand != null && buttonCommand.contains(":") ? buttonCommand.split(":", 2) : null;
                if(app!=null){
                    if(app.isConnected()) {
                        if(command != null){
                            app.sendCommand("02:"+command[1]);
                            // After an explicit command is sent, the delayed message text is
                            // cleared.
                            if(app.delayedMessageThread != null) app.delayedMessageThread.text = "";
                        }
                        else app.sendCommand("02:next zakaz");
                    }else{
                        String mess_title = app.getLocalizedString(R.string.error);
                        String mess = app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost);
                        // When offline, an error dialog is shown, no command is sent and the
                        // screen stays open for another try.
                        app.showMessage(PriceActivity.this, mess_title,mess);
                        return;
                        
                    }
                }else finish();
            }catch(Exception ex){}
        } catch (Exception e) {
        }
        // Reached after a command is sent or after an exception is swallowed, so the screen closes
        // in both cases.
        super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        app.getClass();
    }

    @Override
    public final void onResume() {
        super.onResume();
        app.getClass();
    }

/**
 * Метод срабатывает при создании экрана
 */
      
   @Override
   @SuppressLint({ "NewApi", "ResourceType" })
    public final void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price);
        app = (OsmandApplication) getApplication();
        // Lets other code reach the live price screen; onDestroy undoes this only for the same
        // instance.
        app.priceActivity = PriceActivity.this;
        priceText = findViewById(R.id.price);
        breakdownText = findViewById(R.id.rasshifrovka);
        moveMoneyButton = findViewById(R.id.id_move_money);
        qrPayButton = findViewById(R.id.qr_pay);
        // A value of 1 shows the QR button as it is. A value of 2 shows it relabelled to show the
        // client card number. Any other value leaves the visibility from the layout.
        int showQRButton = app.getIntSetting("enable_button_driver_pay_qr");
        if(app.getIntSetting("show_button_move_money")==1) moveMoneyButton.setVisibility(View.VISIBLE);
        if(showQRButton==1) qrPayButton.setVisibility(View.VISIBLE);
        if(showQRButton==2) {
            qrPayButton.setText(app.getLocalizedString(R.string.show_client_card_number));
            qrPayButton.setVisibility(View.VISIBLE);
        }
        okButton = (Button)findViewById(R.id.buttonOK);

        DisplayMetrics matrix_displey = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(matrix_displey);
        preferences = PreferenceManager.getDefaultSharedPreferences(PriceActivity.this);

        try{
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            Resources r = getResources();
            int buttonLeftMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                r.getDisplayMetrics()
            );
            int buttonRightMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                r.getDisplayMetrics()
            );
            int buttonTopMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                r.getDisplayMetrics()
            );
            int buttonBottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                r.getDisplayMetrics()
            );
            layoutParams.setMargins(buttonLeftMargin, buttonTopMargin, buttonRightMargin, buttonBottomMargin);
            TextView priceLabel = (TextView) findViewById(R.id.ws_price_label);
            if (priceLabel != null) {
                // Colons are stripped and the first letter is capitalised, so "price:" becomes
                // "Price".
                String label = String.valueOf(priceLabel.getText()).replace(":", "").trim();
                if (!label.isEmpty()) {
                    label = label.substring(0, 1).toUpperCase() + label.substring(1);
                    priceLabel.setText(label);
                }
            }

            String dialogButton = getIntent().getStringExtra("button_dialoga");
            String dialogText = getIntent().getStringExtra("text_dialoga");

            // Runs after the views are bound, because it writes priceText and breakdownText.
            applyDialogText(dialogText, dialogButton);
            if((app.getBooleanSetting("show_button_black_list"))&&(!app.getSetting("id_order_last").equals(""))){
                Button buttonAddClientToBlackList = (Button) findViewById(R.id.id_add_client_to_black_list);
                buttonAddClientToBlackList.setVisibility(View.VISIBLE);
            }
            // This is the last step in the try block, so an exception here, such as from a null
            // sidemenuActivity, skips nothing else.
            app.sidemenuActivity.selectTab("GPRS");

        }catch(Exception ex){}
    }
}
