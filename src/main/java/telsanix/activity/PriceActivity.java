/*
 * Shows the final cost of a finished trip and its breakdown, then tells the server when the driver
 * leaves the screen. onCreate registers the instance as app.priceActivity and reads app.priceData,
 * where item 0 is the order text holding the cost and item 1 a "route;tariff" string whose halves
 * are kept in routeInfo and tariffInfo. onBackPressed, also reached from the OK button, sends a
 * "02:" message built from the route part while connected. onDestroy drops the registration.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import unnamed.Tariff;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class PriceActivity extends Activity {

    OsmandApplication app;
    private TextView priceView;
    private TextView detailsView;
    public Button okButton;
    String routeInfo;
    String tariffInfo;
    Handler handler = new Handler();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.price);
        app = (OsmandApplication) getApplication();
        app.priceActivity = this;
        OsmandApplication.updateStatusBar();

        priceView = (TextView) findViewById(R.id.price);
        detailsView = (TextView) findViewById(R.id.rasshifrovka);
        okButton = (Button) findViewById(R.id.buttonOK);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            int screen_width = metrics.widthPixels;
            TableRow.LayoutParams param = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
            );
            Resources r = getResources();
            // Margins are 10dp left and right and 5dp top and bottom, converted to pixels for this
            // display's density.
            int px_param_h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
            int px_param_v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics());
            param.setMargins(px_param_h, px_param_v, px_param_h, px_param_v);

            okButton.setLayoutParams(param);
            // Width is the screen width minus both side margins; at 720 px wide with 20 px margins
            // the button is 680 px.
            okButton.setWidth(screen_width - px_param_h * 2);
            String orderInfo = app.priceData[0];
            String driver = app.priceData[1];
            String[] priceInfo = app.priceData;
            try {
                if (orderInfo != null) {
                    String s = "0";
                    String searchStr = app.getLocalizedString(R.string.the_final_cost_of_the_trip).toLowerCase();
                    String[] res;
                    // The localized label is lowercased but the order text is not, so a label
                    // written in another case falls back to "итого:". Without either marker res
                    // has one item, s stays "0", and the whole text goes to the breakdown.
                    if (orderInfo.contains(searchStr)) {
                        res = orderInfo.split(searchStr);
                    } else {
                        res = orderInfo.split("итого:");
                    }
                    // With no currency set the cost is the first word after the marker, so " 150
                    // руб" gives "150"; otherwise only the currency text is removed from the
                    // remainder, leaving any spaces around it.
                    if (res != null && res.length > 1) {

                        if (app.currency.equals("")) {
                            s = res[1].trim().split(" ")[0];
                            Tariff tariff = new Tariff(app);

                        } else {
                            s = res[1].replace(app.currency, "");

                        }
                    }
                    // A "sum" extra in the launching intent takes precedence over the parsed cost.
                    String response = getIntent().getStringExtra("sum");
                    if(response != null){
                        priceView.setText(response);
                    }else {
                        priceView.setText(s);
                    }
                    detailsView.setText(formatLines(res[0]));
                    // A driver string without ";" throws here, and the catch below then also skips
                    // deactivating the order tracker.
                    String[] order = driver.split(";");
                    routeInfo = order[0];
                    tariffInfo = order[1];
                }
                if (app.orderTracker != null) {
                    app.orderTracker.setActive(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if parsing failed; a null mainActivity is absorbed by the outer catch.
            app.mainActivity.updateNetworkStatus("gprs");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Puts each "&"-separated part of the breakdown on its own line
    private static String formatLines(String s) {

        // For "a&b" this returns "a\nb\n", with a trailing newline; text without "&" comes back
        // unchanged.
        String[] ss = s.split("&");
        try {
            if (ss.length <= 1) {
                return s;
            }
            String ret = "";
            for (int i = 0; i < ss.length; i++) {
                ret += ss[i] + '\n';
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public void onBackPressed() {
        try {
            String val = routeInfo;
            // Given "N:123", this sends "02:123". A null routeInfo or a value without ":" sends
            // "02:next zakaz".
            String[] orderNumber = val != null && val.contains(":") ? val.split(":") : null;
            if (app != null) {
                if (app.connection != null && app.isConnected()) {
                    if (orderNumber != null) {
                        // Only this branch clears currentOrder.details; the "next zakaz" branch
                        // leaves it as it was.
                        app.connection.send(app.messageEncoder.encode("02:" + orderNumber[1]));
                        if (app.currentOrder != null) {
                            app.currentOrder.details = "";
                        }
                    } else {
                        app.connection.send(app.messageEncoder.encode("02:next zakaz"));
                    }
                } else {
                    app.showMessage(app.getLocalizedString(R.string.error), app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost), this);
                    return;
                }
            } else {
                // Without the application object nothing is sent and the screen is finished, and
                // super.onBackPressed below still runs.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every branch but the lost connection, where the screen stays for another try.
        super.onBackPressed();
    }

    public void buttonOK(View v) {
        // Takes a View, the form of a layout click handler, and sends the same server message as
        // the back key, including staying on screen when disconnected.
        onBackPressed();
    }

    public void onResume() {
        super.onResume();

    }

    public void onDestroy() {
        // Cleared only if still registered here, so an older price screen's destruction does not
        // unregister a newer one.
        if (app != null && app.priceActivity == this) {
            app.priceActivity = null;
        }
        super.onDestroy();
    }

}
