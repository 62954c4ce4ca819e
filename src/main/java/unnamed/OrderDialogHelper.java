/*
 * Turns server order messages into the app's order dialogs and runs the small actions those
 * dialogs trigger. handleOrderMessage splits a message into prompt text and "label:command" items,
 * then routes it to a compact or full order dialog, a choice list, a three-state slider, the
 * rating screen or a position check. The builders create a new app.orderDialog, fill its text with
 * call buttons and {<...>} formatted blocks, build one ProgressButton per item and lay them out as
 * a pair or a grid. A "timeout:command" string drives a DisconnectWatch thread and the countdown
 * progress on the button whose command matches. State is shared through app (orderDialog,
 * disconnectWatch, dialogProgress) and through this helper's buttons, activeButton and
 * alertDialog, which resetDialog clears before each new message is handled.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cloud.progressbar.ProgressButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bravitec.BraviTec;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import sidemenu.SidemenuSampleActivity;
import sidemenu.SidemenuTabActivity;

import telsanix.activity.WebViewActivityUrl;
import telsanix.activity.ordermenu.RatingStarActivity;
import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * One instance carries the state between calls: the ProgressButton array and activeButton from the
 * last order dialog, the slider and the last small alert dialog. Later listener callbacks and
 * resetDialog therefore act on whatever was built last. Listener objects are built with a
 * reference to this helper, which is why the fields and methods are public.
 */
public final class OrderDialogHelper {

    public final OsmandApplication app;
    /**
     * Default shared preferences, read for the order-dialog font size and for pref_beru, which
     * picks between buttons and the slider.
     */
    public final SharedPreferences prefs;
    /**
     * Four density-independent pixels, converted once in the constructor; setFormattedText pads
     * every text section by this amount on all sides. At density 2.75 it comes to 11 px.
     */
    public final int paddingPx;

    /**
     * Text of the progress indicator that sendPendingMessage shows when a choice is sent; the
     * constructor sets it to the localized wait-for-server string.
     */
    public String pendingMessage = "";
    /**
     * Set by showFullDialog for call_prinyat lists to the text after "url:" of the last such item,
     * or to empty when the list had none.
     */
    public String pendingUrl = "";
    /**
     * Choice items without the title, each "label:command", kept by showChoiceDialog; menuLabels
     * holds the label part of each at the same index, and that label is what the list shows.
     */
    public String[] menuItems;
    public String[] menuLabels;
    public final String logTag;

    /**
     * Cleared by showFullDialog before its buttons are built; if it is true once the dialog has
     * been shown, refreshOrderDialog runs.
     */
    public boolean needsRefresh = false;
    /**
     * Button that carries the countdown progress: its command matches the pending timeout command,
     * or it is an otkaz= button. resetDialog sets it back to null.
     */
    public ProgressButton activeButton = null;
    /**
     * Slider looked up by setupSlider in the current order dialog; each slider build replaces it.
     */
    public BraviTec seekBar;
    /**
     * "input" when the message chose an inputdigit= or inputchar= layout, empty otherwise; both
     * dialog builders reset it first.
     */
    public String inputMode;
    public boolean isRunning = false;
    /**
     * One ProgressButton per dialog item, in item order, rebuilt by each dialog build.
     * layoutButtons and layoutTwoButtons place these exact objects into the button layout, so they
     * must be filled first.
     */
    public ProgressButton[] buttons;
    /**
     * Last small dialog built by this helper; dismissAlert closes it only while it is showing.
     */
    public AlertDialog alertDialog = null;
    /**
     * Label of the button showFullDialog is building right now; "..." marks a button whose command
     * is dau=-1.
     */
    public String currentButtonText = "";

    /**
     * Picks the background by testing the command in a fixed order, so an earlier test wins.
     * "otkaz" anywhere, or exactly "ok", gives red before anything else is checked. "taxometr
     * tochka" must match exactly to give blue, while an exact "tochka" gives green. Examples:
     * "tochka otkaz" is red, "get=5" is green, "gdu klienta temp" is yellow, and anything
     * unmatched gets the default background.
     */
    public static void setButtonBackground(String str, Button button) {
        if (str.contains("otkaz") || str.equals("ok")) {
            button.setBackgroundResource(R.drawable.button_na_ekrane_red_background);
        } else if (str.equals("taxometr tochka")) {
            button.setBackgroundResource(R.drawable.button_na_ekrane_blue_background);
        } else if (str.contains("get") || str.contains("tochka gdu") ||
                str.contains("klient v mashine") || str.equals("tochka")) {
            button.setBackgroundResource(R.drawable.button_na_ekrane_green_background);
        } else if (str.contains("gdu klienta temp") || str.contains("gdu klienta taxometr temp")) {
            button.setBackgroundResource(R.drawable.button_na_ekrane_yellow_background);
        } else {
            button.setBackgroundResource(R.drawable.button_na_ekrane_background);
        }
    }

    /**
     * Prefixes four spaces and lays the two messenger icons, scaled to 24 dp, over characters 0
     * and 2, so spaces 1 and 3 stay as gaps before the text. If either drawable fails to load, the
     * text keeps plain spaces and no icons. Single-line mode keeps the number from wrapping.
     */
    public static void setMessengerButtonText(AppCompatButton messengerPhone, String text) {
        SpannableString string = new SpannableString("    " + text);
        Drawable whatsapp = ContextCompat.getDrawable(messengerPhone.getContext(), R.drawable.whatsapp);
        Drawable telegram = ContextCompat.getDrawable(messengerPhone.getContext(), R.drawable.telegram);
        if (whatsapp != null && telegram != null) {
            int size = (int) (messengerPhone.getResources().getDisplayMetrics().density * 24);
            whatsapp.setBounds(0, 0, size, size);
            telegram.setBounds(0, 0, size, size);
            ImageSpan whatsappSpan = new ImageSpan(whatsapp, 0);
            ImageSpan telegramSpan = new ImageSpan(telegram, 0);
            string.setSpan(whatsappSpan, 0, 1, 0);
            string.setSpan(telegramSpan, 2, 3, 0);
        }
        messengerPhone.setText(string);
        messengerPhone.setSingleLine(true);
    }

    /**
     * Same icon-prefixed text as setMessengerButtonText, but for a ProgressButton; showFullDialog
     * uses it when select_call_type is on.
     */
    public static void setMessengerProgressText(ProgressButton messengerProgressPhone, String text) {
        SpannableString string = new SpannableString("    " + text);
        Drawable whatsapp = ContextCompat.getDrawable(messengerProgressPhone.getContext(), R.drawable.whatsapp);
        Drawable telegram = ContextCompat.getDrawable(messengerProgressPhone.getContext(), R.drawable.telegram);
        if (whatsapp != null && telegram != null) {
            int size = (int) (messengerProgressPhone.getResources().getDisplayMetrics().density * 24);
            whatsapp.setBounds(0, 0, size, size);
            telegram.setBounds(0, 0, size, size);
            ImageSpan whatsappSpan = new ImageSpan(whatsapp, 0);
            ImageSpan telegramSpan = new ImageSpan(telegram, 0);
            string.setSpan(whatsappSpan, 0, 1, 0);
            string.setSpan(telegramSpan, 2, 3, 0);
        }
        messengerProgressPhone.setText(string);
        messengerProgressPhone.setSingleLine(true);
    }

    /**
     * Places a 20 dp call icon on the start side with 8 dp of padding; does nothing for a null
     * button or when the icon fails to load. At density 3 the icon is 60 px and the padding 24 px.
     */
    public static void setCallIcon(ProgressButton progressPhone) {
        if (progressPhone != null) {
            Drawable drawable = ContextCompat.getDrawable(progressPhone.getContext(), R.drawable.ic_action_call_w);
            if (drawable != null) {
                float density = progressPhone.getResources().getDisplayMetrics().density;
                int size = (int) (20 * density);
                drawable.setBounds(0, 0, size, size);
                progressPhone.setCompoundDrawablePadding((int) (8 * density));
                progressPhone.setCompoundDrawablesRelative(drawable, null, null, null);
                progressPhone.setSingleLine(true);
            }
        }
    }

    /**
     * Gives a button an 18 dp spinning loader on its end side. The drawable comes from
     * createLoaderDrawable, which also cancels any animator left on the button by an earlier call,
     * so repeated calls keep one animation running.
     */
    public static void attachLoaderIcon(OrderDialogHelper helper, ProgressButton button) {
        OsmandApplication application = helper.app;
        try {
            Drawable loaderDrawable = helper.createLoaderDrawable(button);
            if (loaderDrawable != null) {
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, application.getResources().getDisplayMetrics());
                loaderDrawable.setBounds(0, 0, size, size);
                button.setCompoundDrawables(null, null, loaderDrawable, null);

                ViewGroup.LayoutParams params = button.getLayoutParams();
                // In a weighted LinearLayout row the width is set to 0 after the icon is added, so
                // the weight alone decides how wide the button is.
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
                    if (linearParams.weight > 0) {
                        linearParams.width = 0;
                        button.setLayoutParams(linearParams);
                    }
                }
            }
        } catch (Exception e) {
            application.logException(e);
        }
    }

    /**
     * Escapes special characters with backslashes. Backslashes are doubled first; doing them later
     * would double the backslashes just added for the other characters. Newline, carriage return,
     * tab, NUL and both quote kinds then become two-character escapes. Example: a"b followed by a
     * newline becomes a\"b\n.
     */
    public static String escapeString(String str) {
        return str.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\n", "\\\\n")
                .replaceAll("\\r", "\\\\r").replaceAll("\\t", "\\\\t")
                .replaceAll("\\00", "\\\\0").replaceAll("'", "\\\\'")
                .replaceAll("\\\"", "\\\\\"");
    }

    /**
     * Builds the pickup-time list. Index 0 is a prompt with no command; items 1 to 29 each carry a
     * dau= value in minutes, starting at 20 and rising by 10, so the list covers 20 to 300
     * minutes. The hour word changes with the hour count. Examples: i=1 gives "20 мин:dau=20", i=5
     * gives "1 час:dau=60", i=6 gives "1 час 10 мин:dau=70", i=29 gives "5 часов:dau=300".
     */
    public static String[] buildTimeOptions() {
        String[] options = new String[30];
        options[0] = "Выберите время подачи";
        for (int i = 1; i < options.length; i++) {
            int index = i + 1;
            index *= 10;
            int hours = index / 60;
            int minutes = index % 60;
            StringBuilder label = new StringBuilder();
            if (hours == 0) {
                label.append(minutes).append(" мин");
            } else {
                label.append(hours).append(" ");
                if (hours == 1) {
                    label.append("час");
                } else if (hours >= 2 && hours <= 4) {
                    label.append("часа");
                } else {
                    label.append("часов");
                }
                if (minutes > 0) {
                    label.append(" ").append(minutes).append(" мин");
                }
            }
            options[i] = label.toString() + ":dau=" + index;
        }
        return options;
    }

    /**
     * Caches the application, its default preferences and the 4 dp padding, and sets the default
     * pending progress text; the dialog builders read the preferences on every build.
     */
    public OrderDialogHelper(OsmandApplication application) {
        this.app = application;
        this.pendingMessage = application.getLocalizedString(R.string.expect_a_response_from_the_server);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(application);
        this.paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                application.getResources().getDisplayMetrics());
        this.logTag = OrderDialogHelper.class.getName();
    }

    /**
     * Places this.buttons in the dialog's buttonLayout. A spec containing "x", taken from a
     * razmer= item, turns on grid layout; any other spec, null included, goes through
     * layoutButtonsBySpec with an empty spec. It returns early without a layout or buttons, so a
     * builder must fill this.buttons first.
     */
    public final void layoutButtons(int width, int height, int buttonCount, String spec) {
        OsmandApplication application = this.app;
        try {
            LinearLayout linearLayout = application.orderDialog.findViewById(R.id.buttonLayout);
            if (linearLayout == null || this.buttons == null) {
                return;
            }
            if (spec != null && spec.contains("x")) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                String[] value = spec.split("x");
                // value[0] gives the rows and value[1] the columns in portrait; in landscape the
                // columns double and the rows halve. Example: spec "2x3" gives combined 6, which
                // is 3 columns by 2 rows in portrait and 6 columns by 1 row in landscape. A part
                // that is not a number throws, and the exception is logged with nothing laid out.
                int combined = Integer.parseInt(value[1]) * Integer.parseInt(value[0]);
                int specColumns;
                int specRows;
                if (width < height) {
                    specColumns = Integer.parseInt(value[1]);
                    specRows = Integer.parseInt(value[0]);
                } else {
                    specColumns = Integer.parseInt(value[1]) * 2;
                    specRows = Integer.parseInt(value[0]) / 2;
                }
                // Defaults when no rule below applies: one row with every button
                int rows = 1;
                int columns = buttonCount;
                // A count that equals rows times columns uses the spec as is. Otherwise, landscape
                // with more than 6 buttons uses 6 columns and a row count from the buttons past
                // the first 6: 14 buttons leave 8, 8/6 = 1, so 2 rows; 20 buttons leave 14, 14/6 =
                // 2, so 3 rows. Landscape with 6 or fewer keeps one row.
                if (combined == buttonCount) {
                    rows = specRows;
                    columns = specColumns;
                } else if (width > height) {
                    if (buttonCount > 6) {
                        columns = 6;
                        int i6 = buttonCount - 6;
                        if (i6 / 6 > 1) {
                            rows = 3;
                        } else {
                            rows = 2;
                        }
                    }
                } else if (width >= height) {
                    rows = specRows;
                    columns = specColumns;
                } else if (buttonCount > 3) {
                    columns = 3;
                    double d = ((double) (buttonCount - 3) * 1.0d) / 3;
                    if (d <= 1.0d) {
                        rows = 2;
                    } else if (d > 2.0d) {
                        rows = 4;
                    } else if (d > 1.0d) {
                        rows = 3;
                    } else {
                        rows = specRows;
                    }
                }
                ViewAndTensorUtils.layoutButtonGrid(linearLayout, this.buttons, rows, columns, width);
            } else {
                ViewAndTensorUtils.layoutButtonsBySpec(linearLayout, this.buttons, "", width);
            }
        } catch (Exception e) {
            application.logException(e);
        }
    }

    /**
     * Shows the title upper-cased, or hides the title view when the title is null or empty. Does
     * nothing before app.orderDialog exists.
     */
    public final void setDialogTitle(String title) {
        OsmandApplication application = this.app;
        try {
            Dialog dialog = application.orderDialog;
            if (dialog == null) {
                return;
            }
            TextView textView = dialog.findViewById(R.id.dialogTitle);
            if (textView != null) {
                if (TextUtils.isEmpty(title)) {
                    textView.setVisibility(8);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(title.toUpperCase());
                }
            }
        } catch (Exception e) {
            if (application != null) {
                application.logException(e);
            }
        }
    }

    /**
     * Sends an sms report command made of "02:sms=", the detail, a ';' and the extra value from
     * the inputsms= request. Example: reportSms("fail", "42") sends "02:sms=fail;42".
     */
    public final void reportSms(String str, String str2) {
        String str3 = "02:sms=" + str + ";" + str2;
        OsmandApplication application = this.app;
        try {
            application.sendCommand(str3);
        } catch (Exception e) {
            application.logException(e);
        }
    }

    /**
     * Replaces the button row with the three-state slider. items[0] and items[1] must each be
     * "label:command": the two labels go to the slider renderer, and all four parts go to the
     * interaction listener. A missing item or colon throws after the slider has already been made
     * visible and the buttons hidden; the exception is then logged.
     */
    public final void setupSlider(String[] items, Dialog dialog) {
        OsmandApplication application = this.app;
        try {
            Resources resources = application.getResources();
            LinearLayout sliderLayout = dialog.findViewById(R.id.sliderLayout);
            LinearLayout buttonLayout = dialog.findViewById(R.id.buttonLayout);
            sliderLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);

            BraviTec seekBar = dialog.findViewById(R.id.psb_hor);
            this.seekBar = seekBar;
            seekBar.setAdapter(
                new ClientHolder(
                    resources,
                    new int[]{R.drawable.btn_like_selector, R.drawable.btn_triangle_selector, R.drawable.btn_unlike_selector}
                )
            );

            // Example: items "Take:prinyat=7" and "Skip:otkaz=7" give labelAction2 "Take",
            // labelAction3 "prinyat=7", labelText "Skip" and labelAction "otkaz=7".
            String[] parts0 = items[0].split(":");
            String labelAction2 = parts0[0];
            String labelAction3 = parts0[1];
            String[] parts1 = items[1].split(":");
            String labelText = parts1[0];
            String labelAction = parts1[1];
            BraviTec seekBar2 = this.seekBar;

            // invalidate is needed so the slider redraws with the labels of the renderer just set.
            seekBar2.renderer = new SliderLabels(seekBar2, labelAction2, labelText);
            seekBar2.invalidate();

            this.seekBar.setInteractionListener(
                new SliderInteractionListener(this, labelAction3, labelAction2, labelAction, labelText, dialog)
            );
        } catch (Exception exception) {
            application.logException(exception);
        }
    }

    /**
     * Returns the start time to use for an accepted order. When the command contains prinyat and
     * the beru_na_gorb setting is non-empty, the text after the first '=' is compared with the
     * stored id_order, and a match returns the stored timestart in place of currentStartTime.
     * Example: command "prinyat=15" with setting {"id_order":"15","timestart":1000} returns 1000;
     * any other id returns the input.
     */
    public final long resolveStartTime(long currentStartTime, String command) {
        OsmandApplication application = this.app;
        long statusInput = currentStartTime;
        try {
            String yetSpent = application.getSetting("beru_na_gorb");
            if (command.contains("prinyat") && !yetSpent.equals("")) {
                try {
                    String[] parts = command.split("=");
                    String yetId = parts[1];
                    JSONObject yetSpentObj = new JSONObject(yetSpent);

                    if (yetSpentObj.getString("id_order").equals(yetId)) {
                        statusInput = yetSpentObj.getLong("timestart");
                    }
                } catch (Exception e) {
                    application.logException(e);
                }
                // Cleared whenever this branch runs, even after an id mismatch or a JSON error, so
                // a stored entry is consulted at most once.
                application.putSetting("beru_na_gorb", "");
            }
        } catch (Exception exception) {
            application.logException(exception);
        }
        return statusInput;
    }

    /**
     * Builds the compact order dialog. str is the order text, strArr the "label:command" items,
     * str2 a "timeout:command" pair, i a sound count, str3 and str4 are passed on to
     * showTimedDialog, and str5 is a layout spec. An inputsms= message is sent as an SMS and no
     * dialog is built. Otherwise it fills a new app.orderDialog and either shows it directly or
     * passes the timeout to showTimedDialog.
     */
    public final void showSimpleDialog(String str, String[] strArr, String str2, int i, String str3, String str4, String str5) {
        String buttonText;
        try {
            this.app.stopOrderAlerts();
            // Only the text after the "=random" marker is kept: "x=randomHello" becomes "Hello".
            if (str.contains("=random")) {
                str = str.split("=random")[1];
            }

            DisplayMetrics metrics = new DisplayMetrics();
            this.app.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            // "30000:cancel" gives "30000" here, the timeout part. A string with no colon leaves
            // it empty, which means no timeout; "-1" leads to a showTimedDialog call with -1.
            String[] split = str2.split(":");
            if (split.length > 1) {
                buttonText = split[0];
            } else {
                buttonText = "";
            }

            // The state is saved before any branch, so it is stored even for inputsms= messages
            // that return early.
            this.app.saveDialogState(str, str2);
            // Timed dialogs get a DisconnectWatch only when none exists or the previous thread has
            // finished; a running one is kept as is.
            if (!buttonText.equals("") && !buttonText.equals("-1")) {
                Thread sleeper = this.app.disconnectWatch;
                if (sleeper == null) {
                    System.out.println("sl=null");
                    this.app.disconnectWatch = new DisconnectWatch(str2, this.app);
                } else if (!sleeper.isAlive()) {
                    this.app.disconnectWatch = new DisconnectWatch(str2, this.app);
                }
            }

            String orderLabel = this.app.getLocalizedString(R.string.order);
            // Each call replaces app.orderDialog with a new Dialog; every method here and every
            // listener reads the dialog from app, so all of them act on the newest one.
            this.app.orderDialog = new Dialog(this.app.mainActivity, R.style.CustomDialog);
            if (this.app.orderDialog.getWindow() != null) {
                this.app.orderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.app.orderDialog.getWindow().setLayout(-1, -2);
            }

            this.inputMode = "";
            // For "id_foto=ID@text" the ID and text are stored in settings, the GPRS tab is
            // selected and a photo is requested; only the text after '@' goes on as the order
            // text. Example: "id_foto=9@Front door" stores 9 and continues with "Front door".
            if (str.contains("id_foto=")) {
                String[] parts = str.split("@");
                String[] parts2 = parts[0].split("=");
                String fotoId = parts2[1];
                this.app.putSetting("id_foto", fotoId);
                this.app.putSetting("id_foto_text", parts[1]); // what to shoot: the photo check reads it
                str = parts[1];
                this.app.mainActivity.selectTab("GPRS");
                this.app.requestPhoto(str2);
            }

            // The marker picks the layout. inputdigit= and inputchar= choose input layouts and set
            // inputMode; inputsms= needs exactly three ';' fields (number, text, extra) to send an
            // SMS and returns in either case; anything else uses customdialog2.
            if (str.contains("inputdigit=")) {
                str = str.replace("inputdigit=", "");
                this.app.orderDialog.setContentView(R.layout.customdialog3);
                this.inputMode = "input";
            } else if (str.contains("inputchar=")) {
                str = str.replace("inputchar=", "");
                this.app.orderDialog.setContentView(R.layout.customdialog4);
                this.inputMode = "input";
            } else if (str.contains("inputsms=")) {
                String[] strArr2 = str.replace("inputsms=", "").split(";");
                if (strArr2.length == 3) {
                    sendSms(strArr2[0], strArr2[1], strArr2[2]);
                    return;
                }
                return;
            } else {
                this.app.orderDialog.setContentView(R.layout.customdialog2);
            }

            // Runs after setContentView, because the title view is looked up in the layout that
            // has just been set.
            setDialogTitle(orderLabel);
            // splitOrderText returns the main text at index 0 and a second text at index 1; the
            // second one is shown in contentPanel2 only when non-empty.
            String[] linesInfo = this.app.splitOrderText(str);
            String str7 = linesInfo[0];
            String str8 = linesInfo[1];

            LinearLayout contentPanel = this.app.orderDialog.findViewById(R.id.mainLayout);
            LinearLayout panel2 = this.app.orderDialog.findViewById(R.id.contentPanel2);
            ViewGroup.LayoutParams layoutParams = contentPanel.getLayoutParams();
            // Content width is 98% of the screen width in landscape and 96% in portrait: a 1080 px
            // portrait screen gives 1036 px.
            int h7 = widthPixels > heightPixels ? (widthPixels * 98) / 100 : (widthPixels * 96) / 100;
            layoutParams.width = h7;
            // Only the text before the localized podacha word is used below; the later parts are
            // not shown by this method.
            String[] podachaParts = str7.split(this.app.getLocalizedString(R.string.podacha));

            if (str8.equals("")) {
                panel2.setVisibility(View.GONE);
            } else {
                panel2.setVisibility(View.VISIBLE);
                TextView textView3 = this.app.orderDialog.findViewById(R.id.distance);
                textView3.setText(str8);
                // Longer second text gets smaller type: under 150 characters 20, under 255 17,
                // under 500 12, otherwise 8. A 200-character text gets 17.
                if (str8.length() < 150) {
                    textView3.setTextSize(2, 20.0f);
                } else if (str8.length() < 255) {
                    textView3.setTextSize(2, 17.0f);
                } else if (str8.length() < 500) {
                    textView3.setTextSize(2, 12.0f);
                } else {
                    textView3.setTextSize(2, 8.0f);
                }
                textView3.setWidth(h7);
            }

            TextView detailsTextView = this.app.orderDialog.findViewById(R.id.text);
            // When the text contains the phone key, the text after it becomes the call button
            // label and the number passed to PhoneClickListener, and the text before it becomes
            // the details. Any failure here is logged and the dialog build goes on.
            String phoneKey = this.app.findPhoneKey(podachaParts[0]);
            if (podachaParts[0].contains(phoneKey)) {
                try {
                    String[] parts = podachaParts[0].split(phoneKey);
                    LinearLayout telLayout = this.app.orderDialog.findViewById(R.id.TableLayouttelDialog);
                    ProgressButton telButton = this.app.orderDialog.findViewById(R.id.buttontelDialog);
                    telLayout.setVisibility(View.VISIBLE);
                    final String phoneNumber = parts[1];
                    telButton.setText(phoneNumber);
                    setCallIcon(telButton);
                    telButton.setTextSize(22.0f);
                    telButton.setOnClickListener(new PhoneClickListener(this, phoneNumber, 2));
                    detailsTextView.setText(parts[0].replace(phoneKey, "").trim());
                } catch (Exception exception2) {
                    this.app.logException(exception2);
                }
            } else {
                setFormattedText(detailsTextView, podachaParts[0].trim());
            }

            // The font size is a string preference that defaults to "20"; a non-numeric value
            // throws, and the outer catch then ends the whole build before any button exists.
            detailsTextView.setTextSize(2, Integer.valueOf(prefs.getString(this.app.getString(R.string.pref_fontOrderDialog), "20")).intValue());
            detailsTextView.setWidth(h7);

            int buttonsCount = strArr.length;
            String buttonsMode = this.app.getLocalizedString(R.string.buttons);
            String sliderMode = this.app.getLocalizedString(R.string.slider);
            // The slider is used only when pref_beru equals the localized slider word; any other
            // value, or a missing one, gives buttons.
            String result = prefs.getString("pref_beru", buttonsMode);
            if (result.equals(sliderMode)) {
                setupSlider(strArr, this.app.orderDialog);
            } else {
                this.buttons = new ProgressButton[buttonsCount];
                int i2 = 0;
                while (i2 < buttonsCount) {
                    // Each item must contain a colon; an item without one throws, the outer catch
                    // logs it and no dialog is shown.
                    String[] parts = strArr[i2].split(":");
                    String buttonLabel = parts[0];
                    String buttonValue = parts[1];
                    String[] beforeUseParts = str2.split(":");
                    String beforeUseValue = beforeUseParts.length > 1 ? beforeUseParts[1] : null;
                    ProgressButton button = new ProgressButton(this.app, null);
                    button.setAllCaps(true);
                    button.setText(buttonLabel);
                    button.setTextColor(-1);
                    ViewAndTensorUtils.styleProgressButton(button, buttonLabel, buttonsCount);
                    UiUtils.Companion.applyButtonStyle(button, buttonLabel, buttonValue, buttonsCount);
                    // A button is active when its command contains the command part of str2, or
                    // contains otkaz=. If app.dialogProgress is non-negative, its progress runs
                    // from 0 to timeout/100: "30000:cancel" gives a maximum of 300, and an
                    // unparseable timeout falls back to 100. When several buttons match, the last
                    // one built stays in activeButton.
                    if ((beforeUseValue != null && buttonValue.contains(beforeUseValue)) || buttonValue.contains("otkaz=")) {
                        this.activeButton = button;
                        button.f = false;
                        button.g = button.i;
                        button.j = false;
                        if (this.app.dialogProgress >= 0) {
                            int progressValue;
                            try {
                                String[] timeParts = str2.split(":");
                                progressValue = Integer.parseInt(timeParts[0]) / 100;
                            } catch (Exception ignored) {
                                progressValue = 100;
                            }
                            button.setMinProgress(0);
                            button.setMaxProgress(progressValue);
                            button.setProgress(this.app.dialogProgress);
                        }
                    }
                    button.setOnClickListener(new ButtonClickListener3(this, button, buttonValue, buttonLabel));
                    try {
                        this.buttons[i2] = button;
                    } catch (Exception e3) {
                        this.app.logException(e3);
                    }
                    i2 = i2 + 1;
                }

                // Two-item lists try the paired row first; the grid layout runs only when
                // layoutTwoButtons returns false.
                if (!layoutTwoButtons(strArr)) {
                    layoutButtons(widthPixels, heightPixels, buttonsCount, str5);
                }
            }

            // The key listener gets the timeout pair and the items; setCancelable(false) keeps the
            // back key from cancelling the dialog by itself.
            this.app.orderDialog.setOnKeyListener(new DialogKeyListener(this, str2, strArr));
            this.app.orderDialog.setCancelable(false);

            // Untimed cases: "-1" goes to showTimedDialog with -1, and an empty timeout shows the
            // dialog directly, but only while mainActivity is neither finishing nor destroyed.
            if (buttonText.equals("") || buttonText.equals("-1")) {
                if (buttonText.equals("-1")) {
                    this.app.showTimedDialog(-1, orderLabel, i, str3, str4, str);
                } else {
                    Activity activity = this.app.mainActivity;
                    if (activity != null && !activity.isFinishing() && !this.app.mainActivity.isDestroyed()) {
                        this.app.orderDialog.show();
                        return;
                    }
                }
                return;
            }

            // The timeout in milliseconds is passed to showTimedDialog together with the title,
            // the sound count, the two type strings and the final text.
            int dataInt = Integer.parseInt(str2.split(":")[0].toString());
            if (!result.equals(sliderMode)) {
                this.app.showTimedDialog(dataInt, orderLabel, i, str3, str4, str);
            } else {
                this.app.showTimedDialog(dataInt, orderLabel, i, str3, str4, str);
            }
        } catch (Exception ex) {
            this.app.logException(ex);
        }
    }

    /**
     * Builds the full order dialog, with the same string formats as showSimpleDialog plus str6 as
     * the title. It adds the call_prinyat URL extraction, auction chips, a client-phone button
     * found by a pattern, "..." buttons for dau=-1 commands, and the second text panel when there
     * are two or more items. It ends with showTimedDialog for a timeout, or with a direct show.
     */
    public final void showFullDialog(final String str, String[] strArr, String str2, int i, String str3, String str4,
                                String str5, String str6) {
        String orderLabel;
        String dataInput;
        String str9 = str;
        String[] strArr2 = strArr;
        String title = str6;
        String messageType = str4;
        String topType;
        try {
            // For call_prinyat lists, "url:" items are taken out of the buttons and the text of
            // the last one is kept in pendingUrl. Example: "Call:call_prinyat=3" and "url:X" leave
            // one button and set pendingUrl to "X".
            if (strArr2[0].contains("call_prinyat") || strArr2[0].contains("call_url_prinyat")) {
                ArrayList<String> filteredButtons = new ArrayList<>();
                String urlValue = "";
                for (int i8 = 0; i8 < strArr2.length; i8++) {
                    if (!strArr2[i8].startsWith("url:")) {
                        filteredButtons.add(strArr2[i8]);
                    } else {
                        urlValue = strArr2[i8].replaceFirst("url:", "");
                    }
                }
                this.pendingUrl = urlValue;
                strArr2 = filteredButtons.toArray(new String[0]);
            }

            this.app.stopOrderAlerts();
            if (str9.contains("=random")) {
                str9 = str9.split("=random")[1];
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.app.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width2 = displayMetrics.widthPixels;
            int height2 = displayMetrics.heightPixels;

            // orderLabel holds the timeout part and dataInput the command part; without a colon
            // both stay empty.
            String[] parts = str2.split(":");
            if (parts.length > 1) {
                orderLabel = parts[0];
                dataInput = parts[1];
            } else {
                dataInput = "";
                orderLabel = "";
            }

            this.app.saveDialogState(str9, str2);
            // A new DisconnectWatch replaces app.disconnectWatch on every timed call, even while
            // the previous thread is alive; the old thread is not stopped here.
            if (!orderLabel.equals("") && !orderLabel.equals("-1")) {
                Thread sleeperThread = this.app.disconnectWatch;
                if (sleeperThread == null) {
                    System.out.println("Sleeper=null");
                    this.app.disconnectWatch = new DisconnectWatch(str2, this.app);
                } else if (!sleeperThread.isAlive()) {
                    this.app.disconnectWatch = new DisconnectWatch(str2, this.app);
                    System.out.println("new Sleeper");
                } else {
                    this.app.disconnectWatch = new DisconnectWatch(str2, this.app);
                    System.out.println("Sleeper isAlive");
                }
            }

            this.app.orderDialog = new Dialog(this.app.mainActivity, R.style.CustomDialog);
            this.inputMode = "";
            if (this.app.orderDialog.getWindow() != null) {
                this.app.orderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            if (str9.contains("id_foto=")) {
                String[] slogan = str9.split("@");
                parts = slogan[0].split("=");
                String fotoId = parts[1];
                this.app.putSetting("id_foto", fotoId);
                this.app.putSetting("id_foto_text", slogan[1]); // what to shoot: the photo check reads it
                str9 = slogan[1];
                this.app.mainActivity.selectTab("GPRS");
                this.app.requestPhoto(str2);
            }

            if (str9.contains("inputdigit=")) {
                str9 = str9.replace("inputdigit=", "");
                this.app.orderDialog.setContentView(R.layout.customdialog3);
                this.inputMode = "input";
            } else if (str9.contains("inputchar=")) {
                str9 = str9.replace("inputchar=", "");
                this.app.orderDialog.setContentView(R.layout.customdialog4);
                this.inputMode = "input";
            } else if (str9.contains("inputsms=")) {
                String[] smsParts = str9.replace("inputsms=", "").split(";");
                if (smsParts.length == 3) {
                    sendSms(smsParts[0], smsParts[1], smsParts[2]);
                }
                return;
            } else {
                this.app.orderDialog.setContentView(R.layout.customdialog2);
                // A non-empty auction setting turns this into an auction: the title and message
                // type change, and the edit field and label show the current amount. A chip is
                // then added for each value in the "chips" JSON array. If that setting is not a
                // JSON array, the exception is logged after auctionLayout2 has been shown and
                // auctionLayout hidden.
                String auctionStr = this.app.getSetting("auction");
                if (!auctionStr.equals("")) {
                    title = this.app.getLocalizedString(R.string.auction);
                    messageType = "music:auction";
                    LinearLayout auctionLayout = this.app.orderDialog.findViewById(R.id.auctionLayout);
                    if (auctionLayout != null) {
                        auctionLayout.setVisibility(View.VISIBLE);
                        TextView auctionTextView = this.app.orderDialog.findViewById(R.id.auctionTextView);
                        EditText auctionEdit = this.app.orderDialog.findViewById(R.id.auctionEditInput2);
                        auctionEdit.requestFocus();
                        auctionEdit.setText(auctionStr);
                        auctionTextView.setText(auctionStr + " " + this.app.currency);
                        try {
                            LinearLayout auctionLayout2 = this.app.orderDialog.findViewById(R.id.auctionLayout2);
                            auctionLayout2.setVisibility(View.VISIBLE);
                            auctionLayout.setVisibility(View.GONE);
                            ChipGroup groups = this.app.orderDialog.findViewById(R.id.chip_group_main);
                            String chipsStr = this.app.getSetting("chips");
                            JSONArray jsonArray = new JSONArray(chipsStr);
                            for (int i11 = 0; i11 < jsonArray.length(); i11++) {
                                Chip chip = new Chip(this.app.mainActivity);
                                String chipText = jsonArray.getString(i11);
                                // Each chip is labelled with a plus sign, the value and the
                                // currency, and its tag holds the raw value: value 50 shows as
                                // "+50 " followed by the currency, with tag "50".
                                chip.setText("+" + chipText + " " + this.app.currency);
                                chip.setChipBackgroundColorResource(R.color.telsanix_logo_color);
                                chip.setCloseIconVisible(false);
                                chip.setTextColor(this.app.getResources().getColor(R.color.white));
                                chip.setTextAppearance(R.style.ChipTextAppearance);
                                chip.setTag(chipText);
                                chip.setOnClickListener(new ClickDispatcher(1, this, chip, false));
                                groups.addView(chip);
                            }
                        } catch (JSONException e) {
                            this.app.logException(e);
                        }
                    }
                }
            }

            setDialogTitle(title);
            String[] labels = this.app.splitOrderText(str9);
            String str7 = labels[0];
            String str8 = labels[1];

            LinearLayout panel2 = this.app.orderDialog.findViewById(R.id.contentPanel2);
            LinearLayout contentPanel = this.app.orderDialog.findViewById(R.id.mainLayout);
            contentPanel.getLayoutParams();
            int h7 = width2 > height2 ? (width2 * 98) / 100 : (width2 * 96) / 100;
            this.app.orderDialog.getWindow().setLayout(-1, -2);

            // The second text panel is filled only with two or more items; with one item its
            // visibility stays as the layout defines it.
            if (strArr2.length >= 2) {
                if (str8.equals("")) {
                    panel2.setVisibility(View.GONE);
                } else {
                    panel2.setVisibility(View.VISIBLE);
                    TextView textView2 = this.app.orderDialog.findViewById(R.id.distance);
                    textView2.setText(str8);
                    if (str8.length() < 150) {
                        textView2.setTextSize(2, 20.0f);
                    } else if (str8.length() < 255) {
                        textView2.setTextSize(2, 17.0f);
                    } else if (str8.length() < 500) {
                        textView2.setTextSize(2, 12.0f);
                    } else {
                        textView2.setTextSize(2, 8.0f);
                    }
                    textView2.setWidth(h7);
                }
            }

            TextView detailsTextView = this.app.orderDialog.findViewById(R.id.text);
            String klientPhoneText = this.app.getLocalizedString(R.string.key_pozvonite);
            // A client phone is the '+' and digits that follow the localized key and a space; the
            // last match wins and is removed from the text. The button shows the number only when
            // otpravlyat_tel_klienta_driveru is set, and a localized call label otherwise. topType
            // becomes not_top whenever the key is present, even if no number matched.
            if (str7.contains(klientPhoneText)) {
                Pattern pattern = Pattern.compile(klientPhoneText + " " + "(\\+[0-9]*)");
                Matcher matcher = pattern.matcher(str7);
                String codeOrScore2 = "";
                while (matcher.find()) {
                    codeOrScore2 = matcher.group(1);
                }
                if (codeOrScore2 != null && !codeOrScore2.equals("")) {
                    try {
                        str7 = str7.replace(codeOrScore2, "");
                        LinearLayout telLayout = this.app.orderDialog.findViewById(R.id.TableLayoutTelButton);
                        ProgressButton telButton = this.app.orderDialog.findViewById(R.id.buttonTel);
                        telLayout.setVisibility(View.VISIBLE);
                        if (this.app.getBoolSetting("otpravlyat_tel_klienta_driveru")) {
                            telButton.setText(codeOrScore2);
                        } else {
                            telButton.setText(this.app.getLocalizedString(R.string.call));
                        }
                        setCallIcon(telButton);
                        telButton.setOnClickListener(new PhoneClickListener(this, codeOrScore2, 0));
                    } catch (Exception error1) {
                        this.app.logException(error1);
                    }
                }
                topType = "not_top";
            } else {
                topType = str3;
            }

            String tagKey;
            // Second phone form: the text is split at findPhoneKey's key, the part before it
            // becomes the details and the part after it the number. With select_call_type on, the
            // button shows messenger icons and the number; otherwise the same number-or-label rule
            // applies as above.
            tagKey = this.app.findPhoneKey(str7);
            if (!str7.contains(tagKey)) {
                setFormattedText(detailsTextView, str7);
            } else {
                try {
                    String[] slogan = str7.split(tagKey);
                    LinearLayout telLayout = this.app.orderDialog.findViewById(R.id.TableLayouttelDialog);
                    ProgressButton telButton = this.app.orderDialog.findViewById(R.id.buttontelDialog);
                    telLayout.setVisibility(View.VISIBLE);
                    String kaznacheystvo = slogan[1];
                    if (!this.app.getBoolSetting("select_call_type")) {
                        if (this.app.getBoolSetting("otpravlyat_tel_klienta_driveru")) {
                            telButton.setText(slogan[1]);
                        } else {
                            telButton.setText(this.app.getLocalizedString(R.string.call));
                        }
                        setCallIcon(telButton);
                    } else {
                        setMessengerProgressText(telButton, slogan[1]);
                    }
                    telButton.setTextSize(22.0f);
                    telButton.setOnClickListener(new PhoneClickListener(this, kaznacheystvo, 1));
                    detailsTextView.setText(slogan[0].replace(tagKey, "").trim());
                } catch (Exception error12) {
                    this.app.logException(error12);
                }
            }
            detailsTextView.setTextSize(2, Integer.valueOf(prefs.getString(app.getString(R.string.pref_fontOrderDialog), "20")).intValue());
            this.needsRefresh = false;
            int length = strArr2.length;
            this.buttons = new ProgressButton[length];
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    80.0f, app.getResources().getDisplayMetrics());
            // Each item is "label:command". A command of exactly dau=-1 turns the label into "..."
            // with 40-size text, the rounded dialog background and the theme's primary text color;
            // other buttons get the usual styling.
            for (int i2 = 0; i2 < length; i2++) {
                String buttonText = strArr2[i2];
                String[] split = buttonText.split(":");
                this.currentButtonText = split[0];
                String timeInfo = split[1];
                String keyValues = dataInput;
                ProgressButton button2 = new ProgressButton(this.app, null);
                button2.setAllCaps(true);
                button2.setTextColor(-1);

                if (timeInfo.equals("dau=-1")) {
                    this.currentButtonText = "...";
                }

                if (!this.currentButtonText.equals("...")) {
                    ViewAndTensorUtils.styleProgressButton(button2, this.currentButtonText, length);
                } else {
                    button2.setTextSize(2, 40);
                }

                if (this.currentButtonText.equals("...")) {
                    button2.setBackgroundResource(R.drawable.button_dialog_rounded);
                    button2.setTextColor(ContextCompat.getColor(app, R.color.home_text_primary));
                    button2.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, app.getResources().getDisplayMetrics()));
                    button2.c();
                } else {
                    UiUtils.Companion.applyButtonStyle(button2, this.currentButtonText, timeInfo, length);
                }

                // Here a button is active only when its command equals dataInput exactly, or
                // contains otkaz=, while showSimpleDialog uses a contains test. The progress range
                // follows the same timeout/100 rule, with 100 when parsing fails.
                if (timeInfo.equals(keyValues) || timeInfo.contains("otkaz=")) {
                    this.activeButton = button2;
                    button2.f = false;
                    button2.g = button2.i;
                    button2.j = false;
                    if (this.app.dialogProgress >= 0) {
                        int timeValue = 100;
                        try {
                            timeValue = Integer.parseInt(str2.split(":")[0]) / 100;
                        } catch (Exception ignored) {
                        }
                        button2.setMinProgress(0);
                        button2.setMaxProgress(timeValue);
                        button2.setProgress(this.app.dialogProgress);
                    }
                }

                button2.setOnClickListener(new ButtonClickListener3(this, timeInfo, this.currentButtonText, button2));
                this.buttons[i2] = button2;
                // Only "..." buttons get their text set directly in this loop; other labels come
                // from the styling calls above.
                if (this.currentButtonText.equals("...")) {
                    this.buttons[i2].setText(this.currentButtonText);
                }
                // The key listener is set on every pass with the same arguments, so the one in
                // effect covers the final item list.
                this.app.orderDialog.setOnKeyListener(new DialogKeyListener(this, str2, strArr2));
            }

            layoutButtons(width2, height2, length, str5);
            this.app.orderDialog.setCancelable(false);
            // A timed dialog passes its timeout with the possibly auction-changed title and
            // message type and the computed topType. "-1" passes -1. With no timeout the dialog is
            // shown directly while mainActivity is alive, and then refreshed if needsRefresh has
            // been set.
            if (!orderLabel.equals("") && !orderLabel.equals("-1")) {
                int dataInt = Integer.parseInt(str2.split(":")[0].toString());
                this.app.showTimedDialog(dataInt, title, i, topType, messageType, str9);
                return;
            }
            if (orderLabel.equals("-1")) {
                this.app.showTimedDialog(-1, title, i, topType, messageType, str9);
                return;
            }
            Activity activity = this.app.mainActivity;
            if (activity != null && !activity.isFinishing() && !this.app.mainActivity.isDestroyed()) {
                this.app.orderDialog.show();
            }
            if (this.needsRefresh) {
                this.app.refreshOrderDialog();
            }
        } catch (Exception exception) {
            this.app.logException(exception);
        }
    }

    /**
     * Clears what the previous dialog left behind, in order: closes the alert, stops order alerts,
     * cancels the dialog timer and drops activeButton. handleOrderMessage calls it first, so a new
     * message starts without the previous timer or active button.
     */
    public final void resetDialog() {
        dismissAlert();
        OsmandApplication app = this.app;
        app.stopOrderAlerts();
        app.cancelDialogTimer();
        this.activeButton = null;
    }

    /**
     * Builds a list dialog from a key split on ';': textbutton[0] is the title and the rest are
     * "label:command" items shown by label. buttonsText is split on ':'; the first part labels the
     * positive button and the whole array goes to its handler. time equal to the string "null"
     * means no timeout; otherwise a DisconnectWatch and a countdown thread are started.
     */
    public final void showChoiceDialog(int countPlaySound, String buttonsText, String time, final String[] textbutton) {
        OsmandApplication app = this.app;
        try {
            String[] strArr = new String[textbutton.length - 1];
            String message2 = textbutton[0];
            for (int i = 1; i < textbutton.length; i++) {
                strArr[i - 1] = textbutton[i];
            }
            this.menuItems = strArr;
            this.menuLabels = strArr.clone();
            for (int i2 = 0; i2 < this.menuItems.length; i2++) {
                this.menuLabels[i2] = this.menuItems[i2].split(":")[0];
            }
            if (!time.equals("null")) {
                app.disconnectWatch = new DisconnectWatch(time, app);
            }
            dismissAlert();
            AlertDialog alertDialog = this.alertDialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                this.alertDialog.dismiss();
            }

            String[] json = buttonsText.split(":");
            AlertDialog.Builder builder = new AlertDialog.Builder(app.mainActivity, R.style.MyAlertDialogTheme);
            builder.setItems(this.menuLabels, new ItemClickListener(this, 1)).setPositiveButton(json[0], new DialogClickHandler(this, 0, json)).setOnKeyListener(new DialogKeyListener(this, json)).setTitle(message2).setCancelable(false);
            this.alertDialog = builder.create();
            this.alertDialog.show();
            this.alertDialog.getButton(-1).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            if (!time.equals("null")) {
                AlertDialog dialog = this.alertDialog;
                // Example: time "30000:cancel" gives 30000 ms, so the countdown duration is 30
                // seconds; countPlaySound becomes the thread's threshold.
                int dataInt = Integer.parseInt(time.split(":")[0]);
                DialogCountdownThread dialogCountdownThread = new DialogCountdownThread();
                dialogCountdownThread.elapsed = 0;
                dialogCountdownThread.handler = new Handler();
                dialogCountdownThread.app = app;
                dialogCountdownThread.dialog = dialog;
                dialogCountdownThread.buttonId = -1;
                dialogCountdownThread.message = message2;
                dialogCountdownThread.duration = dataInt / 1000;
                dialogCountdownThread.threshold = countPlaySound;
                dialogCountdownThread.start();
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Returns quietly when there is no live activity. Error-type messages are recorded first, then
     * the dialog work is posted to the UI thread, so this can be called from any thread.
     */
    public final void showServerMessage(final String type, final String message) {
        OsmandApplication application = this.app;
        try {
            Activity activity = application.mainActivity;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            String yesText = application.getLocalizedString(R.string.yes);
            String errorTitle = application.getLocalizedString(R.string.error);
            if (type.equals(errorTitle)) {
                application.recordError(errorTitle, message);
            }
            activity.runOnUiThread(new UiRunnable(this, activity, type, message, yesText, 0));
        } catch (Exception e) {
            application.logException(e);
        }
    }

    /**
     * Message with a single OK button, stored in alertDialog so that dismissAlert and resetDialog
     * can close it. There is no try/catch, so a null mainActivity or a builder failure reaches the
     * caller.
     */
    public final void showOkDialog(String serverMessage) {
        OsmandApplication application = this.app;
        String okString = application.getLocalizedString(R.string.ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(
            application.mainActivity,
            R.style.MyAlertDialogTheme
        );

        builder.setMessage(serverMessage)
            .setPositiveButton(okString, new ButtonListener(10));

        AlertDialog dialog = builder.create();
        this.alertDialog = dialog;
        dialog.show();

        dialog.getButton(-1).setTextColor(
            application.getResources().getColor(R.color.telsanix_logo_color)
        );
    }

    /**
     * Yes/No dialog; the yes button goes through an ItemClickListener bound to this helper, and
     * both buttons get the logo color after show, since the buttons exist only once the dialog is
     * shown.
     */
    public final void showYesNoDialog(String serverMessage) {
        OsmandApplication application = this.app;
        String yesString = application.getLocalizedString(R.string.yes);
        String noString  = application.getLocalizedString(R.string.no);

        AlertDialog.Builder builder = new AlertDialog.Builder(
            application.mainActivity,
            R.style.MyAlertDialogTheme
        );

        builder.setMessage(serverMessage)
            .setNegativeButton(noString, new ButtonListener(9))
            .setPositiveButton(yesString, new ItemClickListener(this, 0));

        AlertDialog dialog = builder.create();
        this.alertDialog = dialog;
        dialog.show();

        dialog.getButton(-2).setTextColor(
            application.getResources().getColor(R.color.telsanix_logo_color)
        );
        dialog.getButton(-1).setTextColor(
            application.getResources().getColor(R.color.telsanix_logo_color)
        );
    }


    /**
     * Yes/No dialog whose yes action is the caller's listener; stored in alertDialog like the
     * other small dialogs.
     */
    public final void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        OsmandApplication app = this.app;
        String yesText = app.getLocalizedString(R.string.yes);
        String noText = app.getLocalizedString(R.string.no);

        AlertDialog.Builder builder = new AlertDialog.Builder(
            app.mainActivity,
            R.style.MyAlertDialogTheme
        );

        builder.setMessage(message)
            .setNegativeButton(noText, new ButtonListener(8))
            .setPositiveButton(yesText, listener);

        AlertDialog dialog = builder.create();
        this.alertDialog = dialog;
        dialog.show();

        int color = app.getResources().getColor(R.color.telsanix_logo_color);
        dialog.getButton(-2).setTextColor(color);
        dialog.getButton(-1).setTextColor(color);
    }


    /**
     * Ignores a null or blank number. With select_call_type on, the number goes to chooseCallType.
     * Otherwise, on a device whose deviceManufacturer setting is realme, or where the MIUI version
     * property is non-empty, it only opens the dialer with the number filled in; elsewhere it
     * places the call directly.
     */
    public final void dialPhone(String phone) {
        if (phone == null || phone.trim().isEmpty()) return;
        OsmandApplication app = this.app;
        if (app.getBoolSetting("select_call_type")) {
            app.chooseCallType(app.mainActivity, phone);
            return;
        }
        boolean realme = app.getSetting("deviceManufacturer").equalsIgnoreCase("realme");
        boolean isMIU;
        if (realme) {
            isMIU = true;
        } else {
            BufferedReader reader = null;
            String miuiVersion = null;
            try {
                Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                // An IOException leaves the version null, and that counts as not MIUI.
                miuiVersion = reader.readLine();
            } catch (IOException ignored) {

            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ignored) {
                }
            }
            isMIU = !TextUtils.isEmpty(miuiVersion);
        }

        // NEW_TASK lets the intent start from the application context when mainActivity is null.
        // If ACTION_CALL is refused with a SecurityException, an ACTION_DIAL intent is tried
        // instead.
        String action = isMIU ? Intent.ACTION_DIAL : Intent.ACTION_CALL;
        Intent intent = new Intent(action)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phone));
        Context context = app.mainActivity != null ? app.mainActivity : app;
        try {
            context.startActivity(intent);
            return;
        } catch (SecurityException ignored) {
            try {
                context.startActivity(
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                return;
            } catch (Exception ex) {
                app.logException(ex);
                return;
            }
        } catch (Exception e) {
            app.logException(e);
        }

    }

    /**
     * Shows a progress indicator on mainActivity with the current pendingMessage text.
     */
    public final void sendPendingMessage() {
        String url = this.pendingMessage;
        OsmandApplication application = this.app;
        application.showProgress(application.mainActivity, url);
    }

    /**
     * Returns the command part of the last option whose command equals the command part of
     * itemValue, or contains otkaz; returns empty when none match. An itemValue that does not
     * split into exactly two parts matches only otkaz options. Example: itemValue "30000:cancel"
     * with "Go:go=1" and "No:otkaz=1" returns "otkaz=1". An option without a colon throws, and
     * whatever was found before it is returned.
     */
    public final String findMatchingOption(String itemValue, String[] itemOptions) {
        String result = "";
        try {
            String[] parts = itemValue.split(":");
            String input = "";
            if (parts.length == 2) {
                input = parts[1];
            }
            for (int i = 0; i < itemOptions.length; ++i) {
                String[] optionParts = itemOptions[i].split(":");
                if (optionParts[1].equals(input) || optionParts[1].contains("otkaz")) {
                    result = itemOptions[i].split(":")[1];
                }
            }
        } catch (Exception ex) {
            this.app.logException(ex);
        }
        return result;
    }

    /**
     * Tries to show the text as formatted cards plus a numbered-steps list in
     * contentPanelMultyTextView. It returns true and hides textView when addNumberedSteps accepts
     * the remaining text. Otherwise it removes every view it added, using the child count saved at
     * the start, and returns false so that the caller falls back.
     */
    public final boolean fillMultiTextView(String textInfo, TextView textView, int fontSize) {
        String textValue = textInfo;
        OsmandApplication application = this.app;
        int containerIndex = 0;
        ViewGroup applyFromRecipes = null;
        try {
            ViewGroup containerPanel = application.orderDialog.findViewById(R.id.contentPanelMultyTextView);
            applyFromRecipes = containerPanel;
            if (containerPanel == null || textValue == null) {
                return false;
            }
            containerIndex = containerPanel.getChildCount();
            ArrayList<String> blocks = new ArrayList<>();
            // Each {<...>} block becomes its own bold card, in order, and is replaced by a newline
            // in the buffer, so the remaining text keeps a line break where each block was.
            // Example: "Pay {<Cash>} 1. Turn left" gives a card "Cash" and steps text "Pay \n 1.
            // Turn left".
            Matcher matcher = Pattern.compile("\\{<(.*?)>\\}").matcher(textValue);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                blocks.add(matcher.group(1).trim());
                matcher.appendReplacement(buffer, "\n");
            }
            matcher.appendTail(buffer);

            float density = application.getResources().getDisplayMetrics().density;
            for (Object blockObj : blocks) {
                String block = (String) blockObj;
                TextView view = new TextView(application);
                view.setTextSize(2, fontSize + 2);
                view.setTextColor(Color.parseColor("#1A1A1A"));
                view.setTypeface(null, Typeface.BOLD);
                // Attributes before ",text=" are comma-separated. s=N sets the text size,
                // cf=RRGGBB tints the rounded background with the theme-adjusted color, ct=RRGGBB
                // sets a theme-adjusted text color, and any other attribute containing i makes the
                // text bold italic. Example: "s=18,ct=FF0000,text=Late" gives a size-18 card
                // "Late". A bad size or color throws, and the catch rolls back.
                if (block.contains(",text=")) {
                    String[] value = block.split(",text=");
                    block = value[1];
                    String[] attrs = value[0].split(",");
                    for (String attr : attrs) {
                        if (attr.contains("s=")) {
                            int size = Integer.valueOf(attr.split("=")[1]).intValue();
                            view.setTextSize(2, size);
                        } else if (attr.contains("cf=")) {
                            Context context = view.getContext();
                            int color = Color.parseColor("#" + attr.split("=")[1]);
                            int cf = ThemeColors.adjustColor(context, color);
                            Drawable drawable = ContextCompat.getDrawable(application, R.drawable.corners_text_view);
                            DrawableCompat.setTint(drawable, cf);
                            view.setBackground(drawable);
                        } else if (attr.contains("ct=")) {
                            Context contextText = view.getContext();
                            int color = Color.parseColor("#" + attr.split("=")[1]);
                            int ct2 = ThemeColors.adjustTextColor(contextText, color);
                            view.setTextColor(ct2);
                        } else if (attr.contains("i")) {
                            view.setTypeface(null, Typeface.BOLD_ITALIC);
                        }
                    }
                }
                view.setText(block);
                // Cards get 12 dp of horizontal and 8 dp of vertical padding, plus an 8 dp gap
                // below each.
                int padding = (int) (12 * density);
                int padding2 = (int) (8 * density);
                view.setPadding(padding, padding2, padding, padding2);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.bottomMargin = padding2;
                containerPanel.addView(view, layoutParams);
            }

            LinearLayout recipeLayout = new LinearLayout(application.mainActivity);
            recipeLayout.setOrientation(LinearLayout.VERTICAL);
            boolean applied = TripDetailsViews.addNumberedSteps(
                    application.mainActivity, recipeLayout, buffer.toString(), null, fontSize, true);
            // Rollback: removes only the children added after the saved count, so views present
            // before this call stay in place.
            if (!applied) {
                containerPanel.removeViews(containerIndex, containerPanel.getChildCount() - containerIndex);
                return false;
            }

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
            containerParams.bottomMargin = (int) (10 * density);
            containerPanel.addView(recipeLayout, containerParams);
            textView.setVisibility(View.GONE);
            return true;
        } catch (Exception exception) {
            application.logException(exception);
            // The rollback runs on exceptions too, so a failed attempt leaves the panel as it was
            // found.
            if (applyFromRecipes != null && applyFromRecipes.getChildCount() > containerIndex) {
                applyFromRecipes.removeViews(containerIndex, applyFromRecipes.getChildCount() - containerIndex);
            }
            return false;
        }
    }

    /**
     * Opens RatingStarActivity with the order text, the timeout string, the sound count, the order
     * id, the star items and the command items as extras; needs a non-null mainActivity.
     */
    public final void openRatingActivity(String text, String[] textbuttonArray, String[] buttons_command,
                                    String timeStamp, int sound, String tag) {
        OsmandApplication app = this.app;
        Intent intent = new Intent(app.mainActivity, RatingStarActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("time", timeStamp);
        intent.putExtra("countPlaySound", sound);
        intent.putExtra("dialog_id_order", tag);
        intent.putExtra("textbutton", textbuttonArray);
        intent.putExtra("buttons_command", buttons_command);
        app.mainActivity.startActivity(intent);
    }


    /**
     * Builds a spinning loader: a mutated RotateDrawable whose level an ObjectAnimator drives from
     * 0 to 10000 once per second, linearly and without end. The previous animator, kept in the
     * button's tag, is cancelled first, so repeated calls leave one animation per button. mutate
     * gives this button its own drawable state. Returns null on failure, for example when the
     * resource is not a RotateDrawable.
     */
    public final RotateDrawable createLoaderDrawable(ProgressButton button) {
        OsmandApplication application = this.app;
        try {
            Object oldAnim = button.getTag(R.id.progress_button_loader_anim);
            if (oldAnim instanceof ObjectAnimator) {
                ((ObjectAnimator) oldAnim).cancel();
                button.setTag(R.id.progress_button_loader_anim, null);
            }
            Drawable loader = application.getResources().getDrawable(
                R.drawable.loader,
                application.mainActivity.getTheme()
            );
            RotateDrawable rotateDrawable = (RotateDrawable) loader.mutate();

            ObjectAnimator animator = ObjectAnimator.ofInt(rotateDrawable, "level", 0, 10000);
            animator.setDuration(1000L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            button.setTag(R.id.progress_button_loader_anim, animator);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                18f, application.getResources().getDisplayMetrics());
            rotateDrawable.setBounds(0, 0, size, size);
            return rotateDrawable;
        } catch (Exception ex) {
            application.logException(ex);
        }
        return null;
    }

    /**
     * Closes the last alert only while it is showing; a null or closed dialog is skipped, and
     * errors are logged.
     */
    public final void dismissAlert() {
        OsmandApplication application = this.app;
        try {
            AlertDialog dialog = this.alertDialog;
            if (dialog != null && dialog.isShowing()) {
                this.alertDialog.dismiss();
            }
        } catch (Exception ex) {
            application.logException(ex);
        }
    }

    /**
     * Takes element 3 of the array as text. The last "(...)" group is the coordinates and is
     * removed, and the rest becomes the text of a full dialog with navigate and cancel items and a
     * "30000:cancel" timeout. The coordinates need two comma-separated numbers; otherwise parsing
     * throws and no dialog is shown. Example: "Main st (1.5,2.5)" shows "Main st ".
     */
    public final void showNavigationDialog(JSONArray mainpanel) {
        OsmandApplication application = this.app;
        try {
            String mainText = mainpanel.get(3).toString();
            String[] navigationOptions = (application.getLocalizedString(R.string.navigation) + ":navigate;"
                    + application.getLocalizedString(R.string.cancel) + ":cancel").split(";");
            Pattern pattern = Pattern.compile("\\((.*?)\\)");
            Matcher matcher = pattern.matcher(mainText);

            String coords = "";
            while (matcher.find()) {
                coords = matcher.group(1);
            }
            String address = mainText.replace("(" + coords + ")", "");
            String[] coordParts = coords.split(",");
            SidemenuSampleActivity activity = application.mainActivity;
            Double.parseDouble(coordParts[1]);
            Double.parseDouble(coordParts[0]);
            showFullDialog(address, navigationOptions, "30000:cancel", 0, "not_top", "", "", "");
        } catch (JSONException ex) {
            application.logException(ex);
        } catch (Exception ex) {
            application.logException(ex);
        }
    }

    // Прием заказов
    public final synchronized void handleOrderMessage(String key, String response_body, String name, String str, String str2) {
        // Entry point for server order messages, synchronized so that two messages never build
        // dialogs at once through this helper. key is the message text, possibly with ';' parts;
        // response_body holds ';'-separated "label:command" items or JSON; name is the
        // "timeout:command" pair; str and str2 are passed on to showTimedDialog.
        try {
            resetDialog();
            String key_adress_accepted = this.app.getLocalizedString(R.string.key_adress_accepted);
            String key_order_cancel = this.app.getLocalizedString(R.string.key_order_cancel);
            String key_order_cancel2 = this.app.getLocalizedString(R.string.key_order_cancel);

            // Address accepted: an AdditionService orderId of -1 becomes 0 and the app's handlers
            // run. When show_po_adresu_prinyato is 0, the message is shown through
            // sendOrderStatus, the command of each matching item except the last is sent, and the
            // method returns without a dialog; otherwise processing goes on as for a normal
            // dialog.
            if (key.contains(key_adress_accepted) || response_body.contains("po_adresu_prinyato")) {
                OsmandApplication application = this.app;
                AdditionService additionService = application.additionService;
                if (additionService != null && additionService.orderId == -1) {
                    additionService.orderId = 0;
                }
                application.handleAddressAccepted();
                this.app.refreshState();
                if (this.app.getIntSetting("show_po_adresu_prinyato") == 0) {
                    sendOrderStatus(key);
                    try {
                        String[] strArr = response_body.split(";");
                        // Example: "X:po_adresu_prinyato=4;sound:2" sends
                        // "02:po_adresu_prinyato=4"; the final item is outside the loop range.
                        for (int i4 = 0; i4 < strArr.length - 1; ++i4) {
                            if (strArr[i4].contains(key_adress_accepted) || strArr[i4].contains("po_adresu_prinyato")) {
                                String str9 = strArr[i4].split(":")[1];
                                this.app.sendCommand("02:" + str9);
                                this.app.applySetting("show_po_adresu_prinyato==0");
                            }
                        }
                        resetDialog();
                    } catch (Exception e) {
                        this.app.logException(e);
                    }
                    return;
                }
            } else if (key.contains(key_order_cancel) || key.contains(key_order_cancel2) || response_body.contains("ok snyat")
                    || response_body.contains("ok otmenen")) {
                // Cancel: marks the order inactive and clears it, then continues, so a cancel
                // message with items still gets a dialog.
                this.app.setOrderActive(false);
                OsmandApplication application2 = this.app;
                AdditionService additionService2 = application2.additionService;
                if (additionService2 != null && additionService2.orderId == -1) {
                    additionService2.orderId = 0;
                }
                application2.clearOrder();
                this.app.refreshState();
            }
            String[] strArr3 = response_body.split(";");
            // An empty key clears the dialog progress, command and start time and shows nothing.
            if (key.equals("")) {
                resetDialog();
                this.app.dialogProgress = -1;
                this.app.dialogCommand = "";
                this.app.dialogStartTime = 0L;
                return;
            }
            try {
                SidemenuTabActivity activity = this.app.mainActivity;
                if (activity != null && activity.sidemenu.isOpen()) {
                    this.app.mainActivity.closeMenu();
                }
            } catch (Exception e3) {
                this.app.logException(e3);
            }

            String str7 = "";
            // A "razmer=RxC" item is removed from the items, and its value becomes the layout spec
            // that reaches layoutButtons. Example: "A:a;B:b;razmer=1x2" leaves two items and spec
            // "1x2".
            if (response_body.contains("razmer")) {
                String[] strArr5 = new String[strArr3.length - 1];
                int i5 = 0;
                for (int i6 = 0; i6 < strArr3.length; ++i6) {
                    if (!strArr3[i6].contains("razmer")) {
                        strArr5[i5] = strArr3[i6];
                        ++i5;
                    } else {
                        str7 = strArr3[i6].split("=")[1];
                    }
                }
                strArr3 = strArr5;
            }

            String dialogType = "";
            String idOrder = "";
            String[] buttonsCommand = null;
            int sound = 999;
            // JSON body: buttons_stars replaces the items, buttons becomes the command list for
            // the rating screen, and type, id_order and sound are read. Entries without a colon
            // stay null. If type, id_order or sound is missing, the star items still replace the
            // list.
            if (response_body.startsWith("{")) {
                try {
                    JSONObject jSONObject = new JSONObject(response_body);
                    JSONArray jSONArray = jSONObject.getJSONArray("buttons_stars");
                    JSONArray jSONArray2 = jSONObject.getJSONArray("buttons");
                    buttonsCommand = new String[jSONArray2.length()];
                    for (int i9 = 0; i9 < jSONArray2.length(); i9++) {
                        String signature = jSONArray2.getString(i9);
                        if (signature.contains(":")) {
                            buttonsCommand[i9] = signature;
                        }
                    }
                    int length = jSONArray.length();
                    String[] starButtons = new String[length];
                    for (int i10 = 0; i10 < length; i10++) {
                        String str12 = jSONArray.getString(i10);
                        if (str12.contains(":")) {
                            starButtons[i10] = str12;
                        }
                    }
                    try {
                        dialogType = jSONObject.getString("type");
                        idOrder = jSONObject.getString("id_order");
                        sound = jSONObject.getInt("sound");
                        strArr3 = starButtons;
                    } catch (Exception ex) {
                        strArr3 = starButtons;
                        this.app.logException(ex);
                    }
                } catch (Exception ex) {
                    this.app.logException(ex);
                }
            }

            // A trailing "sound:N" item sets the sound count and is not shown as a button
            String lastItem = strArr3[strArr3.length - 1];
            String[] dialogButtons;
            // Example: "A:a;B:b;sound:3" gives two buttons and sound 3. A lone "sound:" item stays
            // as a button, since the list must have more than one item.
            if (strArr3.length > 1 && lastItem.contains("sound:")) {
                sound = Integer.parseInt(lastItem.split(":")[1]);
                dialogButtons = new String[strArr3.length - 1];
                for (int i3 = 0; i3 < strArr3.length - 1; i3++) {
                    dialogButtons[i3] = strArr3[i3];
                }
            } else {
                dialogButtons = strArr3;
            }

            // The localized message title is used for most full dialogs; setting "p" is read for
            // the position check below.
            String notificationTitle = this.app.getLocalizedString(R.string.message);
            String pText = this.app.getSetting("p");
            String[] split2 = key.split(";");
            // Dispatch order: stars type opens the rating screen; a key with ';' parts and one
            // item gives a choice list; a first item with call_prinyat gives a full dialog; then
            // the position check; two items led by an accept command give the compact dialog; 1 to
            // 3 items give a full dialog; more than 3 notify first, titled order when a layout
            // spec was given.
            if (dialogType.equals("stars")) {
                openRatingActivity(key, dialogButtons, buttonsCommand, name, sound, idOrder);
            } else {
                // Example: key "Pick;Red:r;Blue:b" with the single item "Close:close" shows a list
                // titled "Pick" with Red and Blue and a Close button.
                if (split2.length > 1 && dialogButtons.length == 1) {
                    showChoiceDialog(sound, dialogButtons[0], name, split2);
                    return;
                }

                if (dialogButtons[0].contains("call_prinyat")) {
                    showFullDialog(key, dialogButtons, name, sound, str, str2, str7, notificationTitle);
                    return;
                }

                // Position check: it needs app.positionCheckEnabled, a non-empty "p" setting and a
                // first command of an accept kind. positionOrder is cleared; if "p" splits into
                // exactly two parts once brackets are removed, as "(1.5,2.5)" does,
                // showAfterPositionCheck takes over; otherwise the order is announced and the
                // compact dialog is shown.
                if (this.app.positionCheckEnabled && !pText.equals("") && (dialogButtons[0].contains("prinyat") || dialogButtons[0].contains("beru_predv")
                        || dialogButtons[0].contains("dau=") || dialogButtons[0].contains("dau_gorb="))) {
                    OsmandApplication app = this.app;
                    app.positionOrder = "";
                    String[] pItems = app.getSetting("p").replace("(", "").replace(")", "").split(",");
                    if (pItems.length == 2) {
                        OsmandApplication app2 = this.app;
                        app2.showAfterPositionCheck(app2.mainActivity, key, dialogButtons, name, sound, str7);
                        return;
                    } else {
                        this.app.notifyNewOrder(key);
                        showSimpleDialog(key, dialogButtons, name, sound, str, str2, str7);
                        return;
                    }
                }

                if (dialogButtons.length == 2 && (dialogButtons[0].contains("prinyat") || dialogButtons[0].contains("beru_predv"))) {
                    this.app.notifyNewOrder(key);
                    showSimpleDialog(key, dialogButtons, name, sound, str, str2, str7);
                    return;
                }

                if (dialogButtons.length == 2) {
                    showFullDialog(key, dialogButtons, name, sound, str, str2, str7, notificationTitle);
                    return;
                }

                if (dialogButtons.length == 3) {
                    showFullDialog(key, dialogButtons, name, sound, str, str2, str7, notificationTitle);
                    return;
                }

                if (dialogButtons.length == 1) {
                    showFullDialog(key, dialogButtons, name, sound, str, str2, str7, notificationTitle);
                    return;
                }

                if (dialogButtons.length > 3) {
                    this.app.notifyNewOrder(key);
                    if (str7.equals("")) {
                        showFullDialog(key, dialogButtons, name, sound, str, str2, str7, notificationTitle);
                        return;
                    } else {
                        showFullDialog(key, dialogButtons, name, sound, str, str2, str7, this.app.getLocalizedString(R.string.order));
                        return;
                    }
                }
            }

        } catch (Exception e7) {
            this.app.logException(e7);
        }
    }


    /**
     * Shows the text through showMessage with 0 as the first argument; errors are logged.
     */
    public final void sendOrderStatus(String reason) {
        OsmandApplication application = this.app;
        try {
            application.showMessage(0, reason);
        } catch (Exception exception) {
            application.logException(exception);
        }
    }

    /**
     * Lays out exactly two buttons in one row, in the order reorderPair gives. It returns false,
     * so that the caller uses the grid, when reorderPair returns null, the layout is missing or
     * there are not exactly two buttons. If the reordered first item differs from items[0], the
     * two buttons are swapped so that each stays with its item.
     */
    public final boolean layoutTwoButtons(String[] items) {
        OsmandApplication application = this.app;
        try {
            String[] ordered = UiUtils.Companion.reorderPair(items);
            LinearLayout buttonLayout = application.orderDialog.findViewById(R.id.buttonLayout);
            if (ordered == null || buttonLayout == null || this.buttons == null || this.buttons.length != 2) {
                return false;
            }

            ProgressButton[] targetButtons;
            if (ordered[0].equals(items[0])) {
                targetButtons = this.buttons;
            } else {
                targetButtons = new ProgressButton[]{this.buttons[1], this.buttons[0]};
            }

            ViewAndTensorUtils.layoutButtonRow(buttonLayout, targetButtons);
            return true;
        } catch (Exception ex) {
            application.logException(ex);
        }
        return false;
    }

    /**
     * URLs without "achat" open straight in WebViewActivityUrl. URLs with it need RECORD_AUDIO:
     * when it is not granted, the permission flow runs with request code 1534 and the URL is not
     * opened by this call. When it is granted, the URL opens and a non-empty alertType is sent as
     * "01:driver_call_to_client:" plus the type.
     */
    public final void openUrlWithPermission(String url, String alertType) {
        String[] micPermissionArray;
        boolean intent = url.contains("achat.example");
        OsmandApplication application = this.app;
        if (!intent && !url.contains("achat")) {
            Intent intent2 = new Intent(application, WebViewActivityUrl.class);
            intent2.setFlags(131072);
            intent2.addFlags(268435456);
            intent2.addFlags(67108864);
            intent2.putExtra("url", url);
            application.mainActivity.startActivity(intent2);
            return;
        }

        String permission = "android.permission.RECORD_AUDIO";
        micPermissionArray = new String[]{permission};
        SidemenuSampleActivity sidemenuSampleActivity = application.mainActivity;
        if (sidemenuSampleActivity == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        int checkResult = ContextCompat.checkSelfPermission(sidemenuSampleActivity, micPermissionArray[0]);
        if (checkResult != 0) {
            SidemenuSampleActivity sidemenuSampleActivity2 = application.mainActivity;
            Objects.requireNonNull(sidemenuSampleActivity2);
            PermissionHelper<? extends Activity> task = PermissionHelper.newInstance(sidemenuSampleActivity2);
            String okButton = task.getContext().getString(android.R.string.ok);
            String cancelButton = task.getContext().getString(android.R.string.cancel);
            String messageText = "Для работы приложения необходимо разрешение на использование микрофона.";
            final String[] micPermissionArray2 = micPermissionArray.clone();
            Context context = task.getContext();
            final String[] permissionArray = micPermissionArray2.clone();

            if (context == null) {
                throw new IllegalArgumentException("Can't check permissions for null context");
            }

            // If any permission is still missing, a rationale is shown when the helper asks for
            // one, and otherwise the permission is requested directly. If all are granted by now,
            // the host receives a granted result for each under code 1534, so its result handler
            // runs as after a successful request.
            for (String permission2 : permissionArray) {
                if (ContextCompat.checkSelfPermission(context, permission2) != 0) {
                    final String[] permissionArray3 = micPermissionArray2.clone();
                    int permCount2 = permissionArray3.length;
                    for (int i2 = 0; i2 < permCount2; i2++) {
                        if (task.shouldShowRequestPermissionRationale(permissionArray3[i2])) {
                            task.showRequestPermissionRationale(messageText, okButton, cancelButton, -1, 1534, permissionArray3);
                            return;
                        }
                    }
                    task.directRequestPermissions(1534, permissionArray3);
                    return;
                }
            }

            Object host = task.getHost();
            String[] micPermissionArray3 = micPermissionArray2.clone();
            int[] grantResults = new int[micPermissionArray3.length];
            int index = 0;
            while (index < micPermissionArray3.length) {
                grantResults[index] = 0;
                index++;
            }
            EasyPermissions.onRequestPermissionsResult(1534, micPermissionArray3, grantResults, host);
            return;
        }

        Intent intent2 = new Intent(application, WebViewActivityUrl.class);
        intent2.setFlags(131072);
        intent2.addFlags(268435456);
        intent2.addFlags(67108864);
        intent2.putExtra("url", url);
        application.mainActivity.startActivity(intent2);
        if (!alertType.isEmpty()) {
            application.sendCommand("01:driver_call_to_client:" + alertType);
        }
    }

    /**
     * Puts the order text on targetTextView. fillMultiTextView gets the first try; if it declines,
     * {<...>} blocks become separate TextViews in contentPanelMultyTextView, interleaved with the
     * plain text. Text without blocks goes straight onto targetTextView at the font-preference
     * size.
     */
    public final void setFormattedText(TextView targetTextView, String text) {
        int textSize;
        TextView textView;

        OsmandApplication application = this.app;
        try {
            if (fillMultiTextView(text, targetTextView, Integer.valueOf(prefs.getString(application.getString(R.string.pref_fontOrderDialog), "20")))) {
                return;
            }
            textSize = Integer.valueOf(prefs.getString(application.getString(R.string.pref_fontOrderDialog), "20"));
            ArrayList<String> tokens = new ArrayList<>();
            final Matcher matcher2 = Pattern.compile("\\{<(.*?)>\\}").matcher(text);
            String workingText = text;
            while (matcher2.find()) {
                tokens.add(matcher2.group(1));
                // Each matched block is replaced by the marker [tv] in the working text, and the
                // marker then splits the text back into its plain pieces.
                workingText = workingText.replace(matcher2.group(), "[tv]");
            }

            int count = tokens.size();
            if (count == 0) {
                targetTextView.setTextSize(2, textSize);
                targetTextView.setText(workingText);
                return;
            }
            String[] split = workingText.split("\\[tv\\]");

            // Interleave the plain text pieces with the {<...>} blocks
            ArrayList<String> parts = new ArrayList<>();
            // Example: "A {<x>} B {<y>}" splits into "A " and " B " with blocks x and y, giving
            // parts A, x, B, y; blank pieces are skipped.
            int splitIndex = 0;
            int tokenIndex = 0;
            boolean splitComplete = false;
            boolean tokenComplete = false;
            while (true) {
                if (splitIndex < split.length) {
                    String value1 = split[splitIndex];
                    if (value1 != null && !value1.trim().equals("")) {
                        parts.add(value1.trim());
                    }
                    ++splitIndex;
                } else {
                    splitComplete = true;
                }
                if (tokenIndex < count) {
                    parts.add(tokens.get(tokenIndex).trim());
                    ++tokenIndex;
                } else {
                    tokenComplete = true;
                }
                if (splitComplete && tokenComplete) {
                    break;
                }
            }

            // The target view is hidden, and each part becomes a TextView with paddingPx on all
            // sides, black text and the preference size. Attributes work as in fillMultiTextView,
            // except that b gives bold and i gives italic; the last s= wins because the size is
            // applied after the loop. A section whose attributes fail is still added, and an error
            // adding a view stops the loop.
            LinearLayout mainLayout = (LinearLayout) application.orderDialog.findViewById(R.id.contentPanelMultyTextView);
            targetTextView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            int index = 0;
            while (true) {
                if (index >= parts.size()) {
                    break;
                }
                try {
                    String sectionText = parts.get(index);
                    textView = new TextView(application);
                    textView.setTextSize(2, textSize);
                    textView.setTextColor(Color.parseColor("#000000"));
                    int val32 = this.paddingPx;
                    textView.setPadding(val32, val32, val32, val32);
                    if (!sectionText.contains(",text=")) {
                        textView.setText(sectionText);
                    } else {
                        try {
                            String[] value = sectionText.split(",text=");
                            String[] parts2 = value[0].split(",");
                            sectionText = value[1];
                            int sectionSize = textSize;
                            int i = 0;
                            textView.setTextSize(2, textSize);
                            textView.setTextColor(Color.parseColor("#000000"));
                            while (i < parts2.length) {
                                if (parts2[i].contains("s=")) {
                                    sectionSize = Integer.valueOf(parts2[i].split("=")[1]).intValue();
                                } else if (parts2[i].contains("cf=")) {
                                    Context context = textView.getContext();
                                    int color = Color.parseColor("#" + parts2[i].split("=")[1]);
                                    int inum = ThemeColors.adjustColor(context, color);
                                    textView.setBackgroundColor(inum);
                                    Drawable drawable = ContextCompat.getDrawable(application, R.drawable.corners_text_view);
                                    DrawableCompat.setTint(drawable, inum);
                                    textView.setBackground(drawable);
                                } else if (parts2[i].contains("ct=")) {
                                    Context contextText = textView.getContext();
                                    int color = Color.parseColor("#" + parts2[i].split("=")[1]);
                                    int i2 = ThemeColors.adjustTextColor(contextText, color);
                                    textView.setTextColor(i2);
                                } else if (parts2[i].contains("b")) {
                                    textView.setTypeface(null, Typeface.BOLD);
                                } else if (parts2[i].contains("i")) {
                                    textView.setTypeface(null, Typeface.ITALIC);
                                }
                                ++i;
                            }
                            textView.setTextSize(2, sectionSize);
                            textView.setText(sectionText);
                        } catch (Exception e) {
                            application.logException(e);
                        }
                    }
                    mainLayout.addView(textView);
                    index++;
                } catch (Exception ex22) {
                    application.logException(ex22);
                    return;
                }
            }
        } catch (Exception e2) {
            application.logException(e2);
        }
    }

    /**
     * Sends the text to the number as a multipart SMS, with sent and delivered broadcasts that
     * carry extra under extra_key; a SmsStatusReceiver is registered for each. An exception is
     * reported through reportSms with its stack trace; one from the send itself is prefixed with
     * "sendTextMsg ".
     */
    public final void sendSms(final String number, String text, String extra) {
        String text2 = text;
        Context app = this.app;
        try {
            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";
            Intent sentIntent = new Intent(SENT);
            sentIntent.putExtra("extra_key", extra);
            Intent deliveryIntent = new Intent(DELIVERED);
            deliveryIntent.putExtra("extra_key", extra);

            // Both PendingIntents use request code 0 and FLAG_UPDATE_CURRENT, so a later send
            // reuses the same PendingIntent with the newest extra.
            PendingIntent sentPI = PendingIntent.getBroadcast(app, 0,
                    sentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent deliveredPI = PendingIntent.getBroadcast(app, 0,
                    deliveryIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            app.registerReceiver(new SmsStatusReceiver(this, 0), new IntentFilter(SENT));
            app.registerReceiver(new SmsStatusReceiver(this, 1), new IntentFilter(DELIVERED));
            try {
                SmsManager smsManager = SmsManager.getDefault();
                if (sentPI == null) {
                    smsManager.sendTextMessage(number, null, text2, sentPI, deliveredPI);
                }
                if (deliveredPI == null) {
                    smsManager.sendTextMessage(number, null, text2, sentPI, deliveredPI);
                }
                if (smsManager == null) {
                    smsManager.sendTextMessage(number, null, text2, sentPI, deliveredPI);
                }
                // divideMessage splits long text into SMS-sized parts; the single sent intent and
                // the single delivered intent are passed for the whole multipart send.
                ArrayList<String> parts = smsManager.divideMessage(text2);
                ArrayList<PendingIntent> sendList = new ArrayList<PendingIntent>();
                sendList.add(sentPI);
                ArrayList<PendingIntent> deliverList = new ArrayList<PendingIntent>();
                deliverList.add(deliveredPI);
                smsManager.sendMultipartTextMessage(number, "", parts, sendList, deliverList);
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString(); // stack trace as a string
                reportSms("sendTextMsg " + sStackTrace, extra);
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString(); // stack trace as a string
            reportSms(sStackTrace, extra);
        }
    }

    /**
     * Handles a chosen option. It goes ahead unless the matched command is a refusal (otkaz,
     * ne_beru or ne beru), and only with a non-empty match or exactly three options. Three options
     * send "02:close_dialog"; otherwise "02:" plus the command is sent after the progress message.
     * Example: "30000:go=1" with "Go:go=1" and "No:no=1" sends "02:go=1".
     */
    public final void onChoiceSelected(DialogInterface dialogInterface, String dataInput, String[] strArr) {
        try {
            String findedItem = findMatchingOption(dataInput, strArr);
            if (!findedItem.contains("otkaz") && !findedItem.contains("ne_beru") && !findedItem.contains("ne beru")
                    && (findedItem.length() > 0 || strArr.length == 3)) {
                try {
                    sendPendingMessage();
                    if (strArr.length == 3) {
                        this.app.sendCommand("02:close_dialog");
                    } else {
                        this.app.sendCommand("02:" + findedItem);
                    }
                } catch (Exception ex) {
                    this.app.logException(ex);
                }
                DisconnectWatch disconnectWatch = this.app.disconnectWatch;
                if (disconnectWatch != null) {
                    // The watch command is cleared and the thread interrupted and notified while
                    // its monitor is held, which notify requires; the dialog is then dismissed
                    // unless it is pinned.
                    synchronized (disconnectWatch) {
                        this.app.disconnectWatch.command = "";
                        this.app.disconnectWatch.interrupt();
                        this.app.disconnectWatch.notify();
                    }
                }
                if (!this.app.isDialogPinned() && dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        } catch (Exception e) {
            this.app.logException(e);
        }
    }
}
