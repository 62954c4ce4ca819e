package sidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mapswithme.maps.api.DownloadMapsWithMeDialog;
import com.mapswithme.maps.api.MWMPoint;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory;

import unnamed.AppBackgroundTask;
import unnamed.AppEventsHelper;
import unnamed.AppUpdateViewModel;
import unnamed.ArrowCallback;
import unnamed.AttestHelper;
import unnamed.BackgroundPopupHelper;
import unnamed.BalanceRunnable;
import unnamed.BannerClickListener;
import unnamed.ButtonListener;
import unnamed.ChannelClickListener;
import unnamed.DialogClickListener3;
import unnamed.DialogDismissListener;
import unnamed.DialogKeyListener;
import unnamed.DownloadTask;
import unnamed.InsetsListener;
import unnamed.LinkClickableSpan;
import unnamed.MathUtils;
import unnamed.MenuClickListener;
import unnamed.MenuItemListener;
import unnamed.MessageTextUtils;
import unnamed.MultiAdapterCallback;
import unnamed.MultiTouchListener;
import unnamed.NetworkLocationConfig;
import unnamed.OptionsDialog;
import unnamed.OrderDialogHelper;
import unnamed.OrderMenuBuilder;
import unnamed.OverlayPermissionUtils;
import unnamed.PackageClickListener;
import unnamed.PanelController;
import unnamed.PermissionDialogListener2;
import unnamed.PostThread;
import unnamed.PowerSaveHelper;
import unnamed.RationaleClickListener;
import unnamed.ReportFactory;
import unnamed.RouteChoiceListener;
import unnamed.S3Links;
import unnamed.S3Storage;
import unnamed.SidemenuListener;
import unnamed.SidemenuState;
import unnamed.TabsRunnable;
import unnamed.TaggedRunnable;
import unnamed.TaskRunnable2;
import unnamed.TextSizeUtils;
import unnamed.UpdateEventListener;
import unnamed.UpdateInfoListener;
import unnamed.WorksheetClickListener2;

import telsanix.activity.WebViewActivityCamera;
import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.activity.leftmenu.HistoryActivity;
import telsanix.activity.leftmenu.MapWithDrivers;
import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.activity.leftmenu.WebViewActivity;
import telsanix.activity.ordermenu.ChatClientActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.tab.SquareActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.spectehnika.CreateOrderActivity;

public class SidemenuSampleActivity extends SidemenuTabActivity implements SidemenuListener, TimePickerDialog.OnTimeSetListener {
    public static final int DEFAULT_TAB;
    public ProgressBar updateProgress;
    public Snackbar snackbar;
    public Snackbar updateNotice;
    public int dialogStep;
    public Dialog currentDialog;
    public Boolean poputMode;
    public ColorStateList satelliteDefaultColors;
    public volatile OsmandApplication app;
    public PanelController panelController;
    public Resources res;
    public TextView balanceLine;
    public TextView satelliteLine;
    public TextView chatText;
    public LinearLayout mapItem;
    public LinearLayout infoItem;
    public LinearLayout marketItem;
    public LinearLayout registrationItem;
    public LinearLayout optionsAutoItem;
    public LinearLayout chatItem;
    public LinearLayout createOrderItem;
    public LinearLayout listOrderItem;
    public LinearLayout balanceItem;
    public ImageView switchButton;
    public TextView satelliteValue;
    public TextView balanceValue;
    public SidemenuState state;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    public JSONObject tabIndexes;
    public PowerSaveHelper powerSaveHelper;
    public BottomSheetBehavior bottomSheetBehavior;
    public AppUpdateViewModel updateViewModel;
    public volatile TabHost tabHost = null;
    public TabHost.TabSpec gprsTab = null;
    public TabHost.TabSpec mapOrdersTab = null;
    public TabHost.TabSpec listOrdersTab = null;
    /**
     * 0 means no icon has been chosen yet; createTabs keeps any non-zero value.
     */
    public int predzakazIcon = 0;
    public TabHost.TabSpec predzakazTab = null;
    public String inviteMessage = "";
    public float peekRatio = 0.1F;
    public int dialogRequestCode = 1;
    public OrderMenuBuilder actionMenu = null;
    public final Handler uiHandler = new Handler();
    public ImageView pingImage = null;
    public TextView boardIdText = null;
    public TextView statusView = null;
    public View connectionBanner = null;
    public TextView connectionBannerText = null;
    public TextView channelButton = null;
    public TextView bannerS3Status = null;
    public TextView dialogS3Status = null;
    public TextView channelBannerText = null;
    public ImageView actionMenuButton = null;
    public boolean paused = false;
    /** The tabs' content area (the squares tab sizes its tiles to it), how much the side menu dims it, and the squares tab's pause. */
    public View contentLayout;
    public float dimAmount = 0.5f;
    public boolean squareScreenPaused;

    public final void setDimAmount(float amount) {
        dimAmount = amount;
    }

    public final void setSquareScreenPaused(boolean paused) {
        squareScreenPaused = paused;
    }
    /**
     * Entries are Object[] of {String text, Integer}, shown and cleared in onResume.
     */
    public final ArrayList pendingPanels = new ArrayList<>();
    public String lastPingState = "";
    public String determiningCoordsText = "";
    public TextView ratingText = null;
    public boolean busy = false;
    public boolean ambulanceMode = false;
    public int sheetState = 4;
    public String lastStatusText = "";
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public long lastClickTime = 0L;
    /**
     * Posted by updateAccessRestriction while access is pending.
     */
    public final TaggedRunnable restrictedRefresh = new TaggedRunnable(27, this);
    /** When restrictedRefresh last tried to connect while offline. */
    public long lastCheckMillis;

    static {
        DEFAULT_TAB = 0;
    }

    public static View createTabIndicator(Context context, String label, int iconId) {
        // The compact header is used only in landscape (2) and not for packages containing
        // "poputd".
        boolean useCompactLayout = context.getResources().getConfiguration().orientation == 2
                && !context.getPackageName().contains("poputd");
        View tabIndicator = LayoutInflater.from(context).inflate(useCompactLayout ? R.layout.tab_header_h : R.layout.tab_header, null);
        ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.tabsImage);
        if (imageView != null) {
            imageView.setImageResource(iconId);
        }
        TextView textView = (TextView) tabIndicator.findViewById(R.id.tabsText);
        if (textView != null) {
            // Unit 1 is dp.
            textView.setTextSize(1, 15.0F);
        }
        ((TextView) tabIndicator.findViewById(R.id.tabsText)).setText(label);
        return tabIndicator;
    }

    public static String urlEncode(String str) {
        // null encodes as "". UTF-8 is always present, so the catch is not reached in practice.
        try {
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public final void updateS3Banner() {
        try {
            if (channelBannerText != null) {
                // Collapsed when s3_banner_collapsed is "1". The short text then uses the store
                // name, or "s3" when there is no store or the name is empty.
                boolean collapsed = "1".equals(app.getServerParam("s3_banner_collapsed"));
                TextView view = channelBannerText;
                String text;
                if (collapsed) {
                    S3Storage storage = (S3Storage) app.s3Fallback.storage;
                    String name;
                    if (storage == null) {
                        name = "";
                    } else {
                        name = storage.name;
                    }
                    text = getString(R.string.channel_s3_banner_short, name.isEmpty() ? "s3" : name);
                } else {
                    text = getString(R.string.channel_s3_banner);
                }
                view.setText(text);
                // Tapping the banner collapses/expands it
                channelBannerText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        collapsed ? R.drawable.ic_channel_expand : R.drawable.ic_channel_collapse, 0);
                // 12 dp converted to pixels, e.g. density 2.75 gives 33 px.
                channelBannerText.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 12.0F));
                return;
            }
        } catch (Exception e) {
            if (app != null) {
                app.logException(e);
            }
        }
    }

    // Shows the startup dialogs one after another until one of them is actually shown
    public final void showPendingDialogs() {
        // Walks startup steps 0 to 3 in order and stops at the first step that leaves a dialog.
        // dialogStep is advanced before each step runs, so every step is tried at most once per
        // pass, and a later call carries on from the next step. onResume sets it back to 0 when no
        // dialog from this chain is showing. The loop also ends once the activity is finishing or
        // destroyed.
        currentDialog = null;
        while (currentDialog == null && dialogStep < 4 && !isFinishing() && !isDestroyed()) {
            int step = dialogStep;
            dialogStep = step + 1;
            Dialog dialog;
            if (step != 0) {
                if (step == 1) {
                    // Step 1: the power-save prompt. A null result moves the loop on to step 2.
                    dialog = powerSaveHelper.showPowerSaveDialog(this);
                } else if (step != 2) {
                    try {
                        // Step 3: the overlay permission prompt, only when the config value is the
                        // string "true". Any exception ends this step with no dialog.
                        if (step == 3 && "true"
                                .equals(((OsmandApplication) getApplicationContext())
                                .getSetting("overlay_permission_pending_prompt"))) {
                            dialog = OverlayPermissionUtils.showOverlayPermissionPromptIfNeeded(this);
                        } else {
                            dialog = null;
                        }
                    } catch (Exception e) {
                        e.toString();
                        dialog = null;
                    }
                } else {
                    // Step 2: a guide to the background pop-up permission. It is skipped for the
                    // telsanix.poputd package and when BackgroundPopupHelper.getVendor() is empty.
                    OsmandApplication application = app;
                    try {
                        if (!"telsanix.poputd".equals(application.getPackageName())) {
                            String vendor = BackgroundPopupHelper.getVendor();
                            if (!vendor.isEmpty()) {
                                boolean popupFailed = "true".equalsIgnoreCase(application.getSetting("bg_popup_failed"));
                                // Shown while the bg_popup_oem_ack pref is not "true", and only
                                // once per process through the static shown flag. A
                                // bg_popup_failed pref of "true" overrides both checks.
                                if ((!"true".equalsIgnoreCase(application.getSetting("bg_popup_oem_ack")) || popupFailed)
                                        && (!BackgroundPopupHelper.shown || popupFailed)) {
                                    Dialog popupDialog = BackgroundPopupHelper.dialog;
                                    if (popupDialog == null || !popupDialog.isShowing()) {
                                        // Set before the dialog is built, so a failure while
                                        // building still counts as shown for this process.
                                        BackgroundPopupHelper.shown = true;
                                        String msg = "\u0427\u0442\u043e\u0431\u044b \u0437\u0430\u043a\u0430\u0437 \u043f\u043e\u044f\u0432\u043b\u044f\u043b\u0441\u044f \u043d\u0430 \u044d\u043a\u0440\u0430\u043d\u0435 \u043f\u043e\u0432\u0435\u0440\u0445 \u043d\u0430\u0432\u0438\u0433\u0430\u0442\u043e\u0440\u0430, \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435:\n\n"
                                                + (vendor.equals("xiaomi")
                                                ? "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u2192 \u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u2192 "
                                                + getString(R.string.app_name2)
                                                + " \u2192 \u0414\u0440\u0443\u0433\u0438\u0435 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f \u2192 \u00ab\u041e\u0442\u043e\u0431\u0440\u0430\u0436\u0430\u0442\u044c \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0438\u0435 \u043e\u043a\u043d\u0430, \u043a\u043e\u0433\u0434\u0430 \u0437\u0430\u043f\u0443\u0449\u0435\u043d\u043e \u0432 \u0444\u043e\u043d\u043e\u0432\u043e\u043c \u0440\u0435\u0436\u0438\u043c\u0435\u00bb"
                                                : vendor.equals("oppo")
                                                ? "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u2192 \u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u2192 "
                                                + getString(R.string.app_name2)
                                                + " \u2192 \u0420\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f \u2192 \u00ab\u041e\u0442\u043e\u0431\u0440\u0430\u0436\u0430\u0442\u044c \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0438\u0435 \u043e\u043a\u043d\u0430 \u043f\u0440\u0438 \u0440\u0430\u0431\u043e\u0442\u0435 \u0432 \u0444\u043e\u043d\u043e\u0432\u043e\u043c \u0440\u0435\u0436\u0438\u043c\u0435\u00bb"
                                                : "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u2192 \u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u2192 "
                                                + getString(R.string.app_name2)
                                                + " \u2192 \u0420\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f \u2192 \u00ab\u041e\u0442\u043e\u0431\u0440\u0430\u0436\u0430\u0442\u044c \u0432\u0441\u043f\u043b\u044b\u0432\u0430\u044e\u0449\u0438\u0435 \u043e\u043a\u043d\u0430 \u0432 \u0444\u043e\u043d\u043e\u0432\u043e\u043c \u0440\u0435\u0436\u0438\u043c\u0435\u00bb");
                                        BackgroundPopupHelper.dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.attention))
                                                .setMessage(msg)
                                                .setPositiveButton("\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438",
                                                new PermissionDialogListener2(application, this, vendor, 0))
                                                .setNeutralButton("\u0423\u0436\u0435 \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u043e",
                                                new DialogClickListener3(0, application))
                                                .setNegativeButton(getString(R.string.cancel), null).show();
                                        int color = application.getResources().getColor(R.color.telsanix_logo_color);
                                        // -1, -3 and -2 are the positive, neutral and negative
                                        // button ids. The buttons exist only after show(), so they
                                        // are tinted afterwards.
                                        int[] buttonIds = {-1, -3, -2};
                                        for (int i = 0; i < 3; i++) {
                                            int buttonId = buttonIds[i];
                                            TextView button = ((AlertDialog) BackgroundPopupHelper.dialog).getButton(buttonId);
                                            if (button != null) {
                                                button.setTextColor(color);
                                            }
                                        }
                                        dialog = BackgroundPopupHelper.dialog;
                                    } else {
                                        dialog = null;
                                    }
                                } else {
                                    dialog = null;
                                }
                            } else {
                                dialog = null;
                            }
                        } else {
                            dialog = null;
                        }
                    } catch (Exception e) {
                        application.logException(e);
                        dialog = null;
                    }
                }
            } else {
                // Step 0. A restriction dialog that is already showing counts as this step's
                // dialog. Otherwise, when offline, a connection is started only if background work
                // is allowed; in that case the step yields no dialog.
                Dialog restrictionDialog = powerSaveHelper.restrictionDialog;
                if (restrictionDialog != null && restrictionDialog.isShowing()) {
                    dialog = powerSaveHelper.restrictionDialog;
                } else if (!app.isOnline()) {
                    if (powerSaveHelper.isBackgroundAllowed(this)) {
                        startConnection(-1);
                        dialog = null;
                    } else {
                        Dialog shownDialog = powerSaveHelper.restrictionDialog;
                        if (shownDialog != null && shownDialog.isShowing()) {
                            dialog = powerSaveHelper.restrictionDialog;
                        } else {
                            dialog = null;
                        }
                    }
                } else {
                    dialog = null;
                }
            }
            currentDialog = dialog;
        }
        // The dismiss listener goes only on the dialog that stopped the loop.
        Dialog dialog = currentDialog;
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogDismissListener(this));
        }
    }

    /**
     * Shows the balance and stores it in app.balance. With checkForbidden outside test mode, it
     * also scans installed packages against the server's forbidden_package list. A non-numeric
     * balance throws and is logged, and the colours stay as they were. The scan below still runs
     * in that case, because it sits outside that try.
     */
    public final void updateBalance(String balance, boolean checkForbidden) {
        String found = "";
        try {
            // In ambulance mode the method returns here, so app.balance is not updated and no scan
            // runs.
            if (ambulanceMode) {
                balanceLine.setVisibility(8);
                return;
            }
            int showSecond = app.getIntSetting("show_second_line");
            String label = app.getLocalizedString(R.string.schet);
            if (showSecond == 0) {
                balanceLine.setVisibility(0);
                balanceLine.setText(label + ":" + balance);
            } else {
                balanceLine.setVisibility(8);
            }
            // An empty balance counts as 0.0.
            if (balance.equals("")) {
                app.balance = 0.0;
            } else {
                app.balance = Double.parseDouble(balance);
            }
            if (app.balance < 0.0) {
                // Negative balances are red. The second-line tile uses a lighter red (0xFFFF8A80)
                // in poput mode.
                int red = -65536;
                if (showSecond == 0) {
                    balanceLine.setTextColor(-65536);
                } else {
                    balanceValue.setTextColor(isPoputMode() ? -30080 : red);
                    balanceValue.setText(balance);
                }
            } else if (showSecond == 0) {
                balanceLine.setTextColor(ContextCompat.getColor(this, R.color.ws_accent));
            } else {
                balanceValue.setTextColor(ContextCompat.getColor(this, R.color.home_text_primary));
                balanceValue.setText(balance);
            }
        } catch (Exception e) {
            app.logException(e);
        }
        if (checkForbidden && !app.testMode) {
            OsmandApplication application = app;
            PackageManager pm = application.getPackageManager();
            HashMap<String, String> blockedApps = new HashMap<>();
            try {
                for (ApplicationInfo ai : pm.getInstalledApplications(128)) {
                    // Entries look like "package=flag" or "package=flag=name"
                    String[] forbidden = application.getServerParam("forbidden_package").split(";");
                    for (int i = 0; i < forbidden.length; i++) {
                        // Entries with fewer than two parts are ignored. pack[0] is matched as a
                        // substring of each package name. Only flag "1" blocks; every match,
                        // blocking or not, is recorded in found. Example: "com.x=1=X" blocks any
                        // package containing "com.x" and names it "X" in the dialog. "com.y=0"
                        // only records its matches.
                        String[] pack = forbidden[i].split("=");
                        if (pack.length >= 2) {
                            if (ai.packageName.contains(pack[0]) && pack[1].equals("1")) {
                                if (pack.length == 3) {
                                    // Keyed by display name, so when two installed packages match
                                    // one named entry, only the last one found is kept.
                                    blockedApps.put(pack[2], ai.packageName);
                                } else {
                                    String packageName = ai.packageName;
                                    blockedApps.put(packageName, packageName);
                                }
                                found = found + ai.packageName + ";";
                            } else if (ai.packageName.contains(pack[0])) {
                                found = found + ai.packageName + ";";
                            }
                        }
                    }
                }
                // Saved even when empty, which replaces the previous list. An exception during the
                // scan skips the save.
                application.putSetting("send_forbidden_package", found);
            } catch (Exception e) {
                application.logException(e);
            }
            if (blockedApps.size() > 0) {
                try {
                    // Each blocked entry stops services, drops the connection and opens its own
                    // non-cancelable dialog.
                    for (Map.Entry<String, String> entry : blockedApps.entrySet()) {
                        String title = getResources().getString(R.string.prohibited_software);
                        String message = getResources().getString(R.string.to_continue_you_must_uninstall_the_program);
                        try {
                            app.stopServices();
                            app.setWorking(false);
                            setActive(false);
                        } catch (Exception e) {
                            app.logException(e);
                        }
                        OsmandApplication current = app;
                        current.hideProgressDialog();
                        current.closeConnection();
                        showForbiddenAppDialog(title, message + " " + entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    app.logException(e);
                }
            }
        }
    }

    /**
     * show_second_line 1 shows the tile row and hides the text lines. Any other value hides the
     * tile row. The rub image becomes rub2 when the lower-cased currency lacks the literal in the
     * check.
     */
    public final void updateSecondLineViews() {
        View secondLineLinearLayout = (LinearLayout) sidemenu.findViewById(R.id.secondLineLinearLayout);
        int fun = app.getIntSetting("show_second_line");
        if (fun == 1) {
            secondLineLinearLayout.setVisibility(0);
            if (!app.currency.toLowerCase().contains("\u0440\u0443\u0431")) {
                ImageView rubImageView = (ImageView) sidemenu.findViewById(R.id.rubImageView);
                if (rubImageView != null) {
                    rubImageView.setImageResource(R.drawable.rub2);
                }
            }
        } else {
            secondLineLinearLayout.setVisibility(8);
        }
        if (fun == 1) {
            if (satelliteLine != null) {
                satelliteLine.setVisibility(8);
            }
            if (balanceLine != null) {
                balanceLine.setVisibility(8);
            }
        }
    }

    /**
     * Sends "04:busy" only while a connection exists, but flips the switch icon whenever online.
     * Offline it only shows an error.
     */
    public final void setBusyStatus() {
        try {
            boolean errorShow = app.testMode;
            if (app.isOnline()) {
                OsmandApplication application = app;
                try {
                    if (application.connection != null && application.isOnline()) {
                        application.sendCommand("04:busy");
                    }
                } catch (Exception e) {
                    application.logException(e);
                }
                toggleSwitch(app.getLocalizedString(R.string.busy));
            } else {
                String errorConnect = getResources().getString(R.string.error);
                String message = getResources()
                        .getString(R.string.connection_to_the_server_check_your_internet_connection);
                app.showMessage(this, errorConnect, message);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * The list and create-order items are always hidden here. "transfer" mode hides chat and info
     * after chat's own rule. The map item shows with tabmap "1" or with show_drivers_map.
     */
    public final void updateSideMenuItems() {
        View ratingDriver = (TextView) sidemenu.findViewById(R.id.ratingDriverTextView);
        if (app.getIntSetting("hide_rating_button") == 0) {
            ratingText.setVisibility(0);
            if (app.getIntSetting("show_second_line") == 0 && ratingDriver != null) {
                ratingDriver.setVisibility(0);
            }
        } else {
            ratingText.setVisibility(8);
            if (ratingDriver != null) {
                ratingDriver.setVisibility(4);
            }
        }
        updateRatingTile();
        if (app.getIntSetting("show_chat_tab") != 0 && !app.driverLogin.contains("000000000")) {
            chatItem.setVisibility(0);
        } else {
            chatItem.setVisibility(8);
        }
        if ("transfer".equalsIgnoreCase(app.getSetting("sposob_peredvigenia"))) {
            chatItem.setVisibility(8);
            if (infoItem != null) {
                infoItem.setVisibility(8);
            }
        }
        listOrderItem.setVisibility(8);
        createOrderItem.setVisibility(8);
        if (app.getIntSetting("show_button_balance") == 1) {
            // The balance item is hidden for logins containing "79990000000". The all-zero run is
            // allowed only in test mode.
            if (!app.driverLogin.contains("79990000000") && (!app.driverLogin.contains("000000000") || app.testMode)) {
                balanceItem.setVisibility(0);
            } else {
                balanceItem.setVisibility(8);
            }
        } else {
            balanceItem.setVisibility(8);
        }
        if (!app.getSetting("tabmap").equals("1") && !app.isParamEnabled("show_drivers_map")) {
            mapItem.setVisibility(8);
            return;
        }
        mapItem.setVisibility(0);
    }

    /**
     * In test mode it also sends "00;(lon,lat);0;1", with longitude first.
     */
    public final void setFreeStatus() {
        try {
            if (app.isOnline()) {
                try {
                    app.sendCommand("04:free");
                    toggleSwitch(app.getLocalizedString(R.string.free));
                } catch (Exception e) {
                    app.logException(e);
                }
            } else {
                String title = getResources().getString(R.string.error);
                String errorConnect = getResources()
                        .getString(R.string.connection_to_the_server_check_your_internet_connection);
                app.showMessage(this, title, errorConnect);
            }
            if (app.testMode) {
                Location location = app.getLastLocation();
                // The literal applies only with no fix and no stored coords. With a fix, lat 55.75
                // and lon 37.62 give "00;(37.62,55.75);0;1".
                String coords = String.valueOf(39) + "," + String.valueOf(45);
                if (location == null) {
                    String lastCoords = app.getLastCoords();
                    if (!lastCoords.equals("")) {
                        coords = lastCoords;
                    }
                    OsmandApplication application = app;
                    // Only when there is no fix, a status JSON is also posted on a background
                    // thread.
                    String statusJson = application.buildStatusJson(application).toString();
                    ArrayList params = new ArrayList<>();
                    params.add(new BasicNameValuePair("json", statusJson));
                    new PostThread(application, params).start();
                } else {
                    coords = String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude());
                }
                String command = "00;(" + coords + ");0;1";
                app.sendCommand(command);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Adds the tabs and records each tag's child index in tabIndexes. setTabIndicator,
     * setTabVisibility and selectFirstVisibleTab pass these numbers to getChildTabViewAt, so they
     * must follow the addTab order exactly. For firm "325" the order is GPRS 0, MapOrders 1,
     * TabSquare 2, ListOrders 3, myPredz 4. For any other firm it is GPRS 0, TabSquare 1,
     * ListOrders 2, MapOrders 3, myPredz 4.
     */
    public final synchronized void addTabs() {
        try {
            if (tabHost != null) {
                this.tabIndexes = new JSONObject();
                tabHost.addTab(gprsTab);
                this.tabIndexes.put(gprsTab.getTag(), 0);
                int index;
                if (app.firmId.equals("325")) {
                    tabHost.addTab(mapOrdersTab);
                    this.tabIndexes.put(mapOrdersTab.getTag(), 1);
                    index = 2;
                } else {
                    index = 1;
                }
                TabHost.TabSpec square = createSquareTabSpec();
                tabHost.addTab(square);
                this.tabIndexes.put(square.getTag(), index);
                tabHost.addTab(listOrdersTab);
                JSONObject indexes = this.tabIndexes;
                String listTag = listOrdersTab.getTag();
                // next is the slot after ListOrders. When MapOrders is added below, it takes that
                // slot and next moves one further, so myPredz gets 4 in both layouts.
                int next = index + 2;
                indexes.put(listTag, index + 1);
                if (!app.firmId.equals("325")) {
                    tabHost.addTab(mapOrdersTab);
                    JSONObject mapIndexes = this.tabIndexes;
                    String mapTag = mapOrdersTab.getTag();
                    index += 3;
                    mapIndexes.put(mapTag, next);
                    next = index;
                }
                // Visibility is set only after the tab's index is recorded, since a tag not yet in
                // tabIndexes is logged and skipped.
                if (!app.isSquareTabHidden()) {
                    setTabVisibility(0, "TabSquare");
                } else {
                    setTabVisibility(8, "TabSquare");
                }
                if (app.listOrdersMode == 1) {
                    setTabVisibility(0, "ListOrders");
                } else {
                    setTabVisibility(8, "ListOrders");
                }
                if (app.getIntSetting("show_tab_map_orders") == 1) {
                    setTabVisibility(0, "MapOrders");
                } else {
                    setTabVisibility(8, "MapOrders");
                }
                if (!app.orderNumber.equals("")) {
                    setTabVisibility(0, "GPRS");
                } else {
                    setTabVisibility(8, "GPRS");
                }
                tabHost.addTab(predzakazTab);
                this.tabIndexes.put(predzakazTab.getTag(), next);
                updateTabWidgetVisibility();
                updatePredzakazIcon(app.predzakazState);
                updateSideMenuItems();
                showStatusViews();
                if (app.isOnline()) {
                    setPingState("yes ping");
                }
                tabHost.getTabWidget().requestLayout();
                tabHost.getTabWidget().invalidate();
                tabHost.requestLayout();
                tabHost.invalidate();
                boolean squareHidden = app.isSquareTabHidden();
                // Posted so it runs after the layout requested just above.
                tabHost.post(new TabsRunnable(4, this, squareHidden));
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * "22" sets 22 on the text lines and 18 on the tiles. The status view is sized only in
     * portrait. Non-numeric input is logged.
     */
    public final void setFontSize(String size) {
        try {
            int fontSize = Integer.parseInt(size);
            TextView rating = this.ratingText;
            float textSize = fontSize;
            rating.setTextSize(textSize);
            balanceLine.setTextSize(textSize);
            satelliteLine.setTextSize(textSize);
            TextView ratingDriver = (TextView) sidemenu.findViewById(R.id.ratingDriverTextView);
            float smallSize = fontSize - 4;
            TextSizeUtils.setSize(ratingDriver, smallSize);
            TextSizeUtils.setSize(balanceValue, smallSize);
            TextSizeUtils.setSize(satelliteValue, smallSize);
            boardIdText.setTextSize(textSize);
            if (getResources().getConfiguration().orientation != 2) {
                statusView.setTextSize(textSize);
            }
            if (app.worksheet != null && app.worksheet.addressText != null) {
                app.worksheet.addressText.setTextSize(textSize);
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /**
     * Flips busy whatever value is. value appears only in the notice, which firm 560 does not get.
     */
    public final void toggleSwitch(String value) {
        if (busy) {
            busy = false;
            switchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_free));
        } else {
            busy = true;
            switchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_busy));
        }
        if (!app.firmId.equals("560")) {
            app.showNotice(1, app.getLocalizedString(R.string.send_status) + " " + value);
        }
    }

    public final void clearStatus() {
        try {
            statusView.setText("");
            app.lastStatus = "";
            app.statusText = "";
            setSquareCount(0);
            app.statusColor = "";
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /**
     * Opens the navigator named in pref_navi, or offers to install it. Branches differ on what
     * counts as "no destination": most treat lat and lon both 0.0 that way, while the final maps
     * branch opens without a route when either one is 0.0. A value matching no branch does
     * nothing.
     */
    public final void navigateTo(double lat, double lon, Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String navi;
        // The default is "Google" when naviGoogleDefault is 1. Otherwise it is the same literal
        // the maps check near the end compares with, so this default never reaches the "Yandex"
        // branch.
        if (app.naviGoogleDefault == 1) {
            navi = sharedPreferences.getString("pref_navi", "Google");
        } else {
            navi = sharedPreferences.getString("pref_navi",
                    "\u042f\u043d\u0434\u0435\u043a\u0441.\u041a\u0430\u0440\u0442\u044b");
        }
        boolean isYandex = navi.equals("Yandex");
        boolean osmandFound = false;
        if (isYandex) {
            try {
                Intent navigatorIntent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
                navigatorIntent.setPackage("ru.yandex.yandexnavi");
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(navigatorIntent, 0);
                if (list != null && list.size() != 0) {
                    // Two non-zero coordinates build a route; otherwise the navigator opens plain.
                    if (lat != 0.0 && lon != 0.0) {
                        Uri uri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + lat + "&lon_to=" + lon);
                        Intent routeIntent = new Intent("android.intent.action.VIEW", uri);
                        routeIntent.setPackage("ru.yandex.yandexnavi");
                        activity.startActivity(routeIntent);
                        app.logMessage("startYandex1(" + lat + "," + lon + ")");
                    } else {
                        activity.startActivity(navigatorIntent);
                        app.logMessage("startYandex2(" + lat + "," + lon + ")");
                    }
                } else {
                    String downloadNavigator = getResources().getString(R.string.download_yandex);
                    showUpdateDialog(app.getLocalizedString(R.string.download_yandex_navigator), downloadNavigator, "yandexnavi.apk", activity,
                            "ru.yandex.yandexnavi");
                }
            } catch (Exception e) {
                app.logException(e);
            }
        } else if (navi.equals("Osmand")) {
            try {
                app.logMessage("startOsmand");
                String url = "http://download.osmand.net/go?lat=" + lat + "&lon=" + lon + "&z=16";
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // Counts as found only if some handler of the view URL belongs to net.osmand.
                // Other apps handling the URL do not count.
                List infos = getPackageManager().queryIntentActivities(intent, 0);
                if (infos != null) {
                    for (int i = 0; i < infos.size(); i++) {
                        if (((ResolveInfo) infos.get(i)).activityInfo.packageName.equals("net.osmand")) {
                            osmandFound = true;
                        }
                    }
                }
                if (!osmandFound) {
                    app.logMessage("startOsmand1 " + infos.toString());
                    String downloadNavigator = getResources().getString(R.string.download_osmand);
                    showUpdateDialog(app.getLocalizedString(R.string.download_yandex_navigator), downloadNavigator, "net.osmand.apk", activity, "net.osmand");
                    app.logMessage("startOsmand1_2 " + infos.toString());
                } else {
                    new MultiAdapterCallback(10, activity).openRoute(lat, lon);
                }
            } catch (Exception e) {
                app.logException(e);
                app.logMessage("startOsmand Exception ");
            }
        } else if (navi.equals("CityGuide")) {
            try {
                Intent city = new Intent();
                city.setPackage("cityguide.probki.net");
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(city, 0);
                city.setAction("android.intent.action.SEND");
                city.putExtra("android.intent.extra.TEXT",
                        "cgcmd delroute setroute 1 " + lat + " " + lon + " view " + lat + " " + lon + " 361 -1 100000");
                city.setType("vnd.android.cursor.item/vnd.net.probki.cityguide.cmd");
                if (list != null && list.size() != 0) {
                    activity.startActivity(city);
                } else {
                    String downloadNavigator = getResources().getString(R.string.download_cityguide);
                    showUpdateDialog(app.getLocalizedString(R.string.download_yandex_navigator), downloadNavigator, "cityguide.probki.net.apk", activity,
                            "cityguide.probki.net");
                }
            } catch (Exception e) {
                app.logException(e);
            }
        } else {
            if (navi.equals("Google")) {
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lon + "&mode=d");
                Intent mapIntent = new Intent("android.intent.action.VIEW", gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(mapIntent, 0);
                if (list != null && list.size() != 0) {
                    activity.startActivity(mapIntent);
                    return;
                }
                String downloadNavigator = getResources().getString(R.string.download_google);
                showUpdateDialog(app.getLocalizedString(R.string.download_yandex_navigator), downloadNavigator, "com.google.android.apps.maps.apk", activity,
                        "com.google.android.apps.maps");
                return;
            }
            if (navi.equals("Navitel")) {
                Uri data = Uri.parse("google.navigation:ll=" + lat + "," + lon);
                // Both zero: the destination becomes the last known position.
                if (lat == 0.0 && lon == 0.0) {
                    Location location = app.getLastLocation();
                    data = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude());
                }
                Intent mapIntent = new Intent("android.intent.action.VIEW", data);
                mapIntent.setPackage("com.navitel");
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(mapIntent, 0);
                if (list != null && list.size() != 0) {
                    activity.startActivity(mapIntent);
                    return;
                }
                String downloadNavigator = getResources().getString(R.string.download_navitel);
                showUpdateDialog(app.getLocalizedString(R.string.download_yandex_navigator), downloadNavigator, "com.navitel.apk", activity, "com.navitel");
                return;
            }
            if (navi.equals("MAPS.ME")) {
                Intent externalIntent = new Intent("com.mapswithme.maps.api.request");
                if (getPackageManager().resolveActivity(externalIntent, 0) != null) {
                    // The request URL is built by hand: the backurl, then an "ll=lat,lon&n=&"
                    // group per point. Locale.US keeps a dot as the decimal separator, e.g.
                    // "55.750000,37.620000&".
                    MWMPoint[] points = {new MWMPoint(lat, lon)};
                    new ArrayList<>();
                    List pointsList = Arrays.asList(points);
                    ArrayList list = new ArrayList<>(pointsList);
                    Intent mapsme = new Intent("com.mapswithme.maps.api.request");
                    StringBuilder uriStringBuilder = new StringBuilder("mapswithme://map?v=2&backurl=");
                    uriStringBuilder.append("mapswithme.client." + activity.getPackageName());
                    uriStringBuilder.append("&");
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object item = list.get(i);
                        i++;
                        MWMPoint point = (MWMPoint) item;
                        if (point != null) {
                            uriStringBuilder.append("ll=");
                            uriStringBuilder.append(String.format(Locale.US, "%f,%f&", Double.valueOf(point.getLat()),
                                    Double.valueOf(point.getLon())));
                            uriStringBuilder.append("n=");
                            uriStringBuilder.append(Uri.encode(""));
                            uriStringBuilder.append("&");
                        }
                    }
                    mapsme.putExtra("com.mapswithme.maps.api.url", uriStringBuilder.toString());
                    mapsme.putExtra("com.mapswithme.maps.api.title", (String) null);
                    mapsme.putExtra("com.mapswithme.maps.api.return_on_balloon_click", false);
                    mapsme.putExtra("com.mapswithme.maps.api.pick_point", false);
                    mapsme.putExtra("com.mapswithme.maps.api.custom_button_name", "");
                    mapsme.putExtra("com.mapswithme.maps.api.has_pen_intent", false);
                    mapsme.putExtra("com.mapswithme.maps.api.caller_app_info", activity.getApplicationInfo());
                    mapsme.putExtra("com.mapswithme.maps.api.version", 2);
                    // Check if MAPS.ME is installed
                    Intent checkIntent = new Intent("com.mapswithme.maps.api.request");
                    if (activity.getPackageManager().resolveActivity(checkIntent, 0) != null) {
                        // Resolved against the full request so the explicit class can be set
                        // before starting.
                        ActivityInfo maps = activity.getPackageManager().resolveActivity(mapsme, 0).activityInfo;
                        mapsme.setClassName(maps.packageName, maps.name);
                        activity.startActivity(mapsme);
                        return;
                    }
                    new DownloadMapsWithMeDialog(activity).show();
                    return;
                }
                new DownloadMapsWithMeDialog(activity).show();
                return;
            }
            if (!navi.equals("\u042f\u043d\u0434\u0435\u043a\u0441.\u041a\u0430\u0440\u0442\u044b")
                    && !navi.equals("Yandex.Maps")) {
                if (navi.toUpperCase().equals("2GIS")) {
                    Uri gmmIntentUri = Uri.parse("dgis://");
                    Intent mapIntent = new Intent("android.intent.action.VIEW", gmmIntentUri);
                    if (getPackageManager().queryIntentActivities(mapIntent, 0).size() > 0) {
                        if (lat == 0.0 && lon == 0.0) {
                            activity.startActivity(mapIntent);
                            return;
                        }
                        // This URI takes longitude before latitude.
                        Uri routeUri = Uri.parse("dgis://2gis.ru/routeSearch/rsType/car/to/" + lon + "," + lat);
                        activity.startActivity(new Intent("android.intent.action.VIEW", routeUri));
                        return;
                    }
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    marketIntent.setData(Uri.parse("market://details?id=ru.dublgis.dgismobile"));
                    activity.startActivity(marketIntent);
                    return;
                }
                if (navi.equals("Waze")) {
                    try {
                        String url = "waze://?ll=" + lat + "," + lon + "&navigate=yes";
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.waze")));
                    }
                } else if (navi.equals("Organic Maps")) {
                    try {
                        // If the package is not installed, its store page opens. With a fix, a
                        // vehicle route from the current position is built.
                        if (getPackageManager().getLaunchIntentForPackage("app.organicmaps") == null) {
                            activity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=app.organicmaps")));
                        } else {
                            Intent organicMapsIntent;
                            if (lat == 0.0 && lon == 0.0) {
                                organicMapsIntent = getPackageManager()
                                        .getLaunchIntentForPackage("app.organicmaps");
                            } else {
                                Location location = app.getLastLocation();
                                // Route from the current position, or just the point when there is no fix
                                String organicMapsUrl = location != null
                                        ? "om://route?sll=" + location.getLatitude() + "," + location.getLongitude()
                                        + "&saddr=" + Uri.encode("\u042f") + "&dll=" + lat + "," + lon + "&daddr="
                                        + Uri.encode("\u041d\u0430\u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435")
                                        + "&type=vehicle" : "om://map?ll=" + lat + "," + lon + "&z=16";
                                organicMapsIntent = new Intent("android.intent.action.VIEW", Uri.parse(organicMapsUrl));
                                organicMapsIntent.setPackage("app.organicmaps");
                            }
                            activity.startActivity(organicMapsIntent);
                            app.logMessage("startOrganicMaps(" + lat + "," + lon + ")");
                        }
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=app.organicmaps")));
                    } catch (Exception e) {
                        app.logException(e);
                    }
                }
            } else {
                // pt= takes lon,lat, while rtext below takes lat,lon.
                Uri gmmIntentUri = Uri.parse("yandexmaps://maps.yandex.ru/?pt=" + lon + "," + lat + "&z=16");
                Intent mapIntent = new Intent("android.intent.action.VIEW", gmmIntentUri);
                if (getPackageManager().queryIntentActivities(mapIntent, 0).size() <= 0) {
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    marketIntent.setData(Uri.parse("market://details?id=ru.yandex.yandexmaps"));
                    activity.startActivity(marketIntent);
                    return;
                }
                if (lat == 0.0 || lon == 0.0) {
                    activity.startActivity(mapIntent);
                    return;
                }
                Location location = app.getLastLocation();
                // Without a fix nothing is started.
                if (location != null) {
                    String from = String.valueOf(location.getLatitude()) + "," +
                            String.valueOf(location.getLongitude());
                    String to = lat + "," + lon;
                    Uri routeUri = Uri.parse("yandexmaps://maps.yandex.ru/?rtext=" + from + "~" + to + "&rtt=auto");
                    activity.startActivity(new Intent("android.intent.action.VIEW", routeUri));
                }
            }
        }
    }

    /**
     * Builds the action menu from scratch. The number passed to addItem is the id MenuItemListener
     * receives: 3 connect, 4 settings, 1 free, 2 busy, 5 sound, 6 navigator, 500 exit. Exit is
     * always added last.
     */
    public final void showSideMenuActions() {
        try {
            Resources resources = getResources();
            // A new id on every call makes showDialog call onCreateDialog again, instead of
            // reusing the dialog it cached for the previous id. This way the menu always reflects
            // the current state.
            dialogRequestCode++;
            if (!app.isOnline()) {
                actionMenu = new OrderMenuBuilder(app.mainActivity, dialogRequestCode);
                String connect = app.getLocalizedString(R.string.connect);
                String settings = app.getLocalizedString(R.string.settings);
                actionMenu.addItem(resources, connect, R.drawable.connect, 3);
                actionMenu.addItem(resources, settings, R.drawable.tools, 4);
                if (!ambulanceMode) {
                    String addProfile = app.getLocalizedString(R.string.add_the_driver_profile);
                    actionMenu.addItem(resources, addProfile, R.drawable.brainstorming, 94);
                }
            } else {
                actionMenu = new OrderMenuBuilder(app.mainActivity, dialogRequestCode);
                boolean poput = isPoputMode();
                if (!poput) {
                    String free = app.getLocalizedString(R.string.free);
                    String busyLabel = app.getLocalizedString(R.string.busy);
                    actionMenu.addItem(resources, free, R.drawable.chauffer_green, 1);
                    actionMenu.addItem(resources, busyLabel, R.drawable.chauffer_red, 2);
                    if (app.getSetting("soundstate").equals("mute")) {
                        String sound = app.getLocalizedString(R.string.enable_sound_in_square);
                        actionMenu.addItem(resources, sound, R.drawable.mute, 5);
                    } else {
                        String sound = app.getLocalizedString(R.string.disable_sound_in_square);
                        actionMenu.addItem(resources, sound, R.drawable.sound, 5);
                    }
                }
                String navigator = app.getLocalizedString(R.string.navigator);
                actionMenu.addItem(resources, navigator, R.drawable.navigation, 6);
                int hideSos = app.getIntSetting("hide_sos");
                int showGoHome = app.getIntSetting("show_button_go_home");
                // The SOS item appears only when hide_sos is 1. Its label changes when sosCommand
                // holds anything other than "" or "sos".
                if (hideSos == 1) {
                    String sosCommand = app.getSetting("sosCommand");
                    String sosLabel;
                    if (!sosCommand.equals("") && !sosCommand.equals("sos")) {
                        app.getLocalizedString(R.string.attention);
                        sosLabel = "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c SOS";
                    } else {
                        sosLabel = "SOS";
                    }
                    actionMenu.addItem(resources, sosLabel, R.drawable.sos, 93);
                }
                app.getLocalizedString(R.string.options);
                app.getLocalizedString(R.string.write_to_the_director);
                if (!app.getServerParam("phone_whatsap_support").equals("")) {
                    String label = app.getLocalizedString(R.string.whatsap_support);
                    actionMenu.addItem(resources, label, R.drawable.whatsapp, 98);
                } else if (!app.firmId.equals("560") && !app.firmId.equals("1221")) {
                    String label = app.getLocalizedString(R.string.message_operator);
                    actionMenu.addItem(resources, label, R.drawable.chat32, 98);
                }
                if (!app.getServerParam("phone_telegram_support").equals("")) {
                    String label = app.getLocalizedString(R.string.telegram_support);
                    actionMenu.addItem(resources, label, R.drawable.telegram32, 92);
                }
                if (!app.getServerParam("max_support").trim().equals("")) {
                    String label = app.getLocalizedString(R.string.max_support);
                    actionMenu.addItem(resources, label, R.drawable.max3, 88);
                }
                String goHome = app.getLocalizedString(R.string.go_home);
                if (showGoHome == 1) {
                    actionMenu.addItem(resources, goHome, R.drawable.maps, 91);
                }
                if (!ambulanceMode) {
                    if (!poput) {
                        String label = app.getLocalizedString(R.string.driver_link);
                        actionMenu.addItem(resources, label, R.drawable.driver, 90);
                    }
                    String label = app.getLocalizedString(R.string.client_link);
                    actionMenu.addItem(resources, label, R.drawable.user_gray, 89);
                }
                if (app.getIntSetting("razreshit_ispolzovat_taxometr") == 1) {
                    String start = app.getLocalizedString(R.string.menu_start_calculation);
                    actionMenu.addItem(resources, start, R.drawable.play, 83);
                    // Item 81 reads "next" when the overlay service is in state 0 and there is an
                    // order, and "pause" when there is an order otherwise. Without an order it is
                    // absent.
                    if (app.additionService != null && app.additionService.startCalcPrice == 0 && !app.orderNumber.equals("")) {
                        String next = app.getLocalizedString(R.string.next);
                        actionMenu.addItem(resources, next, R.drawable.play, 81);
                    } else if (!app.orderNumber.equals("")) {
                        String pause = app.getLocalizedString(R.string.menu_pause_taxometr);
                        actionMenu.addItem(resources, pause, R.drawable.pause, 81);
                    }
                    String stop = app.getLocalizedString(R.string.menu_stop_calculation);
                    actionMenu.addItem(resources, stop, R.drawable.stop, 84);
                }
                if (!ambulanceMode) {
                    // Server-defined actions keep their own ids. Id 0 or an empty label is
                    // skipped. In poput mode, labels starting with the fixed word in the check are
                    // also left out.
                    for (int i = 0; i < app.menuActionIds.length; i++) {
                        if (app.menuActionIds[i] != 0 && !app.menuActions[i][0].equals("") && (!poput
                                || !app.menuActions[i][0].trim().toLowerCase().startsWith("\u0432\u0437\u044f\u0442\u044c"))) {
                            actionMenu.addItem(resources, app.menuActions[i][0], R.drawable.info, app.menuActionIds[i]);
                        }
                    }
                }
            }
            String exit = app.getLocalizedString(R.string.exit);
            actionMenu.addItem(resources, exit, R.drawable.exit, 500);
            actionMenu.listener = new MenuItemListener(17, this);
            showDialog(dialogRequestCode);
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /**
     * Blocked takes precedence over pending. While either holds, the restriction overlay replaces
     * the tab bar. While pending, restrictedRefresh runs again after 180000 ms when online or 5000
     * ms when offline.
     */
    public final void updateAccessRestriction() {
        try {
            View root = sidemenu.findViewById(R.id.accessRestrictedContainer);
            if (root != null) {
                boolean blocked = app.isBlocked();
                boolean pending = !blocked && app.isPending();
                View tabs = baseTabHost.getTabWidget();
                if (!blocked && !pending) {
                    root.setVisibility(8);
                    if (tabs != null) {
                        tabs.setVisibility(0);
                    }
                    updateTabWidgetVisibility();
                    uiHandler.removeCallbacks(restrictedRefresh);
                    return;
                }
                TextView title = (TextView) sidemenu.findViewById(R.id.accessRestrictedTitle);
                TextView reason = (TextView) sidemenu.findViewById(R.id.accessRestrictedReason);
                TextView hint = (TextView) sidemenu.findViewById(R.id.accessRestrictedHint);
                if (blocked) {
                    title.setText(app.getLocalizedString(R.string.access_blocked_title));
                    OsmandApplication application = app;
                    // The block reason is read from prefs once and then cached on app.
                    if (application.blockReason == null) {
                        application.blockReason = application.getSetting("block_reason");
                    }
                    reason.setText(application.blockReason);
                } else {
                    title.setText(app.getLocalizedString(R.string.access_pending_title));
                    reason.setText(app.getLocalizedString(R.string.access_pending_text));
                }
                hint.setText(app.getLocalizedString(R.string.access_restricted_hint));
                root.setVisibility(0);
                if (tabs != null) {
                    tabs.setVisibility(8);
                }
                // Removed before any re-posting, so at most one refresh is ever queued.
                uiHandler.removeCallbacks(restrictedRefresh);
                if (pending) {
                    uiHandler.postDelayed(restrictedRefresh, app.isOnline() ? 180000L : 5000L);
                }
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /**
     * The homeRatingTile follows ratingDriverTextView: shown only when that view is VISIBLE (0),
     * and gone otherwise, including when it is INVISIBLE.
     */
    public final void updateRatingTile() {
        try {
            View secondLine = sidemenu.findViewById(R.id.secondLineLinearLayout);
            View ratingDriver = (TextView) sidemenu.findViewById(R.id.ratingDriverTextView);
            if (secondLine != null && ratingDriver != null) {
                View tile = secondLine.findViewWithTag("homeRatingTile");
                if (tile != null) {
                    tile.setVisibility(ratingDriver.getVisibility() == 0 ? 0 : 8);
                    return;
                }
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /**
     * Only builds the tab specs; addTabs adds them. An exception leaves the later specs null and
     * is not logged.
     */
    public final void createTabs() {
        try {
            tabHost = baseTabHost;
            contentLayout = tabHost.getTabContentView();
            Intent intent = new Intent().setClass(this, myPredzakazActivity.class);
            predzakazTab = tabHost.newTabSpec("myPredz").setContent(intent);
            // A non-zero predzakazIcon is kept. Otherwise the red state wins, then a positive
            // count, then black. A non-numeric predzakazCount throws here and aborts the rest of
            // createTabs.
            if (predzakazIcon != 0) {
                predzakazTab.setIndicator(createTabIndicator(tabHost.getContext(), app.predzakazCount, predzakazIcon));
            } else if (app.predzakazState.equals("red")) {
                predzakazIcon = R.drawable.icon_mypredzakaz_config_red;
                predzakazTab.setIndicator(createTabIndicator(tabHost.getContext(), app.predzakazCount, predzakazIcon));
            } else if (Integer.parseInt(app.predzakazCount) > 0) {
                predzakazIcon = R.drawable.icon_mypredzakaz_config;
                predzakazTab.setIndicator(createTabIndicator(tabHost.getContext(), app.predzakazCount, predzakazIcon));
            } else {
                try {
                    predzakazIcon = R.drawable.icon_mypredzakaz_config_black;
                    predzakazTab.setIndicator(createTabIndicator(tabHost.getContext(), app.predzakazCount, predzakazIcon));
                } catch (Exception e) {
                    app.logException(e);
                }
            }
            gprsTab = tabHost.newTabSpec("GPRS").setIndicator(createTabIndicator(tabHost.getContext(), "", R.drawable.icon_gprs_config)).setContent(new Intent().setClass(this, Worksheet.class));
            mapOrdersTab = tabHost.newTabSpec("MapOrders").setIndicator(createTabIndicator(tabHost.getContext(), "0", R.drawable.maps)).setContent(new Intent().setClass(this, MapInfoListOrderActivityOSM.class));
            listOrdersTab = tabHost.newTabSpec("ListOrders").setIndicator(createTabIndicator(tabHost.getContext(), "0", R.drawable.list_gray)).setContent(new Intent().setClass(this, OrdersSquareActivity3.class));
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when the state differs from lastPingState, so repeated "no ping" or "yes ping"
     * calls do nothing. Any other string is just stored as lastPingState.
     */
    public final synchronized void setPingState(String pingState) {
        try {
            if (pingState.equals("no ping") && !lastPingState.equals(pingState)) {
                hideStatusViews();
                System.out.println("tcSet st.equals(no ping)");
                setActive(false);
                String notConnected = getResources().getString(R.string.not_connect);
                // Colour 00FF00 also sets statusColor to "#00FF00", which OnClickButtonSwitch
                // reads.
                setStatus(notConnected, "00FF00");
                app.statusText = "";
                pingImage.setImageResource(R.drawable.ic_ping_disconnected);
                setBannerVisible(false);
                app.updateNotification(R.drawable.circlered2, notConnected);
                if (app.keyString.length() > 0 && app.worksheet != null && app.worksheet.keyText != null) {
                    app.worksheet.keyText.setText(app.keyString);
                }
            } else if (pingState.equals("yes ping") && !lastPingState.equals(pingState)) {
                if (app.mainActivity != null) {
                    showStatusViews();
                }
                hideConnectionBanner();
                boolean s3Active = app.s3Fallback.enabled;
                pingImage.setImageResource(s3Active ? R.drawable.ic_ping_connected_s3 : R.drawable.ic_ping_connected);
                setBannerVisible(s3Active);
                String established = getResources().getString(R.string.connection_is_established);
                String notification = s3Active ? established + " " + getResources().getString(R.string.channel_s3_suffix) : established;
                String keyShow = getResources().getString(R.string.key_show);
                app.updateNotification(R.mipmap.ic_launcher, notification);
                if (app.keyString.length() > 0 && app.worksheet != null && app.worksheet.keyText != null && !app.keyString.contains(keyShow)) {
                    // Shows only the first five characters followed by dots, unless keyString
                    // contains the key_show text.
                    app.worksheet.keyText.setText(app.keyString.substring(0, 5) + "......");
                }
            }
            lastPingState = pingState;
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Lookup order: the active order's phone, then the connection's phone, then the first
     * ";"-separated entry of app.phones. For example, "+7900; +7911" gives "+7900". split always
     * returns at least one element, so the last return is reached only after an exception.
     */
    public final String getOrderPhone() {
        try {
            if (app.clientPhone != null && !app.clientPhone.isEmpty()) {
                return app.clientPhone;
            }
            if (app.connection != null && app.connection.phone != null && !app.connection.phone.isEmpty()) {
                return app.connection.phone;
            }
            String[] phones = app.phones.split(";");
            if (phones.length > 0) {
                return phones[0].trim();
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return app.phones;
    }

    /**
     * client_coord is "(lon,lat)"; for example "(37.62,55.75)" gives lat 55.75 and lon 37.62. The
     * choice dialog is offered only when both values are non-zero and connectionType is not 4.
     * Otherwise, or on a parse error, navigation goes straight to lat/lon.
     */
    public final void navigateWithClientChoice(double lat, double lon, Activity activity) {
        String clientCoord = app.getServerParam("client_coord");
        if (!clientCoord.equals("") && !clientCoord.equals("null") && clientCoord.contains(",") && app.connectionType != 4) {
            try {
                String[] parts = clientCoord.replace("(", "").replace(")", "").split(",");
                double clientLat = Double.parseDouble(parts[1]);
                double clientLon = Double.parseDouble(parts[0]);
                if (clientLat != 0.0 && clientLon != 0.0) {
                    showRouteChoice(lat, lon, clientLat, clientLon, activity);
                    return;
                }
            } catch (Exception e) {
                app.logException(e);
            }
        }
        navigateTo(lat, lon, activity);
    }

    public final void showPermissionRationale(int requestCode, String message) {
        RationaleClickListener positive = new RationaleClickListener(this, requestCode);
        ButtonListener negative = new ButtonListener(24);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(app.worksheet, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        builder.setMessage(message);
        builder.setNegativeButton(app.getLocalizedString(R.string.cancel), negative);
        builder.setPositiveButton("\u041e\u041a", positive);
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        dialog.getButton(-2).setTextColor(getResources().getColor(R.color.telsanix_logo_color));
        dialog.getButton(-1).setTextColor(getResources().getColor(R.color.telsanix_logo_color));
    }

    // In poput mode the tab bar is hidden when at most one tab is visible
    public final void updateTabWidgetVisibility() {
        try {
            if (isPoputMode()) {
                TabWidget tw = baseTabHost.getTabWidget();
                if (tw != null) {
                    int visibleCount = 0;
                    for (int i = 0; i < tw.getChildCount(); i++) {
                        View child = tw.getChildAt(i);
                        if (child != null && child.getVisibility() == 0) {
                            visibleCount++;
                        }
                    }
                    // Only children with visibility 0 count, so tabs hidden by setTabVisibility
                    // are excluded. Outside poput mode the bar is left as it is.
                    tw.setVisibility(visibleCount <= 1 ? 8 : 0);
                    return;
                }
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /**
     * Expects exactly three ":"-separated parts: status text first, then colour. Anything else is
     * ignored.
     */
    public final void setGpsStatus(String text) {
        try {
            String[] parts = text.split(":");
            // Read before setStatus overwrites app.statusText, so the check below compares with
            // the previous status.
            String oldMessage = app.statusText;
            if (parts.length == 3) {
                setStatus(parts[0], parts[1]);
                String gpsOff = getResources().getString(R.string.key_no_gps);
                // The missing-GPS sound plays only on a change to the no-GPS text from a non-empty
                // status that is not the connecting message.
                if (!oldMessage.equals(app.getLocalizedString(R.string.connection) + "...") && parts[0].equals(gpsOff) && !oldMessage.equals(parts[0])
                        && !oldMessage.equals("")) {
                    OsmandApplication application = app;
                    try {
                        if (application.gpsSoundEnabled) {
                            application.playSound("gpsmissing");
                        }
                    } catch (Exception e) {
                        application.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Uses the largest positive whole unit, truncated. For example, 1 day 23 h gives 1 day, 90 min
     * gives 1 hour, and a date in the past gives negative seconds.
     */
    public final String formatTimeLeft(Date date) {
        long dif = date.getTime() - System.currentTimeMillis();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long seconds = unit.toSeconds(dif);
        long days = unit.toDays(dif);
        long hours = unit.toHours(dif);
        long minutes = unit.toMinutes(dif);
        if (days > 0L) {
            return days + " " + app.getLocalizedString(R.string.days);
        }
        if (hours > 0L) {
            return hours + " " + app.getLocalizedString(R.string.huors);
        }
        if (minutes > 0L) {
            return minutes + " " + app.getLocalizedString(R.string.minutes);
        }
        return seconds + " " + app.getLocalizedString(R.string.seconds);
    }

    public final TabHost.TabSpec createSquareTabSpec() {
        return tabHost.newTabSpec("TabSquare").setIndicator(createTabIndicator(tabHost.getContext(), "0", R.drawable.icon_predzakaz_config_black)).setContent(new Intent().setClass(this, SquareActivity.class));
    }

    public final void hideStatusViews() {
        try {
            boardIdText.setVisibility(8);
            actionMenuButton.setVisibility(8);
            switchButton.setVisibility(8);
            ((LinearLayout) sidemenu.findViewById(R.id.secondLineLinearLayout)).setVisibility(8);
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public void OnClickButtonSwitch(View v) {
        // "#00FF00" in any case is treated as free, so the click sets busy. Any other colour,
        // including "#", sets free.
        if (app.statusColor.toUpperCase().equals("#00FF00")) {
            setBusyStatus();
            return;
        }
        setFreeStatus();
    }

    public void OnClickExit(View v) {
        if (sidemenu.closeMenu()) {
            app.exitApp();
        }
    }

    public void OnClickOptions(View v) {
        if (sidemenu.closeMenu() && app.isOnline()) {
            new OptionsDialog(null, app);
        }
    }

    public final void hideConnectionBanner() {
        try {
            // Nothing changes unless both the banner and its text view were found.
            if (connectionBanner != null) {
                TextView bannerText = connectionBannerText;
                if (bannerText != null) {
                    bannerText.setText("");
                    View button = channelButton;
                    if (button != null) {
                        button.setVisibility(8);
                    }
                    connectionBanner.setVisibility(8);
                    return;
                }
            }
        } catch (Exception e) {
            if (app != null) {
                app.logException(e);
            }
        }
    }

    public final void setupBottomSheet() {
        View bottomSheet = (LinearLayout) sidemenu.findViewById(R.id.bottom_sheet);
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet starts with a peek of 10% of the screen height.
        setPeekHeight(0.1F);
        bottomSheet.setOnTouchListener(new MultiTouchListener(2, this));
        View arrowImage = (ImageView) sidemenu.findViewById(R.id.imageViewArrow);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.move);
        BottomSheetBehavior behavior = this.bottomSheetBehavior;
        ArrowCallback callback = new ArrowCallback(this, animation);
        // Replace any previously registered sheet callbacks with this one
        behavior.setBottomSheetCallback(callback);
        arrowImage.startAnimation(animation);
    }

    public final void hideBottomSheet() {
        ((LinearLayout) sidemenu.findViewById(R.id.bottom_sheet)).setVisibility(8);
    }

    /**
     * Cached after the first call made with app set. While app is null it returns false without
     * caching.
     */
    public final boolean isPoputMode() {
        if (poputMode == null) {
            if (app == null) {
                return false;
            }
            poputMode = "telsanix.poputd".equals(app.getPackageName());
        }
        return poputMode;
    }

    /**
     * mode matters only when the overlay service exists: then an offline app reconnects only for
     * mode 3. Without the service, the location service and AdditionService are started and an
     * offline app connects. Nothing happens while app.connecting is true.
     */
    public final void startConnection(int mode) {
        try {
            // Reset before the login check so an earlier credential failure does not block this
            // attempt.
            app.credentialsError = false;
            app.autoConnect = true;
            if (app.needsLogin(true)) {
                app.showLogin(this);
            } else {
                try {
                    if (app.isInternetAvailable()) {
                        if (!app.connecting) {
                            if (app.additionService != null) {
                                if (!app.isOnline() && mode == 3) {
                                    app.connect();
                                }
                                app.keepAlive = true;
                            } else {
                                app.startLocationService();
                                ContextCompat.startForegroundService(this, new Intent(getApplicationContext(), AdditionService.class));
                                if (!app.isOnline()) {
                                    app.connect();
                                }
                                app.keepAlive = true;
                            }
                        }
                    } else {
                        String title = getResources().getString(R.string.internet_connection_is_disabled);
                        String message = getResources().getString(R.string.program_must_enable_internet);
                        app.showMessage(this, title, message);
                    }
                } catch (Exception e) {
                    app.logException(e);
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    // Replaces plain URL spans with spans handled by the app
    public final void setLinkText(TextView tv, Spanned spanned) {
        if (!(spanned instanceof Spannable)) {
            tv.setText(spanned);
            return;
        }
        Spannable spannable = (Spannable) spanned;
        int length = spanned.length();
        for (URLSpan urlSpan : spannable.getSpans(0, length, URLSpan.class)) {
            String url = urlSpan.getURL().trim();
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            // The span range is kept, and the URL is trimmed. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            spannable.setSpan(new LinkClickableSpan(this, url), start, end, 33);
        }
        tv.setText(spannable);
        tv.setTextColor(ContextCompat.getColor(this, R.color.home_text_primary));
    }

    public final void loadMessages(String request) {
        // Requires login; otherwise only an alert is shown.
        if (app.loggedIn) {
            String text = app.getLocalizedString(R.string.download_the_list_of_messages);
            app.showMessage(app.mainActivity, text);
            OsmandApplication application = app;
            AppBackgroundTask task = new AppBackgroundTask(0);
            new Handler();
            task.message = "";
            task.app = application;
            task.squareName = request;
            task.start();
            return;
        }
        String title = app.getLocalizedString(R.string.attention);
        String text = app.getLocalizedString(R.string.first_you_need_to_connect);
        app.showMessage(this, title, text);
    }

    /**
     * Only request 1534 is handled. If helper.C accepts every denied permission, the rationale is
     * shown. The first permission it rejects opens the app settings dialog with code 16061
     * instead.
     */
    public final void onPermissionsDenied(List perms, int requestCode) {
        if (requestCode == 1534) {
            PermissionHelper helper = PermissionHelper.newInstance(this);
            Iterator iterator = perms.iterator();
            do {
                if (!iterator.hasNext()) {
                    showPermissionRationale(1534, app.getLocalizedString(R.string.permission_camera_rationale));
                    return;
                }
            } while (helper.shouldShowRequestPermissionRationale((String) iterator.next()));
            // TextUtils.isEmpty(null) is always true, so each text is the default resource.
            String rationale = TextUtils.isEmpty(null) ? getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? getString(R.string.title_settings_dialog) : null;
            String positive = TextUtils.isEmpty(null) ? getString(android.R.string.ok) : null;
            String negative = TextUtils.isEmpty(null) ? getString(android.R.string.cancel) : null;
            AppSettingsDialog settingsDialog = new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title)
                    .setPositiveButton(positive).setNegativeButton(negative).setRequestCode(16061).build();
            Intent intent = new Intent(this, AppSettingsDialogHolderActivity.class);
            intent.putExtra("extra_app_settings", settingsDialog);
            Activity host = this;
            if (host != null) {
                host.startActivityForResult(intent, 16061);
                return;
            }
        }
    }

    /**
     * Tries the store app's scheme first. Without a handler it uses the same path on the store's
     * web catalog, and if that fails too it is logged.
     */
    public final void openStoreListing() {
        String marketUrl = "rustore://apps.rustore.ru/app/" + app.getPackageName();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUrl)));
            return;
        } catch (ActivityNotFoundException e) {
            String fallbackUrl = marketUrl.replace("rustore://apps.rustore.ru/app", "https://www.rustore.ru/catalog/app");
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
            } catch (ActivityNotFoundException ex) {
                app.logException(ex);
            }
            return;
        }
    }

    public final void updateS3Status() {
        try {
            // The channel block reason is shared by both status views
            String status = app.s3Fallback.offState;
            int statusId;
            if ("no_store".equals(status)) {
                statusId = R.string.s3_status_no_store;
            } else if ("no_links".equals(status)) {
                statusId = R.string.s3_status_no_links;
            } else if ("low_funds".equals(status)) {
                statusId = R.string.s3_status_low_funds;
            } else {
                // Any other status, including null, hides both views.
                statusId = 0;
            }
            TextView[] views = {dialogS3Status, bannerS3Status};
            for (int i = 0; i < 2; i++) {
                TextView view = views[i];
                if (view != null) {
                    if (statusId == 0) {
                        view.setVisibility(8);
                    } else {
                        view.setText(statusId);
                        view.setVisibility(0);
                    }
                }
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /**
     * Requests camera and audio together with code 113 only when no rationale is due for either. Otherwise
     * it shows the rationale snackbar on the worksheet, if there is one.
     */
    /** The time picked on the worksheet (WorksheetDialogListener): with the picked date, into the worksheet's calendar. */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        Worksheet ws = app.worksheet;
        DatePicker date = ws.datePicker.getDatePicker();
        ws.calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), hour, minute);
    }

    public final void requestCameraPermissions() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
            ActivityCompat.requestPermissions(app.mainActivity, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 113);
            return;
        }
        if (app.worksheet != null) {
            Worksheet mainActivity = app.worksheet;
            View rootView = mainActivity.findViewById(R.id.main_activity_view);
            Snackbar bar = Snackbar.make(rootView, rootView.getResources().getText(R.string.permission_camera_rationale), -2);
            WorksheetClickListener2 listener = new WorksheetClickListener2(mainActivity, 6);
            bar.setAction(bar.getContext().getText(R.string.ok), listener);
            TextView tv = (TextView) bar.getView().findViewById(R.id.snackbar_text);
            if (tv != null) {
                tv.setMaxLines(10);
                tv.setTextSize(2, 20.0F);
            }
            bar.show();
        }
    }

    /**
     * Re-applies state kept on app to freshly created views. It must run after onCreate has found
     * those views.
     */
    public final void restoreState() {
        try {
            if (app.pendingCameraUrl.length() > 0) {
                try {
                    app.orderDialogHelper.handleOrderMessage(app.pendingCameraUrl, app.pendingCameraTitle, app.pendingCameraData, "", "");
                } catch (Exception e) {
                    app.logException(e);
                }
            }
            // Read as: a connect was requested and the connection is missing or not connected.
            if (app.connectRequested && (app.connection != null && !app.connection.connected || app.connection == null)) {
                showConnectingMessage();
            }
            int length = app.balanceText.length();
            if (length > 0) {
                updateBalance(app.balanceText, false);
            }
            if (app.boardId.length() > 0) {
                setBoardId(app.boardId);
                String boardId = app.boardId;
            }
            updateConnectionState();
            if (app.gpsStatusText.length() > 0) {
                setGpsStatus(app.gpsStatusText);
            }
            if (app.connection != null) {
                if (app.loggedIn && app.connection.connected) {
                    setActive(true);
                    setRating(app.rating);
                } else if (app.isOnline()) {
                    getResources().getString(R.string.go_on_line);
                } else if (!app.connection.connected && !app.connection.thread.isAlive()) {
                    getResources().getString(R.string.con_nect);
                } else if (!app.connection.connected && app.connection.thread.isAlive()) {
                    showLoadingDialog(inviteMessage);
                    getResources().getString(R.string.connecting);
                } else if (app.connection.connection != null && app.connection.connected && app.autoConnect) {
                    showLoadingDialog(determiningCoordsText);
                    getResources().getString(R.string.go_on_line);
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public void accessInfoOnClick(View v) {
        startActivity(new Intent(this, WebViewActivity.class));
    }

    @Override
    public final void attachBaseContext(Context base) {
        // mainActivity is set before super, so it is already available while the context is
        // wrapped and before onCreate runs.
        OsmandApplication application = (OsmandApplication) base.getApplicationContext();
        application.mainActivity = this;
        super.attachBaseContext(application.wrapContext(base));
    }

    /**
     * Shows "accuracy/count", e.g. "12/7". When the listener reports chip state 2 and spoofing,
     * the spoofed-chip text is shown in red instead.
     */
    public final synchronized void updateSatellites(String accuracy, String satelliteCount) {
        String sputnik;
        boolean chipSpoofed;
        try {
            int showSecond = app.getIntSetting("show_second_line");
            String gpsPrefix = app.getLocalizedString(R.string.satellite);
            sputnik = accuracy + "/" + satelliteCount;
            NetworkLocationConfig provider = app.locationConfig;
            if (provider != null) {
                NetworkLocationConfig listener = app.locationConfig;
                listener.refreshOptions();
                chipSpoofed = listener.mode == 2 && app.locationConfig.isSpoofed();
            } else {
                chipSpoofed = false;
            }
            if (chipSpoofed) {
                sputnik = app.getLocalizedString(R.string.gnss_spoofed_chip);
            }
            if (showSecond == 0) {
                satelliteLine.setVisibility(0);
                satelliteLine.setText(gpsPrefix + ":" + sputnik);
            } else {
                satelliteLine.setVisibility(8);
            }
            TextView value = this.satelliteValue;
            if (value != null) {
                // The original colours are saved once, so a later non-spoofed update can restore
                // them.
                if (satelliteDefaultColors == null) {
                    satelliteDefaultColors = value.getTextColors();
                }
                this.satelliteValue.setText(sputnik);
                if (chipSpoofed) {
                    this.satelliteValue.setTextColor(Color.parseColor("#E53935"));
                } else {
                    this.satelliteValue.setTextColor(satelliteDefaultColors);
                }
            }
            if (app.gpsIndicator == null) {
                return;
            }
        } catch (Exception e) {
            app.logException(e);
            return;
        }
        // An unparsable count counts as 0. The indicator gets a good-fix flag only when not
        // spoofed and at least one satellite is reported.
        int satellites = 0;
        try {
            try {
                satellites = Integer.parseInt(satelliteCount.trim());
            } catch (Exception ignore) {
            }
            app.gpsIndicator.setSatellites(sputnik, !chipSpoofed && satellites > 0);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public void balanceDriverOnClick(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("action", "pay");
        startActivity(intent);
    }

    public void balanceOnClick(View v) {
        Sidemenu menu = sidemenu;
        if (menu != null && menu.closeMenu()) {
            try {
                // The single-thread executor is shut down in onDestroy. A click after that is
                // rejected and ignored.
                executor.execute(new BalanceRunnable(this, 3));
            } catch (RejectedExecutionException e) {
            }
        }
    }

    public void buttonActionMenuOnClick(View v) {
        showSideMenuActions();
    }

    public void buttonBusy(View v) {
        setBusyStatus();
    }

    public void buttonFree(View v) {
        setFreeStatus();
    }

    public void buttonRecordOnClick(View v) {
        try {
            Intent learnIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            learnIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            if (learnIntent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, getString(R.string.attention), 0).show();
                return;
            }
            // 46031 is matched in onActivityResult, which puts the first recognized phrase into
            // editInput.
            startActivityForResult(learnIntent, 46031);
            return;
        } catch (Exception e) {
            app.logException(e);
            Toast.makeText(this, getString(R.string.attention), 0).show();
            return;
        }
    }

    public final void selectTab(String name) {
        try {
            // MapOrders is never selected in poput mode, in line with setTabVisibility hiding it
            // there.
            if ("MapOrders".equals(name) && isPoputMode()) {
                return;
            }
            tabHost.setCurrentTabByTag(name);
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public void chatOnClick(View v) {
        if (sidemenu.closeMenu()) {
            startActivity(new Intent().setClass(this, ChatBetweenDriversActivity.class));
        }
    }

    public void createOrderOnClick(View v) {
        if (sidemenu.closeMenu()) {
            startActivity(new Intent().setClass(this, CreateOrderActivity.class));
        }
    }

    public final void showAppVersion() {
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            if (packageInfo != null) {
                ((TextView) sidemenu.findViewById(R.id.version))
                        .setText(app.getLocalizedString(R.string.version) + " " + packageInfo.versionName);
                return;
            }
            return;
        } catch (PackageManager.NameNotFoundException e) {
            app.logException(e);
            return;
        }
    }

    // When the GPRS tab is hidden, switches to the first visible tab or exits
    public final void selectFirstVisibleTab() {
        try {
            if (tabHost != null) {
                OsmandApplication application = app;
                JSONObject indexes = this.tabIndexes;
                int firstVisible = -1;
                int gprsIndex;
                try {
                    gprsIndex = indexes.getInt("GPRS");
                } catch (JSONException e) {
                    application.logMissingKey("GPRS", indexes);
                    gprsIndex = -1;
                } catch (Exception e) {
                    application.logException(e);
                    gprsIndex = -1;
                }
                // Acts only when GPRS is known, sits at index 0 and is GONE (8). The search starts
                // at index 1. With no other visible tab, nothing changes.
                if (gprsIndex >= 0 && baseTabHost.getTabWidget().getChildTabViewAt(gprsIndex).getVisibility() == 8 && gprsIndex == 0) {
                    int childCount = baseTabHost.getTabWidget().getChildCount();
                    for (int i = 1; i < childCount; i++) {
                        if (baseTabHost.getTabWidget().getChildTabViewAt(i).getVisibility() == 0) {
                            firstVisible = i;
                            break;
                        }
                    }
                    if (firstVisible >= 0) {
                        tabHost.getCurrentTab();
                        app.getSetting("skip_exit_after_webview_back");
                        int currentTab = tabHost.getCurrentTab();
                        Object emptyTag = "";
                        // When already on that tab, a skip_exit_after_webview_back of "true" is
                        // consumed and the tab kept. Without it, the app exits.
                        if (currentTab != firstVisible) {
                            if ("true".equals(app.getSetting("skip_exit_after_webview_back"))) {
                                app.putSetting("skip_exit_after_webview_back", "false");
                            }
                            tabHost.setCurrentTab(firstVisible);
                            View tabView = baseTabHost.getTabWidget().getChildTabViewAt(firstVisible);
                            Objects.toString(tabView != null ? tabView.getTag() : emptyTag);
                            return;
                        }
                        if ("true".equals(app.getSetting("skip_exit_after_webview_back"))) {
                            app.putSetting("skip_exit_after_webview_back", "false");
                            tabHost.setCurrentTab(firstVisible);
                            View tabView = baseTabHost.getTabWidget().getChildTabViewAt(firstVisible);
                            Objects.toString(tabView != null ? tabView.getTag() : emptyTag);
                            return;
                        }
                        app.exitApp();
                    }
                    return;
                }
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public final void setSatelliteTileVisible(boolean visible) {
        try {
            View value = this.satelliteValue;
            // Toggles the whole tile, meaning the value's parent.
            if (value != null && value.getParent() instanceof View) {
                ((View) this.satelliteValue.getParent()).setVisibility(visible ? 0 : 8);
                return;
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public final void setChatCount(String count) {
        try {
            String label = app.getLocalizedString(R.string.chat_s_voditelem);
            // "0" shows the bare label, while "3" gives the label followed by " (3)".
            if (count.equals("0")) {
                chatText.setText(label);
                return;
            }
            chatText.setText(label + " (" + count + ")");
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public final void setGprsIcon(String status) {
        try {
            if (status.equals("star")) {
                setFirstTabIndicator(tabHost, app.boardId, R.drawable.icon_gprs_config_star);
                return;
            }
            setFirstTabIndicator(tabHost, app.boardId, R.drawable.icon_gprs_config);
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public void historyOnClick(View v) {
        if (sidemenu.closeMenu()) {
            startActivity(new Intent().setClass(this, HistoryActivity.class));
        }
    }

    /**
     * The red state wins over a positive count. A non-numeric predzakazCount is logged and the
     * icon stays unchanged.
     */
    public final void updatePredzakazIcon(String status) {
        try {
            if (status.equals("red")) {
                res.getDrawable(R.drawable.icon_mypredzakaz_config_red);
                predzakazIcon = R.drawable.icon_mypredzakaz_config_red;
            } else if (Integer.parseInt(app.predzakazCount) > 0) {
                res.getDrawable(R.drawable.icon_mypredzakaz_config);
                predzakazIcon = R.drawable.icon_mypredzakaz_config;
            } else {
                res.getDrawable(R.drawable.icon_mypredzakaz_config_black);
                predzakazIcon = R.drawable.icon_mypredzakaz_config_black;
            }
            setTabIndicator(tabHost, predzakazTab.getTag(), String.valueOf(app.predzakazCount), predzakazIcon);
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public void infoOnClick(View v) {
        if (sidemenu.closeMenu()) {
            startActivity(new Intent(this, WebViewActivity.class));
        }
    }

    /**
     * app.setWorking is called first in both directions. false also clears the status and resets
     * the GPS indicator.
     */
    public final void setActive(boolean active) {
        try {
            app.setWorking(active);
            if (active) {
                showStatusViews();
                return;
            }
            actionMenuButton.setVisibility(8);
            switchButton.setVisibility(8);
            boardIdText.setVisibility(8);
            clearStatus();
            pingImage.setImageResource(R.drawable.ic_ping_disconnected);
            if (app.gpsIndicator != null) {
                app.gpsIndicator.reset();
            } else {
                app.clearGpsStatus();
            }
            hideStatusViews();
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public final void setBoardId(String boardId) {
        String label = app.getLocalizedString(R.string.id);
        boardIdText.setText(label + ":" + boardId);
        TabHost host = tabHost;
        synchronized (this) {
            try {
                // The first tab's label is the board id, synchronized on this like the other tab
                // updates.
                ((TextView) host.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tabsText)).setText(boardId);
            } catch (Exception e) {
                app.logException(e);
            }
        }
    }

    public final void setRating(String rating) {
        TextView ratingDriver = (TextView) sidemenu.findViewById(R.id.ratingDriverTextView);
        if (app.getIntSetting("hide_rating_button") == 0) {
            View ratingView = this.ratingText;
            if (ratingView != null) {
                ratingView.setVisibility(0);
                this.ratingText.setText(rating);
            }
            if (ratingDriver != null) {
                ratingDriver.setVisibility(0);
                TextView captionView = (TextView) sidemenu.findViewById(R.id.ratingCaption);
                String trimmed;
                // null is shown as empty text. Anything not in rating/queue form is shown trimmed
                // with the plain caption. With hide_rating_button non-zero, only the hidden text
                // view is updated.
                if (rating == null) {
                    trimmed = "";
                } else {
                    trimmed = rating.trim();
                }
                // Rating with queue position, e.g. "R: 22 Q: 8"
                Matcher matcher = Pattern.compile("^R:\\s*(\\S+)\\s+Q:\\s*(\\S+)$").matcher(trimmed);
                if (matcher.matches()) {
                    ratingDriver.setText(matcher.group(1) + " \u00b7 " + matcher.group(2));
                    if (captionView != null) {
                        captionView.setText(R.string.home_rating_queue_caption);
                    }
                } else {
                    ratingDriver.setText(trimmed);
                    if (captionView != null) {
                        captionView.setText(R.string.home_rating_caption);
                    }
                }
            }
        } else {
            View ratingView = this.ratingText;
            if (ratingView != null) {
                ratingView.setVisibility(8);
                this.ratingText.setText(rating);
            }
        }
        updateRatingTile();
    }

    public void listOrderOnClick(View v) {
        sidemenu.closeMenu();
    }

    /**
     * A credential error overrides the online state. Offline with a connect request shows
     * "connection..." and the connecting message. Offline without one clears the status.
     */
    public final synchronized void updateConnectionState() {
        try {
            if (!app.credentialsError) {
                if (!app.isOnline()) {
                    if (app.connectRequested) {
                        String connection = app.getLocalizedString(R.string.connection);
                        setPingState("no ping");
                        setStatus(connection + "...", "FF0000");
                        app.updateNotification(R.drawable.circlered2, connection + "...");
                        app.mainActivity.showConnectingMessage();
                    } else {
                        setPingState("no ping");
                        setStatus("", "FF0000");
                        app.updateNotification(R.drawable.circlered2, "");
                        app.hideConnectingMessage();
                    }
                } else if (app.isOnline()) {
                    setPingState("yes ping");
                    app.updateNotification(R.drawable.circlegreen2, "");
                    app.hideConnectingMessage();
                }
            } else {
                String credentials = app.getLocalizedString(R.string.credentials);
                setStatus(credentials, "FF0000");
                app.updateNotification(R.drawable.circlered2, credentials);
                app.hideConnectingMessage();
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public void mapOnClick(View v) {
        if (sidemenu.closeMenu()) {
            startActivity(new Intent().setClass(this, MapWithDrivers.class));
        }
    }

    public void marketOnClick(View v) {
        if (sidemenu.closeMenu()) {
            if (app.loggedIn) {
                new DownloadTask(app);
                return;
            }
            String title = app.getLocalizedString(R.string.attention);
            String text = app.getLocalizedString(R.string.first_you_need_to_connect);
            app.showMessage(app.mainActivity, title, text);
        }
    }

    public void menuUpdateOnClick(View v) {
        Sidemenu menu = sidemenu;
        if (menu != null && menu.closeMenu()) {
            openStoreListing();
        }
    }

    /**
     * "transfer" (trimmed, any case) forces list mode, saves it to
     * show_list_orders_instead_squares_new, and hides chat and info. Any other value reads
     * listOrdersMode back from that param. Tabs are changed only once addTabs has filled
     * tabIndexes.
     */
    public final void applyTransportMode(String mode) {
        boolean transfer = "transfer".equalsIgnoreCase(mode == null ? "" : mode.trim());
        if (transfer) {
            chatItem.setVisibility(8);
            if (infoItem != null) {
                infoItem.setVisibility(8);
            }
            app.listOrdersMode = 1;
            app.putSetting("show_list_orders_instead_squares_new", String.valueOf(1));
            try {
                if (tabIndexes != null) {
                    setTabVisibility(8, "TabSquare");
                    setTabVisibility(0, "ListOrders");
                    return;
                }
            } catch (Exception e) {
                app.logException(e);
            }
        } else {
            if (app.getIntSetting("show_chat_tab") != 0 && !app.driverLogin.contains("000000000")) {
                chatItem.setVisibility(0);
            }
            app.listOrdersMode = app.getIntSetting("show_list_orders_instead_squares_new");
            if (infoItem != null) {
                infoItem.setVisibility(0);
            }
            try {
                if (tabIndexes != null) {
                    setTabVisibility(app.isSquareTabHidden() ? 8 : 0, "TabSquare");
                    setTabVisibility(app.listOrdersMode != 1 ? 8 : 0, "ListOrders");
                    return;
                }
            } catch (Exception e) {
                app.logException(e);
            }
        }
    }

    /**
     * For "uz" and for languages starting with "az", a fixed set of server status words is shown
     * through localized strings. app.lastStatus and app.statusText keep the server text exactly as
     * received.
     */
    public final synchronized void setStatus(String newStatus, String color) {
        try {
            String status;
            if (OsmandApplication.getLanguage().equals("uz")) {
                if (newStatus.equals("\u0413\u041e\u0422\u041e\u0412")) {
                    status = app.getLocalizedString(R.string.key_gotov);
                } else if (newStatus.equals("\u041e\u0421\u041c\u041e\u0422\u0420")) {
                    status = app.getLocalizedString(R.string.key_osmotr);
                } else if (newStatus.equals("\u0421\u0412\u041e\u0411\u041e\u0414\u0415\u041d")) {
                    status = app.getLocalizedString(R.string.free);
                } else if (newStatus.equals("\u0417\u0410\u041d\u042f\u0422")) {
                    status = app.getLocalizedString(R.string.busy);
                } else if (newStatus.toLowerCase().equals("\u043d\u0435\u0442 GPS")) {
                    status = app.getLocalizedString(R.string.key_no_gps);
                } else {
                    status = newStatus;
                }
            } else if (OsmandApplication.getLanguage().startsWith("az")) {
                if (newStatus.equals("\u0413\u041e\u0422\u041e\u0412")) {
                    status = app.getLocalizedString(R.string.key_gotov);
                } else if (newStatus.equals("\u041e\u0421\u041c\u041e\u0422\u0420")) {
                    status = app.getLocalizedString(R.string.key_osmotr);
                } else if (newStatus.equals("\u0421\u0412\u041e\u0411\u041e\u0414\u0415\u041d")) {
                    status = app.getLocalizedString(R.string.free);
                } else if (newStatus.equals("\u0417\u0410\u041d\u042f\u0422")) {
                    status = app.getLocalizedString(R.string.busy);
                } else if (newStatus.toLowerCase().equals("\u043d\u0435\u0442 GPS")) {
                    status = app.getLocalizedString(R.string.key_no_gps);
                } else {
                    status = newStatus;
                }
            } else {
                status = newStatus;
            }
            setStatusText(status);
            app.lastStatus = newStatus;
            app.statusText = newStatus;
            // Stored with "#" even when color is empty, which gives "#". OnClickButtonSwitch
            // compares this value with "#00FF00".
            app.statusColor = "#" + color;
            if (!color.equals("")) {
                statusView.setTextColor(Color.parseColor("#".concat(color)));
                if (app.worksheet != null && app.worksheet.hasPendingOrder()) {
                    // Rendered again after the colour change because setStatusText tints the
                    // camera icon with the view's current text colour.
                    setStatusText(lastStatusText);
                }
            }
        } catch (Exception e) {
            app.logException(e);
            return;
        }
        try {
            // Landscape drops the chip background because the text is laid out vertically there.
            if (getResources().getConfiguration().orientation == 2) {
                statusView.setBackground(null);
            } else {
                statusView.setBackgroundResource(R.drawable.bg_status_chip);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Request codes: 1888 is a photo result for the worksheet, 432 asks for camera permissions
     * again, 46031 is speech input, 3456 with result 1 is a power-save refusal, 1404 is the
     * overlay permission, and 1534 shows the camera rationale again unless cancelled.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1888) {
            if (app.worksheet != null) {
                app.worksheet.onPhotoResult(data, resultCode);
                return;
            }
        } else {
            if (requestCode == 432) {
                requestCameraPermissions();
                Toast.makeText(this, "requestCode == 432 resultCode:" + resultCode, 1).show();
                return;
            }
            if (requestCode == 46031) {
                // -1 is RESULT_OK. The first phrase replaces the input and the cursor moves to the
                // end.
                if (resultCode == -1 && data != null && app.inputView != null) {
                    List results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                    EditText itemText = (EditText) app.inputView.findViewById(R.id.editInput);
                    if (results != null && !results.isEmpty() && itemText != null) {
                        itemText.setText((CharSequence) results.get(0));
                        itemText.setSelection(itemText.getText().length());
                        return;
                    }
                }
            } else {
                if (requestCode == 3456 && resultCode == 1) {
                    Dialog dialog = currentDialog;
                    // The restriction dialog is not stacked on top of a startup dialog that is
                    // still showing.
                    if (dialog == null || !dialog.isShowing()) {
                        powerSaveHelper.showBackgroundRestrictedDialog(this);
                    }
                    app.logMessage("PowerSaveMode otkaz requestCode:" + requestCode + " resultCode:" + resultCode);
                    return;
                }
                SidemenuSampleActivity self = app.mainActivity;
                if (requestCode == 1404 && Settings.canDrawOverlays(this) && app.additionService != null) {
                    app.additionService.updateOverlayVisibility(true);
                }
                if (requestCode == 1534 && resultCode != 0) {
                    showPermissionRationale(1534, app.getLocalizedString(R.string.permission_camera_rationale));
                }
            }
        }
    }

    /**
     * The skip flag turns one back press into a return to the main tab. Otherwise the exit prompt
     * appears only when not in reserve and without an order. With an order, the order message wins
     * over the reserve message.
     */
    @Override
    public final void onBackPressed() {
        try {
            if ("true".equals(app.getSetting("skip_exit_after_webview_back"))) {
                app.putSetting("skip_exit_after_webview_back", "false");
                app.openMainTab();
                return;
            }
            String keyReserve = app.getLocalizedString(R.string.key_reserve);
            if (!app.statusText.equals(keyReserve) && !app.hasOrder) {
                String title = app.getLocalizedString(R.string.exit);
                String message = app.getLocalizedString(R.string.exit_from_the_program);
                app.showExitDialog(app.mainActivity, title, message);
                return;
            }
            if (app.hasOrder) {
                String title = app.getLocalizedString(R.string.error);
                String message = app.getLocalizedString(R.string.you_have_an_order);
                app.showMessage(app.mainActivity, title, message);
                return;
            }
            if (app.statusText.equals(keyReserve)) {
                String title = app.getLocalizedString(R.string.error);
                String message = app.getLocalizedString(R.string.you_are_in_reserve);
                app.showMessage(app.mainActivity, title, message);
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public void onClickBackSideMenu(View view) {
        app.openMainTab();
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == 1) {
                setFreeStatus();
            } else if (item.getItemId() == 2) {
                setBusyStatus();
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // app and mainActivity are set first, because everything below uses them.
        app = (OsmandApplication) getApplication();
        app.mainActivity = this;
        app.sidemenuActivity = this;
        updateProgress = (ProgressBar) sidemenu.findViewById(R.id.update_progress);
        ViewModelStore store = getViewModelStore();
        if (this.defaultFactory == null) {
            Application application = getApplication();
            this.defaultFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        ViewModelProvider.Factory factory = this.defaultFactory;
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        Class modelClass = AppUpdateViewModel.class;
        String className = modelClass.getCanonicalName();
        // Local and anonymous classes have no name, so no key can be built for them.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the default-key prefix followed by the class name.
        AppUpdateViewModel model = (AppUpdateViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);
        updateViewModel = model;
        (model.updateManager = RuStoreAppUpdateManagerFactory.INSTANCE.create(this)).getAppUpdateInfo()
                .addOnSuccessListener(new UpdateInfoListener(model)).addOnFailureListener(new UpdateInfoListener(model));
        updateViewModel.updateState.observe(this, new UpdateEventListener(this, 0));
        updateViewModel.updateEvent.observe(this, new UpdateEventListener(this, 1));
        // Landscape (2) has its own layout, and both layouts must define every id looked up below.
        if (getResources().getConfiguration().orientation == 2) {
            setContentView(R.layout.mainsmslayout3_h);
        } else {
            setContentView(R.layout.mainsmslayout3);
        }
        OsmandApplication.setupActivity(this);
        LinearLayout mainView = (LinearLayout) sidemenu.findViewById(R.id.main_activity_view);
        InsetsListener insetsListener = new InsetsListener(26);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
        try {
            app.applyLocale();
            setBehindContentView(getLayoutInflater().inflate(R.layout.main2, null));
            View menuContent = sidemenu.findViewById(R.id.main_menu_content);
            if (menuContent != null) {
                ViewCompat.setOnApplyWindowInsetsListener(menuContent, new InsetsListener(27));
                ViewCompat.requestApplyInsets(menuContent);
            }
            res = getResources();
            balanceLine = (TextView) sidemenu.findViewById(R.id.textViewidTopLeft2);
            this.ratingText = (TextView) sidemenu.findViewById(R.id.TextViewRating);
            satelliteLine = (TextView) sidemenu.findViewById(R.id.TextViewSputnik);
            int fontSize;
            try {
                // Menu font size comes from prefs, "22" by default. The tile values use 4 less,
                // which is 18 by default.
                fontSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                        .getString(getString(R.string.pref_fontSizeMenu), "22"));
            } catch (Exception e) {
                app.logException(e);
                fontSize = 22;
            }
            TextView rating = this.ratingText;
            float textSize = fontSize;
            rating.setTextSize(textSize);
            balanceLine.setTextSize(textSize);
            satelliteLine.setTextSize(textSize);
            TextView ratingDriver = (TextView) sidemenu.findViewById(R.id.ratingDriverTextView);
            satelliteValue = (TextView) sidemenu.findViewById(R.id.sputnikTextView);
            balanceValue = (TextView) sidemenu.findViewById(R.id.balanceDriverTextView);
            float smallSize = fontSize - 4;
            TextSizeUtils.setSize(ratingDriver, smallSize);
            TextSizeUtils.setSize(balanceValue, smallSize);
            TextSizeUtils.setSize(satelliteValue, smallSize);
            (boardIdText = (TextView) sidemenu.findViewById(R.id.idbort)).setSelected(true);
            boardIdText.setTextSize(textSize);
            pingImage = (ImageView) sidemenu.findViewById(R.id.textViewidTopRight2);
            OsmandApplication application = app;
            PowerSaveHelper helper = new PowerSaveHelper();
            helper.lastDialogTimeMillis = 0L;
            helper.appContext = application;
            powerSaveHelper = helper;
            ambulanceMode = app.getServerParam("firm_type").equals("ambulance");
            updateSecondLineViews();
            ((ImageView) sidemenu.findViewById(R.id.backMenu)).setOnClickListener(new MenuClickListener(this, 0));
            statusView = (TextView) sidemenu.findViewById(R.id.textViewStatus);
            if (getResources().getConfiguration().orientation != 2) {
                statusView.setTextSize(textSize);
            }
            connectionBanner = sidemenu.findViewById(R.id.connectionBannerContainer);
            TextView bannerText = (TextView) sidemenu.findViewById(R.id.channelBannerText);
            channelBannerText = bannerText;
            if (bannerText != null) {
                bannerText.setOnClickListener(new BannerClickListener(this, 2));
            }
            panelController = new PanelController(this);
            connectionBannerText = (TextView) sidemenu.findViewById(R.id.connectionBannerText);
            channelButton = (TextView) sidemenu.findViewById(R.id.connectionBannerChannelButton);
            bannerS3Status = (TextView) sidemenu.findViewById(R.id.connectionBannerS3Status);
            actionMenuButton = (ImageView) sidemenu.findViewById(R.id.ImageButtonActionMenu);
            switchButton = (ImageView) sidemenu.findViewById(R.id.ImageButtonSwitch);
            // In poput mode the status view keeps its space (INVISIBLE, 4), while the switch is
            // removed.
            if (isPoputMode()) {
                statusView.setVisibility(4);
                switchButton.setVisibility(8);
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.home_header_top));
            OsmandApplication.applyTheme(this);
            statusView.setOnClickListener(new MenuClickListener(this, 2));
            determiningCoordsText = getResources().getString(R.string.determine_the_coordinates);
            LinearLayout menuLayout = (LinearLayout) sidemenu.findViewById(R.id.main_menu_content);
            this.mapItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuMaptItem);
            chatItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuChatItem);
            this.infoItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuInformation);
            listOrderItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuListOrderItem);
            balanceItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuBalance);
            createOrderItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuCreateOrderItem);
            this.mapItem.setVisibility(8);
            chatItem.setVisibility(8);
            listOrderItem.setVisibility(8);
            createOrderItem.setVisibility(8);
            TextView listOrderText = (TextView) sidemenu.findViewById(R.id.sidemenuListOrderTextView);
            marketItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuMarket);
            registrationItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuDriverRegistration);
            optionsAutoItem = (LinearLayout) sidemenu.findViewById(R.id.sidemenuOptionsAuto);
            if (ambulanceMode) {
                if (infoItem != null) {
                    infoItem.setVisibility(8);
                }
                marketItem.setVisibility(8);
                registrationItem.setVisibility(8);
                optionsAutoItem.setVisibility(8);
            }
            if (isPoputMode()) {
                registrationItem.setVisibility(8);
                optionsAutoItem.setVisibility(8);
            }
            // Logins containing these digit runs hide the market item, except in test mode.
            if ((app.driverLogin.contains("79990000000") || app.driverLogin.contains("000000000")) && !app.testMode) {
                marketItem.setVisibility(8);
            }
            ((ImageView) sidemenu.findViewById(R.id.textViewidTopRight2)).setOnClickListener(new MenuClickListener(this, 3));
            chatText = (TextView) sidemenu.findViewById(R.id.sidemenuChatTextView);
            // One fifth of the screen width, e.g. 1080 px gives 216 px.
            int behindOffset = Math.round(app.getDisplayMetrics(this).widthPixels / 5);
            sidemenu.setBehindOffset(behindOffset);
            sidemenu.setScrollScale(0.5F);
            // An empty VmPolicy builder enables no VM checks and replaces any policy set earlier.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            // createTabs must come before addTabs. addTabs must fill tabIndexes before the count
            // and icon updates below, or those are logged and skipped.
            createTabs();
            addTabs();
            updateAccessRestriction();
            setSquareCount(app.squareOrderCount);
            updatePredzakazIcon("");
            setOrderCount(app.orders.size());
            String photo = app.getServerParam("photo_driver");
            if (!photo.equals("")) {
                TaskRunnable2 photoTask = new TaskRunnable2(22, this, photo, false);
                new Thread(photoTask).start();
            }
            updateSatellites("0", "0");
            String notificationText = getIntent().getStringExtra("text_notification");
            boolean fromChat = getIntent().getBooleanExtra("chat", false);
            // A notification text is shown as an alert unless the intent came from chat. A missing
            // title falls back to app_name2.
            if (notificationText != null && !fromChat) {
                String notificationTitle = getIntent().getStringExtra("title_notification");
                if (notificationTitle == null) {
                    String appName = getResources().getString(R.string.app_name2);
                    app.showMessage(app.mainActivity, appName, notificationText);
                } else {
                    app.showMessage(app.mainActivity, notificationTitle, notificationText);
                }
            }
            Context applicationContext = getApplicationContext();
            Context context = applicationContext == null ? this : applicationContext;
            reviewManager = ReviewManagerFactory.create(context);
            // && binds first, so "79990000000" hides chat even in test mode, while the all-zero
            // run does so only outside it.
            if (app.driverLogin.contains("79990000000") || app.driverLogin.contains("000000000") && !app.testMode) {
                chatItem.setVisibility(8);
            }
            showAppVersion();
            setupBottomSheet();
            restoreState();
            // Runs last, so its tab changes apply to tabs that already exist.
            applyTransportMode(app.getSetting("sposob_peredvigenia"));
        } catch (Exception e) {
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only the current action-menu id builds a dialog. Older ids go to the default handling.
        if (id == dialogRequestCode) {
            return actionMenu.createDialog("Menu Title");
        }
        return super.onCreateDialog(id);
    }

    @Override
    public final void onDestroy() {
        uiHandler.removeCallbacks(restrictedRefresh);
        app.hideProgressDialog();
        app.hideConnectingMessage();
        PanelController controller = panelController;
        // Pending panel callbacks and the queue are dropped before destruction, so nothing queued
        // runs afterwards.
        if (controller != null) {
            ((Handler) controller.handler).removeCallbacks((TaggedRunnable) controller.pending);
            ((ArrayDeque) controller.queue).clear();
            controller.current = null;
        }
        super.onDestroy();
        // After shutdown, balanceOnClick submissions are rejected.
        executor.shutdown();
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
        app.hideProgressDialog();
        app.hideConnectingMessage();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 113 is the camera-plus-audio request from requestCameraPermissions, asked in that order,
        // so grantResults[0] is camera and [1] is audio. 1131 is camera alone, for a photo. 1534
        // is passed to EasyPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Arrays.toString(grantResults);
        if (requestCode != 113) {
            if (requestCode != 1131) {
                if (requestCode == 1534) {
                    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                    return;
                }
            } else if (grantResults.length > 0 && grantResults[0] == 0) {
                if (app.worksheet != null) {
                    app.worksheet.takePhoto();
                    return;
                }
            } else {
                app.showNotice(2, app.getLocalizedString(R.string.notice_no_camera_permission));
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    showPermissionRationale(432, app.getLocalizedString(R.string.permission_camera_rationale));
                    return;
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == 0) {
            if (grantResults.length == 2 && grantResults[1] == 0) {
                // Both audio and camera granted: open the camera web view
                OrderDialogHelper cameraHelper = app.orderDialogHelper;
                OsmandApplication helperApp = cameraHelper.app;
                Context mainContext = helperApp.mainActivity;
                // Both permissions are checked again through PackageManager, where 0 means
                // granted. Each check shows its own notice.
                int audioPermission = mainContext.getPackageManager()
                        .checkPermission("android.permission.RECORD_AUDIO", mainContext.getPackageName());
                Boolean audioGranted;
                if (audioPermission != 0) {
                    helperApp.showNotice(2, helperApp.getLocalizedString(R.string.notice_no_audio_permission));
                    audioGranted = Boolean.FALSE;
                } else if (audioPermission == 0) {
                    helperApp.showNotice(1, helperApp.getLocalizedString(R.string.notice_has_audio_permission));
                    audioGranted = Boolean.TRUE;
                } else {
                    audioGranted = Boolean.FALSE;
                }
                if (audioGranted) {
                    Context cameraContext = helperApp.mainActivity;
                    int cameraPermission = cameraContext.getPackageManager()
                            .checkPermission("android.permission.CAMERA", cameraContext.getPackageName());
                    Boolean cameraGranted;
                    if (cameraPermission != 0) {
                        helperApp.showNotice(2, helperApp.getLocalizedString(R.string.notice_no_camera_permission));
                        cameraGranted = Boolean.FALSE;
                    } else if (cameraPermission == 0) {
                        helperApp.showNotice(1, helperApp.getLocalizedString(R.string.notice_has_camera_permission));
                        cameraGranted = Boolean.TRUE;
                    } else {
                        cameraGranted = Boolean.FALSE;
                    }
                    if (cameraGranted) {
                        // Any previous camera web view is finished before a new one starts.
                        Activity previous = WebViewActivityCamera.instance;
                        if (previous != null) {
                            previous.finish();
                        }
                        Intent intent = new Intent(helperApp, WebViewActivityCamera.class);
                        // setFlags first replaces all flags with reorder-to-front (0x20000).
                        // New-task (0x10000000) and clear-top (0x4000000) are then added.
                        intent.setFlags(131072);
                        intent.addFlags(268435456);
                        intent.addFlags(67108864);
                        intent.putExtra("url", cameraHelper.pendingUrl);
                        helperApp.mainActivity.startActivity(intent);
                        return;
                    }
                    helperApp.showNotice(2, helperApp.getLocalizedString(R.string.notice_grant_camera_permission));
                    return;
                }
                helperApp.showNotice(2, helperApp.getLocalizedString(R.string.notice_grant_audio_permission));
                return;
            }
            // Camera granted but audio refused.
            app.showNotice(2, app.getLocalizedString(R.string.notice_no_audio_permission));
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
                showPermissionRationale(432, app.getLocalizedString(R.string.permission_camera_rationale));
                return;
            }
        } else {
            app.showNotice(2, app.getLocalizedString(R.string.notice_no_camera_permission));
            if (!EasyPermissions.permissionPermanentlyDenied(this, "android.permission.CAMERA")) {
                showPermissionRationale(432, app.getLocalizedString(R.string.permission_camera_rationale));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean oppoAcknowledged = false;
        paused = false;
        updateAccessRestriction();
        // Panels queued while paused are shown once the controller is ready, in queue order, then
        // the queue is cleared. Each entry is an Object[] of {String text, Integer}.
        ArrayList pending = pendingPanels;
        PanelController controller = panelController;
        if (controller != null && controller.isReady() && !pending.isEmpty()) {
            int size = pending.size();
            int i = 0;
            while (i < size) {
                Object item = pending.get(i);
                i++;
                Object[] arr = (Object[]) item;
                PanelController current = panelController;
                String text = (String) arr[0];
                current.show((Integer) arr[1], text);
            }
            pending.clear();
        }
        // Notification 1111 is cancelled whenever the activity resumes; failures are ignored.
        OsmandApplication application = app;
        try {
            ((NotificationManager) application.getSystemService("notification")).cancel(1111);
        } catch (Exception ignored) {
        }
        // A pending background pop-up check runs again, and the failure pref is reset to "false".
        if (application.bgPopupPending) {
            BackgroundPopupHelper.recheck(this, true);
            application.putSetting("bg_popup_failed", "false");
        }
        if (app.additionService != null) {
            app.additionService.updateOverlayVisibility(false);
        }
        Dialog dialog = currentDialog;
        restrictionCheck: {
            // A startup dialog is still showing. If offline, a connection is tried unless
            // AttestHelper.checkRestriction returns 2. When PowerSaveHelper.isOppoDevice() is true
            // and the oppo_bg_unrestricted_ack pref is not "true", nothing is tried.
            if (dialog != null && dialog.isShowing()) {
                if (!app.isOnline()) {
                    PowerSaveHelper helper = this.powerSaveHelper;
                    if (!"telsanix.poputd".equals(getPackageName())) {
                        if (PowerSaveHelper.isOppoDevice()) {
                            try {
                                oppoAcknowledged = "true".equalsIgnoreCase(helper.appContext.getSetting("oppo_bg_unrestricted_ack"));
                            } catch (Exception e) {
                            }
                            if (!oppoAcknowledged) {
                                break restrictionCheck;
                            }
                        }
                        if (AttestHelper.getBackgroundRestrictionStatus(this, getPackageName()) != 2) {
                            startConnection(-1);
                        }
                    } else {
                        startConnection(-1);
                    }
                }
            } else {
                // No dialog is showing, so the startup chain restarts from step 0.
                dialogStep = 0;
                showPendingDialogs();
            }
        }
        // The client chat reopens for id_order_tek when the pref is "chat" and there is no live
        // instance. The pref is cleared after launch, so this happens once.
        if (app.getSetting("chat_client").equals("chat")) {
            ChatClientActivity chatActivity = ChatClientActivity.instance;
            if (chatActivity == null || chatActivity.isFinishing()) {
                String orderId = app.getServerParam("id_order_tek");
                Intent intent = new Intent(app.mainActivity, ChatClientActivity.class);
                intent.putExtra("id_order", orderId);
                app.mainActivity.startActivity(intent);
                app.putSetting("chat_client", "");
            }
        }
    }

    public final void setStatusText(String text) {
        if (statusView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        // Stored before formatting so setStatus can render the same text again.
        lastStatusText = text;
        // In landscape the status is written vertically, one character per line
        if (getResources().getConfiguration().orientation == 2 && text.length() > 0) {
            // Whitespace is dropped; for example, "ON LINE" becomes "O\nN\nL\nI\nN\nE".
            StringBuilder sb = new StringBuilder(text.length() * 2);
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (!Character.isWhitespace(ch)) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(ch);
                }
            }
            statusView.setText(sb.toString());
            return;
        }
        if (app.worksheet != null && app.worksheet.hasPendingOrder() && text.length() > 0) {
            TextView view = statusView;
            view.setText(MessageTextUtils.prependIcon(this, text, R.drawable.ic_ws_camera, view.getCurrentTextColor()));
            return;
        }
        statusView.setText(text);
    }

    /**
     * This click only installs a new listener on the ping image. The action happens on later
     * clicks.
     */
    public void pingButtonOnClick(View v) {
        ((ImageView) sidemenu.findViewById(R.id.textViewidTopRight2)).setOnClickListener(new MenuClickListener(this, 1));
    }

    public void poputBannerOnClick(View v) {
        Sidemenu menu = sidemenu;
        if (menu != null && menu.closeMenu()) {
            try {
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("rustore://apps.rustore.ru/app/telsanix.poputd")));
                return;
            } catch (ActivityNotFoundException e) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://www.rustore.ru/catalog/app/telsanix.poputd")));
                    return;
                } catch (ActivityNotFoundException e1) {
                    app.logException(e1);
                    return;
                }
            }
        }
    }

    public final synchronized void setSquareCount(int count) {
        try {
            // Any positive count uses the highlighted icon; zero or less uses the black one.
            if (count > 0) {
                setTabIndicator(tabHost, "TabSquare", String.valueOf(count), R.drawable.icon_predzakaz_config);
            } else {
                setTabIndicator(tabHost, "TabSquare", String.valueOf(count), R.drawable.icon_predzakaz_config_black);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public final synchronized void setOrderCount(int count) {
        try {
            // Each badge is updated only while its tab is in use.
            if (app.getIntSetting("show_tab_map_orders") == 1) {
                if (count > 0) {
                    setTabIndicator(tabHost, "MapOrders", String.valueOf(count), R.drawable.maps2);
                } else {
                    setTabIndicator(tabHost, "MapOrders", String.valueOf(count), R.drawable.maps);
                }
            }
            if (app.listOrdersMode == 1) {
                if (count > 0) {
                    setTabIndicator(tabHost, "ListOrders", String.valueOf(count), R.drawable.list);
                } else {
                    setTabIndicator(tabHost, "ListOrders", String.valueOf(count), R.drawable.list_gray);
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public void ratingDriverOnClick(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("action", "rating_history");
        startActivity(intent);
    }

    public void registrationOnClick(View v) {
        if (sidemenu.closeMenu()) {
            app.openRegistration();
        }
    }

    public final synchronized void setFirstTabIndicator(TabHost host, String text, int iconId) {
        try {
            View indicatorTab = host.getTabWidget().getChildTabViewAt(0);
            ((ImageView) indicatorTab.findViewById(R.id.tabsImage)).setImageResource(iconId);
            ((TextView) indicatorTab.findViewById(R.id.tabsText)).setText(text);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public void settingsOnClick(View v) {
        if (sidemenu.closeMenu()) {
            Intent intent = new Intent();
            intent.setClass(app.mainActivity, SettingsActivity.class);
            startActivity(intent);
        }
    }

    public void sputnikOnClick(View v) {
        try {
            Intent sputnik = new Intent();
            sputnik.setPackage("com.chartcross.gpstest");
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(sputnik, 0);
            sputnik.setAction("android.intent.action.SEND");
            if (list != null && list.size() != 0) {
                try {
                    Intent launchIntent = getPackageManager()
                            .getLaunchIntentForPackage("com.chartcross.gpstest");
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    app.logException(e);
                }
            } else {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(app.getMarketUrl("com.chartcross.gpstest"))));
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public final synchronized void setTabIndicator(TabHost host, String tag, String text, int iconId) {
        try {
            OsmandApplication application = app;
            JSONObject indexes = this.tabIndexes;
            int index;
            try {
                index = indexes.getInt(tag);
            } catch (JSONException e) {
                application.logMissingKey(tag, indexes);
                index = -1;
            } catch (Exception e) {
                application.logException(e);
                index = -1;
            }
            // A tag missing from tabIndexes is logged and nothing changes.
            if (index >= 0) {
                View indicatorTab = host.getTabWidget().getChildTabViewAt(index);
                ((ImageView) indicatorTab.findViewById(R.id.tabsImage)).setImageResource(iconId);
                ((TextView) indicatorTab.findViewById(R.id.tabsText)).setText(text);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * MapOrders is forced GONE in poput mode. The tab's parent gets the same visibility when it is
     * not the widget itself.
     */
    public final synchronized void setTabVisibility(int visibility, String tag) {
        try {
            if ("MapOrders".equals(tag) && isPoputMode()) {
                visibility = 8;
            }
            OsmandApplication application = app;
            JSONObject indexes = this.tabIndexes;
            int index;
            try {
                index = indexes.getInt(tag);
            } catch (JSONException e) {
                application.logMissingKey(tag, indexes);
                index = -1;
            } catch (Exception e) {
                application.logException(e);
                index = -1;
            }
            if (index >= 0) {
                TabWidget tw = baseTabHost.getTabWidget();
                View tab = tw.getChildTabViewAt(index);
                if (tab == null) {
                    tab = tw.getChildAt(index);
                }
                if (tab != null) {
                    tab.setVisibility(visibility);
                    ViewParent holder = tab.getParent();
                    if (holder instanceof View && holder != tw) {
                        ((View) holder).setVisibility(visibility);
                    }
                }
                tw.getChildCount();
                // If the current tab was just hidden, the first visible tab is selected. With none
                // visible, the selection stays.
                if (tabHost != null) {
                    int currentTab = tabHost.getCurrentTab();
                    View currentView = tw.getChildTabViewAt(currentTab);
                    if (currentView == null) {
                        currentView = tw.getChildAt(currentTab);
                    }
                    // If the current tab got hidden, switch to the first visible one
                    if (currentView == null || currentView.getVisibility() != 0) {
                        int childCount = tw.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = tw.getChildTabViewAt(i);
                            if (child == null) {
                                child = tw.getChildAt(i);
                            }
                            if (child != null && child.getVisibility() == 0) {
                                tabHost.setCurrentTab(i);
                                tabHost.invalidate();
                                break;
                            }
                        }
                    }
                }
            } else {
                Objects.toString(this.tabIndexes);
            }
            // Runs on every call so the bar hides in poput mode once at most one tab remains
            // visible.
            updateTabWidgetVisibility();
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /** A tap on the collapsed sheet: its peek moves (animated) to the given share of the screen height. */
    public final void animateTo(float ratio) {
        peekRatio = ratio;
        bottomSheetBehavior.setPeekHeight((int) (getResources().getDisplayMetrics().heightPixels * ratio), true);
    }

    public final void setPeekHeight(float ratio) {
        peekRatio = ratio;
        // Truncated to whole pixels: 0.1 of 2000 px gives 200 px. The ratio is kept in peekRatio.
        int lowerHeight = (int) (getResources().getDisplayMetrics().heightPixels * ratio);
        bottomSheetBehavior.setPeekHeight(lowerHeight);
    }

    public final void setupChannelButton(TextView channelButtonView) {
        if (channelButtonView == null) {
            return;
        }
        try {
            S3Links s3 = AppEventsHelper.loadCachedConfig(app);
            // Shown only with a cached config that is enabled, a positive price and a loader flag
            // other than "yes". Otherwise it is GONE.
            if (s3 != null && s3.enabled && !(s3.price <= 0.0)) {
                OsmandApplication application = app;
                Intrinsics.checkNotNullParameter(application, "app");
                if (!ReportFactory.getLoaderFlag(application).equals("yes")) {
                    channelButtonView.setText(getString(R.string.s3_loader_enable, ReportFactory.formatSum(s3.price), app.currency));
                    channelButtonView.setVisibility(0);
                    channelButtonView.setOnClickListener(new ChannelClickListener(this, 1, channelButtonView));
                    return;
                }
            }
            channelButtonView.setVisibility(8);
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public final void showLoadingDialog(String msg) {
        try {
            // With maxim_button_style 1 and an active order, the invite message goes to the banner
            // instead of a dialog. Other messages always use the dialog.
            if (app.getIntSetting("maxim_button_style") == 1 && msg.equals(inviteMessage) && !app.orderNumber.equals("")) {
                showConnectionBanner(msg);
                return;
            }
            View view = getLayoutInflater().inflate(R.layout.dialog_loading_link, null);
            Dialog dialog = new Dialog(this, R.style.ModernLoadingDialog);
            dialog.setContentView(view);
            // Not cancelable. The back key is handled by DialogKeyListener.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Window animations are disabled
                window.setWindowAnimations(0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Gravity 17 centres the window, and -1 makes it MATCH_PARENT in both directions.
                lp.gravity = 17;
                lp.width = -1;
                lp.height = -1;
                window.setAttributes(lp);
            }
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.loader);
            if (progress != null && progress.getIndeterminateDrawable() != null) {
                progress.getIndeterminateDrawable()
                        .setColorFilter(getResources().getColor(R.color.telsanix_logo_color), PorterDuff.Mode.SRC_IN);
            }
            TextView tvMessage = (TextView) view.findViewById(R.id.message);
            if (tvMessage != null) {
                setLinkText(tvMessage, Html.fromHtml(msg, 0));
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Only the invite message gets the channel button and the S3 status. dialogS3Status is
            // pointed at this dialog's view so updateS3Status reaches it.
            if (msg.equals(inviteMessage)) {
                setupChannelButton((TextView) view.findViewById(R.id.enableChannelButton));
                dialogS3Status = (TextView) view.findViewById(R.id.s3StatusText);
                updateS3Status();
            }
            if (app != null) {
                // showConnectingMessage checks app.loadingDialog to avoid building a second dialog
                // while this one shows.
                app.loadingDialog = dialog;
            }
            dialog.setOnKeyListener(new DialogKeyListener(this, msg));
            // Never shown on a finishing or destroyed activity, which would fail to attach the
            // window.
            if (!isFinishing() && !isDestroyed()) {
                dialog.show();
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    /** The status bar takes the header's colour again (the orders' map tab opens or shows an order). */
    public final void updateSystemBars() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.home_header_top));
    }

    public final void showStatusViews() {
        try {
            if (app.loggedIn) {
                // The views are looked up again rather than taken from the fields. Nothing happens
                // unless logged in.
                actionMenuButton = (ImageView) sidemenu.findViewById(R.id.ImageButtonActionMenu);
                switchButton = (ImageView) sidemenu.findViewById(R.id.ImageButtonSwitch);
                boardIdText = (TextView) sidemenu.findViewById(R.id.idbort);
                actionMenuButton.setVisibility(0);
                switchButton.setVisibility(isPoputMode() ? 8 : 0);
                boardIdText.setVisibility(0);
                updateSecondLineViews();
                // soundOnConnect 1 unmutes and saves soundstate "on".
                if (app.soundOnConnect == 1) {
                    app.muted = false;
                    app.putSetting("soundstate", "on");
                    return;
                }
            }
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public final void showConnectingMessage() {
        // Because of operator precedence, with no loading dialog the message is always built. With
        // one, it is built only when that dialog is not showing and connectionType is not 4.
        if (app.loadingDialog == null || !app.loadingDialog.isShowing() && app.connectionType != 4) {
            String connecting = getResources().getString(R.string.connecting_to_a);
            String target;
            try {
                if (app.s3Fallback.enabled) {
                    Resources resources = getResources();
                    S3Storage storage = (S3Storage) app.s3Fallback.storage;
                    String name;
                    if (storage == null) {
                        name = "";
                    } else {
                        name = storage.name;
                    }
                    target = resources.getString(R.string.channel_s3_server, name.isEmpty() ? "s3" : name);
                } else {
                    target = getOrderPhone();
                    // Mask the middle of a long phone number
                    if (target != null && target.length() > 13) {
                        // Keeps the first 3 and last 10 characters and stars the rest. For
                        // example, a 16-character number becomes 3 characters, "***", then 10
                        // characters.
                        String head = target.substring(0, 3);
                        String tail = target.substring(target.length() - 10);
                        target = head + new String(new char[target.length() - 13]).replace('\0', '*') + tail;
                    }
                }
            } catch (Exception e) {
                app.logException(e);
                target = "";
            }
            String botUrl = app.getServerParam("max_bot_driver_url");
            if (!botUrl.equals("")) {
                JSONObject object = new JSONObject();
                try {
                    object.put("f", app.firmId);
                    object.put("s", app.getServerParam("slugba_id"));
                    object.put("p", app.getPackageName());
                    object.put("d", 1);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Flag 8 selects the URL-safe Base64 alphabet, since the payload goes into the
                // start= parameter.
                String payload = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), 8);
                String link = ("<a href='" + botUrl.trim() + "?start=" + payload +
                        "'>\u041f\u0415\u0420\u0415\u0419\u0422\u0418 \u0412 MAX \u0411\u041e\u0422</a>");
                StringBuilder builder = new StringBuilder(connecting).append(" ");
                builder.append(app.serverName).append(" ").append(target).append(" ");
                inviteMessage = builder.append(link).toString();
            } else {
                inviteMessage = connecting + " " + app.serverName + " " + target;
            }
            // Same rule as in showLoadingDialog: with maxim_button_style 1 and an active order,
            // the banner is used instead of the dialog.
            if (app.getIntSetting("maxim_button_style") == 1 && !app.orderNumber.equals("")) {
                showConnectionBanner(inviteMessage);
            } else {
                showLoadingDialog(inviteMessage);
            }
        }
    }

    public final void setBannerVisible(boolean visible) {
        try {
            if (channelBannerText != null) {
                // The text is refreshed before the banner is made visible.
                if (visible) {
                    updateS3Banner();
                }
                channelBannerText.setVisibility(visible ? 0 : 8);
                return;
            }
        } catch (Exception e) {
            if (app != null) {
                app.logException(e);
            }
        }
    }

    public final void showUpdateDialog(String title, String message, String apkName, Activity activity, String packageName) {
        try {
            app.logMessage("CreateDialogUpdateYandex1 ");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String download = app.getLocalizedString(R.string.download);
            String no = app.getLocalizedString(R.string.no);
            // The telsanix.driver1 package gets an upper-cased message, a download button and one
            // store button. Other packages get a title and two store buttons.
            if (app.getPackageName().equals("telsanix.driver1")) {
                builder.setMessage(message.toUpperCase()).setCancelable(false)
                        .setPositiveButton(download, new PermissionDialogListener2(this, apkName, activity))
                        .setNeutralButton("Play Market", new PackageClickListener(this, packageName, 0)).setNegativeButton(no, new ButtonListener(21));
            } else {
                builder.setTitle(title).setMessage(message).setCancelable(false)
                        .setPositiveButton("RuStore", new PackageClickListener(this, packageName, 2))
                        .setNeutralButton("Google Play", new PackageClickListener(this, packageName, 1)).setNegativeButton(no, new ButtonListener(22));
            }
            app.hideProgressDialog();
            app.logMessage("CreateDialogUpdateYandex2 ");
            app.updateDialog = builder.create();
            app.updateDialog.show();
            // Tinted after show(), since getButton returns null before the dialog is shown.
            app.updateDialog.getButton(-2).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            app.updateDialog.getButton(-1).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            app.updateDialog.getButton(-3).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            return;
        } catch (Exception e) {
            app.logException(e);
            app.logMessage("CreateDialogUpdateYandex Exception ");
            return;
        }
    }

    public final void showConnectionBanner(String msg) {
        try {
            if (connectionBanner != null && connectionBannerText != null && !isFinishing() && !isDestroyed()) {
                if (app != null) {
                    app.hideConnectingMessage();
                }
                Spanned spanned = Html.fromHtml(msg, 0);
                setLinkText(connectionBannerText, spanned);
                connectionBannerText.setMovementMethod(LinkMovementMethod.getInstance());
                setupChannelButton(channelButton);
                updateS3Status();
                connectionBanner.setVisibility(0);
                return;
            }
        } catch (Exception e) {
            if (app != null) {
                app.logException(e);
            }
        }
    }

    public final void showForbiddenAppDialog(String title, String message, String packageNameToDelete) {
        try {
            app.hideConnectingMessage();
            app.hideProgressDialog();
            // The session is reset before the dialog. The dialog is not cancelable, so the user
            // must choose delete or cancel.
            app.resetSession();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
            String delStr = getResources().getString(R.string.delete);
            String cancelStr = getResources().getString(R.string.cancel);
            builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(delStr, new PackageClickListener(this, packageNameToDelete, 3))
                    .setNegativeButton(cancelStr, new ButtonListener(23));
            AlertDialog alert = builder.create();
            alert.show();
            alert.getButton(-2).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            alert.getButton(-1).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            return;
        } catch (Exception e) {
            app.logException(e);
            return;
        }
    }

    public final void showRouteChoice(double lat, double lon, double clientLat, double clientLon, Activity activity) {
        try {
            String title = app.getLocalizedString(R.string.navigate_route_choice_title);
            String[] options = {app.getLocalizedString(R.string.navigate_to_address), app.getLocalizedString(R.string.navigate_to_client)};
            String cancelStr = app.getLocalizedString(R.string.cancel);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
            builder.setTitle(title).setItems(options, new RouteChoiceListener(this, lat, lon, activity, clientLat, clientLon)).setNegativeButton(cancelStr, new ButtonListener(20))
                    .setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
            alert.getButton(-2).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
            return;
        } catch (Exception e) {
            app.logException(e);
            // Any failure falls back to navigating straight to the address.
            navigateTo(lat, lon, activity);
            return;
        }
    }

    /** Server parameters (a "params" line): kept as settings, then the screen shows them (the GPRS tab while there is a current order, the block). */
    public final void applyServerData(String data) {
        try {
            JSONObject params = new JSONObject(data);
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                app.putSetting(key, params.getString(key));
            }
            app.blockReason = app.getSetting("block_reason");
            setTabVisibility(app.orderNumber.equals("") ? 8 : 0, "GPRS");
            updateSideMenuItems();
            updateSecondLineViews();
            updateTabWidgetVisibility();
            updateAccessRestriction();
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /** Squares ("squares" line: add:/upd:/del: lines): to the square tab; the tab shows how many orders wait in them. */
    public final void showSquares(String data) {
        SquareActivity squares = app.squareActivity;
        if (squares != null)
            squares.processSquareMessage(data);
        int count = 0;
        for (String line : data.split("#")) {
            String[] fields = line.split(";");
            if (!line.startsWith("del:") && fields.length > 1)
                count += (int) app.toDouble(fields[1].split("/")[0]);
        }
        app.squareOrderCount = count;
        setSquareCount(count);
    }

    /** The driver's pre-orders (a JSON array): kept in the device's list, their number on the pre-order tab. */
    public final void applyPreOrders(String data) {
        try {
            JSONArray orders = new JSONArray(data.trim().isEmpty() ? "[]" : data);
            app.getDbAdapter().saveServerPreOrders(orders);
            app.predzakazCount = String.valueOf(orders.length());
            updatePredzakazIcon(app.predzakazState);
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
