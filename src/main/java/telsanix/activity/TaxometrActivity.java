/*
 * Shows a running taximeter's fare breakdown by reading numeric fields of the shared application
 * object and writing them, computed or formatted, into text views. onCreate binds the views,
 * labels the tariff rates and schedules a PeriodicRefreshTask on a Timer, while refreshDisplay
 * does the arithmetic and visibility switching whenever the activity is not paused. Options menu
 * items start, pause or resume, and end a calculation. Starting goes through fetchTariff, which
 * turns an http response into comma-separated fields; startTariffCalculation rearranges them into
 * a parameter array for startTaximeter, either directly or through showConfirmDialog. Running
 * state lives on the application object: app.aj.p is 1 while a calculation runs and 0 when
 * stopped, and pause or resume also needs a non-empty app.bG.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.TaxometrLongClickListener;
import unnamed.PeriodicRefreshTask;
import unnamed.StartConfirmListener;
import unnamed.CancelDialogListener;
import unnamed.DelayedPauseTask;
import unnamed.TaxiOrderSubmitter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class TaxometrActivity extends Activity {
    /**
     * Created with the activity and used only by onPause to post the delayed pause task.
     */
    public Handler handler = new Handler();
    /**
     * Owns refreshTask and is cancelled in onDestroy, so the periodic task stops with the
     * activity.
     */
    Timer timer;
    TimerTask refreshTask;
    /**
     * Period between refresh runs in milliseconds; a value of 0 or less makes onCreate schedule no
     * task at all.
     */
    long refreshIntervalMs = 1000L;
    public OsmandApplication app;
    private Button endOrderButton;
    /**
     * Set in onPause and cleared in onResume; while true, refreshDisplay returns without touching
     * any view, so timer ticks in the background change nothing on screen.
     */
    private boolean paused = false;

    private DelayedPauseTask pauseTask;
    /**
     * Keeps onPause from posting a second DelayedPauseTask. It is set when one is posted and
     * cleared only through clearPendingFlag.
     */
    private boolean pausePending = false;

    /**
     * Set by fetchTariff when the response is "connectionerror". That path has already shown its
     * own dialog, so startTariffCalculation returns without showing another.
     */
    private boolean tariffLoadFailed = false;

    /**
     * Setting read in onCreate; 0 hides the distance-on-way layout unless app.h is true.
     */
    private int showDistanceOnWay;
    /**
     * Setting read in onCreate; any nonzero value keeps the end-order button hidden even when
     * setEndOrderVisible(true) is called.
     */
    private int showPriceOnOneTab;

    // Tariff rate labels
    private TextView penaltyLabelView;
    private TextView perKmLabelView;
    private TextView perHourLabelView;
    private TextView perMinWaitLabelView;
    private TextView perMinCostLabelView;
    private TextView filingLabelView;
    private TextView predvLabelView;

    // Price display
    private LinearLayout tariffLayout;
    TextView amountView;
    TextView countView;
    TextView rateView;
    TextView priceView;
    TextView extraCountView;
    TextView altCountView;
    TextView shareAView;
    TextView shareBView;

    TextView distanceView;
    private RelativeLayout distanceLayout;
    TextView distanceKmView;
    TextView waitView;
    TextView minutesView;
    TextView stopMinutesView;
    TextView tariffView;
    TextView totalView;
    TextView sumView;
    private RelativeLayout taxLayout;
    private TextView taxView;
    private TextView priceZonesView;
    private RelativeLayout compensationLayout;
    private TextView compensationView;
    TextView avgView;
    private TextView firstKmView;
    private TextView zoneCostView;
    private TextView zoneKmView;
    private TextView zoneTimeView;
    private TextView secondsView;
    private TextView shiftTimeLabelView;
    private TextView stopTimeLabelView;

    private TextView costCountView;
    private TextView unitCountView;
    private TextView stopTimeCaptionView;
    private TextView standingTimeView;
    private TextView drivingTimeView;
    private TextView bonusView;
    private TextView wayTimeView;
    private TextView probkaTimeView;
    private TextView vView;
    private TextView dtView;
    private TextView dsView;
    private TextView s1View;
    private TextView s2View;
    private TextView probkaSumView;
    private TextView shiftSumView;
    private TextView stopSumView;
    private TextView urgencySumView;
    private TextView smsSumView;
    private TextView stabilityView;
    private TextView stopTimeView;
    private TextView shiftTimeView;

    /**
     * The whole setup sits in one try block, so a failure at any step skips everything after it
     * and the exception goes to app.a. In that case timer may stay null, which onDestroy allows
     * for.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxometr);
        try {
            app = (OsmandApplication) getApplication();
            // Assigned before the view lookups, so the application object refers to this instance
            // even if a later step throws.
            app.ak = this;
            OsmandApplication.H();

            endOrderButton = (Button)findViewById(R.id.endOrder);
            tariffLayout = (LinearLayout) findViewById(R.id.LinearLayoutTarif);
            distanceLayout = (RelativeLayout) findViewById(R.id.rasstVPuti);

            minutesView = (TextView) findViewById(R.id.textView1);
            stopMinutesView = (TextView) findViewById(R.id.textView2);
            distanceView = (TextView) findViewById(R.id.textView3);
            tariffView = (TextView) findViewById(R.id.textView10);
            totalView = (TextView) findViewById(R.id.textView9);
            sumView = (TextView) findViewById(R.id.textView11);
            compensationView = (TextView) findViewById(R.id.textViewKompensacia);
            compensationLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutKompensacia);
            taxView = (TextView) findViewById(R.id.textViewTax);

            amountView = (TextView) findViewById(R.id.textView5);
            countView = (TextView) findViewById(R.id.textView6);
            rateView = (TextView) findViewById(R.id.textView7);
            priceView = (TextView) findViewById(R.id.textView8);
            extraCountView = (TextView) findViewById(R.id.textView12);
            altCountView = (TextView) findViewById(R.id.textView13);
            shareAView = (TextView) findViewById(R.id.textView14);
            shareBView = (TextView) findViewById(R.id.textView18);

            probkaSumView = (TextView) findViewById(R.id.summProbki);
            shiftSumView = (TextView) findViewById(R.id.summShift);
            stopSumView = (TextView) findViewById(R.id.summProstoi);
            stopTimeView = (TextView) findViewById(R.id.timeProstoi);
            shiftTimeView = (TextView) findViewById(R.id.timeShift);

            waitView = (TextView) findViewById(R.id.textView15);
            distanceKmView = (TextView) findViewById(R.id.textView16);
            avgView = (TextView) findViewById(R.id.textView17);

            firstKmView = (TextView) findViewById(R.id.textView19);
            zoneCostView = (TextView) findViewById(R.id.textView22);
            zoneKmView = (TextView) findViewById(R.id.textView20);
            zoneTimeView = (TextView) findViewById(R.id.textView21);
            secondsView = (TextView) findViewById(R.id.textView23);
            stopTimeLabelView = (TextView) findViewById(R.id.textView24);
            costCountView = (TextView) findViewById(R.id.textView25);
            unitCountView = (TextView) findViewById(R.id.textView26);

            urgencySumView = (TextView) findViewById(R.id.summaSrochnost);
            smsSumView = (TextView) findViewById(R.id.summaSMS);
            stabilityView = (TextView) findViewById(R.id.neustoika);
            stopTimeCaptionView = (TextView) findViewById(R.id.tvtimeProstoi);
            shiftTimeLabelView = (TextView) findViewById(R.id.tvtimeShift);

            standingTimeView = (TextView) findViewById(R.id.timeSkolkoStoim);
            drivingTimeView = (TextView) findViewById(R.id.timeSkolkoEdim);
            bonusView = (TextView) findViewById(R.id.timeVipriga);
            wayTimeView = (TextView) findViewById(R.id.timeInWaySec);
            probkaTimeView = (TextView) findViewById(R.id.timeSchitaemProbku);
            vView = (TextView) findViewById(R.id.V);
            dtView = (TextView) findViewById(R.id.dt);
            dsView = (TextView) findViewById(R.id.ds);
            s1View = (TextView) findViewById(R.id.S1);
            s2View = (TextView) findViewById(R.id.S2);

            taxLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutTax);
            priceZonesView = (TextView) findViewById(R.id.priceZones);

            app.c(R.string.the_cost_of_the_trip);
            String penaltyLabel = app.c(R.string.penalty_to_the_client);
            String perKmLabel = app.c(R.string.for_km);
            String perHourLabel = app.c(R.string.in_a_hour);
            String perMinWaitLabel = app.c(R.string.for_minute_waiting);
            String perMinCostLabel = app.c(R.string.minimal_coast);
            String filingLabel = app.c(R.string.for_filing_a_car);
            String predvLabel = app.c(R.string.for_predv);

            penaltyLabelView = (TextView) findViewById(R.id.LableShtrafSKlienta);
            // Each rate label becomes its localized caption followed by app.cP in parentheses;
            // caption "X" with cP "Y" gives "X (Y)".
            penaltyLabelView.setText(penaltyLabel + " (" + app.cP + ")");
            perKmLabelView = (TextView) findViewById(R.id.LabelZaKm);
            perKmLabelView.setText(perKmLabel + " (" + app.cP + ")");
            perHourLabelView = (TextView) findViewById(R.id.LabelZaChas);
            perHourLabelView.setText(perHourLabel + " (" + app.cP + ")");
            perMinWaitLabelView = (TextView) findViewById(R.id.LabelZaMinOjidan);
            perMinWaitLabelView.setText(perMinWaitLabel + " (" + app.cP + ")");
            perMinCostLabelView = (TextView) findViewById(R.id.LabelZaMinStoimost);
            perMinCostLabelView.setText(perMinCostLabel + " (" + app.cP + ")");
            filingLabelView = (TextView) findViewById(R.id.LabelZaPodachu);
            filingLabelView.setText(filingLabel + " (" + app.cP + ")");
            predvLabelView = (TextView) findViewById(R.id.LabelZaPredv);
            predvLabelView.setText(predvLabel + " (" + app.cP + ")");

            LinearLayout rootLayout = (LinearLayout) findViewById(R.id.LinearLayoutTaxometr);
            rootLayout.setOnLongClickListener(new TaxometrLongClickListener(this));

            showDistanceOnWay = app.e("pokazivat_voditelu_rasstoyanie_v_puti");
            // Filled once synchronously here; the scheduled task below starts with zero delay on
            // the Timer's own background thread.
            refreshDisplay();
            timer = new Timer();
            try {
                // On a freshly created activity refreshTask is still null, so this cancel only has
                // an effect if an older task is already set.
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                if (refreshIntervalMs > 0) {
                    refreshTask = new PeriodicRefreshTask(this);
                    // A delay of 0 runs the task at once and then every refreshIntervalMs, which
                    // with 1000 is once per second.
                    timer.schedule(refreshTask, 0, refreshIntervalMs);
                }
            } catch (Exception e) {
                app.a(e);
            }
            // Read last in onCreate. It is used by setEndOrderVisible, which onResume calls after
            // onCreate has finished.
            showPriceOnOneTab = app.e("show_taxometr_price_on_one_tab");

        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * Goes straight to app.K without the state checks that menu item 104 makes before reaching the
     * same call.
     */
    public void endOrderOnClick(View view) {
        app.K();
    }

    /**
     * The button becomes VISIBLE only when visible is true and showPriceOnOneTab is 0; every other
     * combination sets GONE.
     */
    public final void setEndOrderVisible(boolean visible) {
        try {
            if (visible) {
                if (showPriceOnOneTab == 0) {
                    endOrderButton.setVisibility(View.VISIBLE);
                } else {
                    endOrderButton.setVisibility(View.GONE);
                }
            } else {
                endOrderButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * Setting paused stops refreshDisplay from updating the views. A DelayedPauseTask is posted
     * for 60000 ms (one minute) only when all of these hold: the one-tab price setting is 0, the
     * selected tab setting is 1, app.aj exists with p equal to 1, app.bG is non-empty, and no task
     * is already pending. onResume leaves a posted task in place.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        int selectedTab = app.e("select_tab_taxometr");

        // While a calculation runs on the taximeter tab, schedule a delayed task once
        if (app.e("show_taxometr_price_on_one_tab") == 0) {
            if (selectedTab == 1) {
                if (app.aj != null) {
                    if (app.aj.p == 1) {
                        if (!app.bG.equals("")) {
                            if (!pausePending) {
                                pauseTask = new DelayedPauseTask(this, (byte) 0);
                                handler.postDelayed(pauseTask, 60000L);
                                pausePending = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * paused is cleared before refreshDisplay runs, because otherwise that call would return
     * without doing anything. The end-order button is offered only when app.bG contains "taxometr
     * tochka".
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        try {
            if (app.bG.contains("taxometr tochka")) {
                setEndOrderVisible(true);
            } else {
                setEndOrderVisible(false);
            }
            refreshDisplay();
        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * timer is null if onCreate threw before creating it, hence the check.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Recomputes every displayed value from fields of app on each call and does nothing while
     * paused. Any exception aborts the rest of the update and goes to app.a, so views after the
     * failing line keep their old text.
     */
    public final void refreshDisplay() {
        try {
            if (!paused) {
                // The compensation row shows only when dM, dL and dK are all nonzero, and then
                // displays dM passed through app.a.
                if (app.dM == 0 || app.dL == 0 || app.dK == 0) {
                    compensationLayout.setVisibility(View.GONE);
                } else {
                    compensationView.setText(String.valueOf(app.a(app.dM)));
                    compensationLayout.setVisibility(View.VISIBLE);
                }

                String totalText = String.valueOf(app.a(app.e(true)));
                sumView.setText(totalText);

                amountView.setText(String.valueOf(app.a(app.am)));
                countView.setText(String.valueOf(app.an));
                rateView.setText(String.valueOf(app.ao));

                // app.ay is scaled by 1/1000 and passed through app.b before being multiplied by
                // app.al; for example, ay 2500 gives 2.5 before app.b is applied.
                double distKm = app.b(app.ay / 1000.0);
                priceView.setText(String.valueOf(app.a(app.al * distKm)));
                extraCountView.setText(String.valueOf(app.ap));
                altCountView.setText(String.valueOf(app.aq));

                // Net result of the two blocks: if dG is nonzero, dG is shown; otherwise dl is
                // shown when it is above 0; otherwise app.a(app.U, 1) is shown. The tax layout is
                // hidden whenever dl is 0 or less, and nothing here makes it visible again.
                double tariffValue;
                if (app.dl > 0) {
                    tariffValue = app.dl;
                    tariffView.setText(String.valueOf(tariffValue));
                } else {
                    tariffValue = app.a(app.U, 1);
                    tariffView.setText(String.valueOf(tariffValue));
                    taxLayout.setVisibility(View.GONE);
                }
                if (app.dG == 0 && app.dl <= 0) {
                    tariffValue = app.a(app.U, 1);
                    tariffView.setText(String.valueOf(tariffValue));
                    taxLayout.setVisibility(View.GONE);
                } else if (app.dG != 0) {
                    tariffView.setText(String.valueOf(app.dG));
                }

                // Worked example: cp 180000 gives 180. If cs is 120, the charge is 180 / 60 * ao,
                // so with ao 10 it is 30. With cp 60000, the value 60 is below cs and the charge
                // is 0.
                double stopMinutes = (double) app.cp / 1000;
                double stopCharge = (stopMinutes >= app.cs) ? (stopMinutes / 60) * app.ao : 0;

                // Example: dU 1800000 divided by 3600000 gives 0.5, and with an at 200 the shift
                // charge is 100.
                double shiftCharge = (app.dU / 3600000.0) * app.an;
                // The total adds V, the stop charge, cv and the shift charge, then rounds through
                // app.a(..., 1). With V 50, stop charge 30, cv 20 and shift charge 100, it is 200.
                double tariffWithStop = app.V + stopCharge + app.cv;
                double total = app.a(tariffWithStop + shiftCharge, 1);
                totalView.setText(String.valueOf(total));
                shiftSumView.setText(String.valueOf(Math.round(app.cv)));

                // When cv is positive, its equivalent in ao units is added to the minutes. With
                // stopMinutes 180, cv 20 and ao 10, the minutes view shows 3 + 2 = 5, and the
                // shift time view shows 20 / (10 / 60) = 120. The shift time view is visible only
                // when app.h is true.
                if (app.cv > 0) {
                    if (app.h) {
                        shiftTimeView.setVisibility(View.VISIBLE);
                        shiftTimeView.setText(String.valueOf(Math.round(app.cv / (app.ao / 60.0))));
                    } else {
                        shiftTimeView.setVisibility(View.GONE);
                    }
                    minutesView.setText(String.valueOf(Math.round(stopMinutes / 60 + app.cv / app.ao)));
                } else {
                    if (app.h) {
                        shiftTimeView.setVisibility(View.VISIBLE);
                        shiftTimeView.setText(String.valueOf(0));
                    } else {
                        shiftTimeView.setVisibility(View.GONE);
                    }
                    minutesView.setText(String.valueOf(Math.round(stopMinutes / 60)));
                }

                // app.as is scaled by 1/1000 and goes through app.a(..., 2), then app.b, then
                // app.a(..., 2) again before it is displayed.
                double distKm2 = app.a(app.as / 1000.0, 2);
                distanceView.setText(String.valueOf(app.a(app.b(distKm2), 2)));

                double priceZones = app.a(app.cV, 2);
                priceZonesView.setText(String.valueOf(priceZones));

                stopMinutesView.setText(String.valueOf(app.au / 60000));
                double waitSec = app.a(app.ay / 1000.0, 1);
                waitView.setText(String.valueOf(waitSec));
                distanceKmView.setText(String.valueOf(app.aw));
                avgView.setText(String.valueOf(Math.round(app.av)));

                try {
                    // The distance layout is hidden only when the setting is 0 and app.h is false.
                    // This has its own try block, so a failure here does not stop the rest of the
                    // refresh.
                    if (showDistanceOnWay == 0 && !app.h) {
                        distanceLayout.setVisibility(View.GONE);
                    } else {
                        distanceLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    app.a(e);
                }

                // The tariff block is hidden only when cH is 1 and app.h is false.
                if (app.cH == 1 && !app.h) {
                    tariffLayout.setVisibility(View.GONE);
                } else {
                    tariffLayout.setVisibility(View.VISIBLE);
                }

                // app.h switches the same 23 detail views on or off together. Only 11 of them get
                // new text, and only in the true branch; the others keep the text they already
                // have.
                if (app.h) {
                    costCountView.setVisibility(View.VISIBLE);
                    unitCountView.setVisibility(View.VISIBLE);
                    shareAView.setVisibility(View.VISIBLE);
                    shareBView.setVisibility(View.VISIBLE);
                    stopTimeLabelView.setVisibility(View.VISIBLE);
                    firstKmView.setVisibility(View.VISIBLE);
                    zoneCostView.setVisibility(View.VISIBLE);
                    zoneKmView.setVisibility(View.VISIBLE);
                    zoneTimeView.setVisibility(View.VISIBLE);
                    secondsView.setVisibility(View.VISIBLE);
                    stopTimeView.setVisibility(View.VISIBLE);
                    stopTimeCaptionView.setVisibility(View.VISIBLE);
                    shiftTimeLabelView.setVisibility(View.VISIBLE);
                    standingTimeView.setVisibility(View.VISIBLE);
                    drivingTimeView.setVisibility(View.VISIBLE);
                    bonusView.setVisibility(View.VISIBLE);
                    wayTimeView.setVisibility(View.VISIBLE);
                    probkaTimeView.setVisibility(View.VISIBLE);
                    vView.setVisibility(View.VISIBLE);
                    dtView.setVisibility(View.VISIBLE);
                    dsView.setVisibility(View.VISIBLE);
                    s1View.setVisibility(View.VISIBLE);
                    s2View.setVisibility(View.VISIBLE);
                    costCountView.setText(String.valueOf(app.aJ));
                    unitCountView.setText(String.valueOf(app.cf));
                    shareAView.setText(String.valueOf(String.valueOf(app.ar) + "%"));
                    shareBView.setText(String.valueOf(String.valueOf(app.aB) + "%"));
                    // Example: aI 10 becomes 36.
                    stopTimeLabelView.setText(String.valueOf(Math.round(app.aI * 3.6)));
                    firstKmView.setText(String.valueOf(Math.round(app.aD / 1000L)));
                    zoneCostView.setText(String.valueOf(Math.round(app.aG / 1000L)));
                    zoneKmView.setText(String.valueOf(Math.round(app.aC / 1000L)));
                    // Unlike the neighbouring lines, which divide by 1000L, this divides by
                    // 1000.0, so the value rounds to the nearest whole number; for example, aE
                    // 2600 shows 3.
                    zoneTimeView.setText(String.valueOf(Math.round(app.aE / 1000.0)));
                    secondsView.setText(String.valueOf(Math.round(app.aH / 1000L)));
                    stopTimeView.setText(String.valueOf(app.cp / 1000));
                } else {
                    costCountView.setVisibility(View.GONE);
                    unitCountView.setVisibility(View.GONE);
                    shareAView.setVisibility(View.GONE);
                    shareBView.setVisibility(View.GONE);
                    stopTimeLabelView.setVisibility(View.GONE);
                    firstKmView.setVisibility(View.GONE);
                    zoneCostView.setVisibility(View.GONE);
                    zoneKmView.setVisibility(View.GONE);
                    zoneTimeView.setVisibility(View.GONE);
                    secondsView.setVisibility(View.GONE);
                    stopTimeView.setVisibility(View.GONE);
                    stopTimeCaptionView.setVisibility(View.GONE);
                    shiftTimeLabelView.setVisibility(View.GONE);
                    standingTimeView.setVisibility(View.GONE);
                    drivingTimeView.setVisibility(View.GONE);
                    bonusView.setVisibility(View.GONE);
                    wayTimeView.setVisibility(View.GONE);
                    probkaTimeView.setVisibility(View.GONE);
                    vView.setVisibility(View.GONE);
                    dtView.setVisibility(View.GONE);
                    dsView.setVisibility(View.GONE);
                    s1View.setVisibility(View.GONE);
                    s2View.setVisibility(View.GONE);
                }

                // These summary rows update whatever app.h is. The stop sum uses the same
                // stopCharge that went into the total, so the row and the total agree.
                probkaSumView.setText(String.valueOf(Math.round(app.V)));
                stopSumView.setText(String.valueOf(Math.round(stopCharge)));
                urgencySumView.setText(String.valueOf(Math.round(app.cw)));
                smsSumView.setText(String.valueOf(app.a(app.cO, 1)));
                stabilityView.setText(String.valueOf(app.a(app.cI, 1)));
            }
        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * Zeroes only the six main figures. All other views keep their previous values until the next
     * refreshDisplay that is not paused.
     */
    private void resetDisplay() {
        try {
            minutesView.setText("0");
            stopMinutesView.setText("0");
            distanceView.setText("0");
            tariffView.setText("0");
            totalView.setText("0");
            sumView.setText("0");
        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * Rebuilt on every opening so that item 101 follows the current state. It is added only when
     * app.bG is non-empty, titled "next" when p is 0 and "pause" otherwise. onCreateOptionsMenu
     * builds the identical menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(103, 103, 0, app.c(R.string.menu_start_calculation));
        if (app.aj.p == 0 && !app.bG.equals("")) {
            menu.add(101, 101, 0, app.c(R.string.next));
        } else if (!app.bG.equals("")) {
            menu.add(101, 101, 0, app.c(R.string.pause_str));
        }
        menu.add(104, 104, 0, app.c(R.string.menu_stop_calculation));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(103, 103, 0, app.c(R.string.menu_start_calculation));
        if (app.aj.p == 0 && !app.bG.equals("")) {
            menu.add(101, 101, 0, app.c(R.string.next));
        } else if (!app.bG.equals("")) {
            menu.add(101, 101, 0, app.c(R.string.pause_str));
        }
        menu.add(104, 104, 0, app.c(R.string.menu_stop_calculation));
        return true;
    }

    /**
     * Dispatches on the item id: 101 toggles pause and resume, 100 clears, 103 starts and 104
     * ends. Every path returns false, including unknown ids and caught exceptions.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == 101) {
                // Resuming records the current time in aj.J before setting p to 1, and the title
                // switches to "pause". Pausing sets p to 0 without a timestamp.
                if (app.aj.p == 0 && !app.bG.equals("")) {
                    app.aj.J = System.currentTimeMillis();
                    app.aj.p = 1;
                    item.setTitle(app.c(R.string.pause_str));
                } else if (!app.bG.equals("")) {
                    item.setTitle(app.c(R.string.next));
                    app.aj.p = 0;
                }
                return false;
            }

            if (item.getItemId() == 100) {
                // Clearing is allowed only while stopped. It runs the same app.A, resetDisplay,
                // aj.d and aj.f sequence that startTaximeter starts with; otherwise it shows a
                // dialog through app.a(title, message, this).
                if (app.aj.p == 0) {
                    app.A();
                    resetDisplay();
                    app.aj.d();
                    app.aj.f();
                    app.a("нажал кнопку меню на вкладке таксометра Очистить расчёт");
                } else {
                    String message = app.c(R.string.first_stop_the_calculation);
                    String title = app.c(R.string.attention);
                    app.a(title, message, this);
                }
                return false;
            }

            if (item.getItemId() == 101) {
                if (!app.aQ) {
                    startTariffCalculation();
                } else {
                    String message = app.c(R.string.first_stop_the_order);
                    String title = app.c(R.string.attention);
                    app.a(title, message, this);
                }
                return false;
            }

            if (item.getItemId() == 103) {
                // A start is refused while app.aQ is true. Otherwise the tariff is fetched and the
                // start flow begins, with the press recorded through app.a.
                if (!app.aQ) {
                    startTariffCalculation();
                    app.a("нажал кнопку меню на вкладке таксометра Старт расчёт");
                } else {
                    String message = app.c(R.string.first_stop_the_order);
                    String title = app.c(R.string.attention);
                    app.a(title, message, this);
                }
                return false;
            }

            if (item.getItemId() != 104) {
                return false;
            }

            // Ending needs several checks in order: p must be 1, app.x.b() must be non-empty,
            // app.J() must be true, and app.aQ must be false. Each failed check shows a different
            // title and message.
            if (app.aj.p == 1) {
                if (app.x.b().equals("")) {
                    String message = app.c(R.string.first_fix_satellites);
                    String title = app.c(R.string.calculation_is_not_end);
                    app.a(title, message, this);
                    return false;
                } else if (app.J()) {
                    if (!app.aQ) {
                        String total = String.valueOf(app.e(true));
                        // The total from app.e(true), trimmed, goes to a new TaxiOrderSubmitter
                        // that is not kept. Whatever it does happens from its constructor.
                        new TaxiOrderSubmitter(total.trim(), app);
                        app.aj.d();
                        app.aj.f();

                        try {
                            app.a("нажал кнопку меню на вкладке таксометра Окончить расчёт");
                            // Ends through app.K, the same call endOrderOnClick makes.
                            app.K();
                            return false;
                        } catch (Exception e) {
                            app.a(e);
                            return false;
                        }
                    } else {
                        String message = app.c(R.string.complete_the_order_button_on_the_screen);
                        String title = app.c(R.string.calculation_is_not_end);
                        app.a(title, message, this);
                        return false;
                    }
                } else {
                    String message = app.c(R.string.complete_the_order_button_on_the_screen);
                    String title = app.c(R.string.calculation_is_not_end);
                    app.a(title, message, this);
                    return false;
                }
            } else {
                String message = app.c(R.string.calculation_is_not_start);
                String title = app.c(R.string.attention);
                app.a(title, message, this);
            }
        } catch (Exception e) {
            app.a(e);
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled, so it closes only through a button. "Yes" hands the
     * unchanged params array to StartConfirmListener, and "no" goes to CancelDialogListener.
     */
    private void showConfirmDialog(String title, String message, String[] params) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String yesLabel = app.c(R.string.yes);
            String noLabel = app.c(R.string.no);
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(yesLabel, new StartConfirmListener(this, params))
                    .setNegativeButton(noLabel, new CancelDialogListener(this));
            builder.setInverseBackgroundForced(true);
            builder.create().show();
        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * Resets the display and app.aj the same way clearing does, then zeroes aj.P. It stores
     * settings through app.g: "taxometr_tochka" set to "false", the current time in milliseconds,
     * and the coordinates app.x.f and app.x.g twice, as both the client pickup point and the last
     * stop point. Only after that does it pass params to aj.a.
     */
    public final void startTaximeter(String[] params) {
        app.A();
        resetDisplay();
        app.aj.d();
        app.aj.f();
        app.aj.P = 0;
        app.g("taxometr_tochka", "false");
        String timestamp = String.valueOf(System.currentTimeMillis());
        app.g("time_client_v_mashine", timestamp);
        app.g("klient_v_mashine_lat", app.x.f);
        app.g("klient_v_mashine_lon", app.x.g);
        app.g("last_point_prostoi_lat", app.x.f);
        app.g("last_point_prostoi_lot", app.x.g);
        app.aj.a(params);

        // When app.J() is true, the text "05:taxometr_start;" plus app.x.b() goes through app.A.a
        // to app.d.a. A failure there is caught on its own, so the state set above stays as it is.
        if (app.J()) {
            try {
                app.d.a(app.A.a("05:taxometr_start;" + app.x.b()));
            } catch (Exception e) {
                app.a(e);
            }
        }
    }

    /**
     * The order of checks is: a connection failure from fetchTariff, at least 17 fields, app.aj
     * present, app.J() true, a non-empty app.x.b(), and p equal to 0. Each failure shows its own
     * dialog. Any exception, such as a null field, shows the "not completely filled" message.
     */
    private void startTariffCalculation() {
        try {
            String[] tariff = fetchTariff();
            if (tariffLoadFailed) {
                return;
            }

            // Indices 0 to 16 are read below. An empty or failed response splits into a single
            // empty entry, so it lands in the bank-rate error branch.
            if (tariff.length >= 17) {
                String minCost = tariff[0];
                String bankCost = tariff[1];
                String minute = tariff[2];
                String postCost = tariff[3];
                String publicTransport = tariff[4];
                String taxometrService = tariff[5];
                String amount = tariff[6];
                String freeSeconds = tariff[7];
                String kmCost = tariff[8];
                String kmNumber = tariff[9];
                String urgencyAmount = tariff[10];
                String filingLocation = tariff[11];
                String closestBof = tariff[12];
                String minuteUrgency = tariff[13];
                String delayCost = tariff[14];
                String severalRoutesCost = tariff[15];
                // Field 16 equal to "t" becomes "1"; any other value becomes "0".
                String fakmrFlag = tariff[16].equals("t") ? "1" : "0";

                // Rearrange the server tariff fields into the parameter layout of the taximeter
                String params = minCost + "," + minute + "," + taxometrService + "," + publicTransport
                        + ",0,0,0," + kmCost + "," + kmNumber + "," + bankCost + "," + amount
                        + ",0," + freeSeconds + ",0,-1," + urgencyAmount
                        + "," + filingLocation + ",0,0,0,0," + app.bw + "," + minuteUrgency + "," + postCost
                        + "," + delayCost + "," + severalRoutesCost + "," + fakmrFlag;
                // The split always gives 27 entries in fixed positions, for example minCost at 0,
                // kmCost at 7, app.bw at 21 and the flag at 26. The last entry is never empty, so
                // String.split drops no trailing entries. Fields 12 (closestBof) and 17 are not
                // included.
                String[] paramArray = params.split(",");

                if (app.aj != null) {
                    if (app.J()) {
                        if (app.x.b().equals("")) {
                            String title = app.c(R.string.calculation_is_not_start);
                            String message = app.c(R.string.first_fix_satellites);
                            app.a(title, message, this);
                        } else if (app.aj.p == 0) {
                            // Field 17 equal to "1" starts at once with no dialog. A missing field
                            // 17 (exactly 17 fields) or any other value leads to confirmation.
                            if (tariff.length > 17 && tariff[17].equals("1")) {
                                startTaximeter(paramArray);
                            } else {
                                String title = app.c(R.string.attention);
                                String message1 = app.c(R.string.for_start_taximeter_your_account_will_be_debited);
                                String message2 = app.c(R.string.start_taximetr);
                                String nextLabel = app.c(R.string.next);
                                // With the setting at 0, the plain start question is asked.
                                // Otherwise the message also names closestBof and app.cP.
                                if (app.e("spisanie_s_flaga_srazu") == 0) {
                                    showConfirmDialog(title, message2, paramArray);
                                } else {
                                    showConfirmDialog(title, message1 + " " + closestBof + " " + app.cP + " " + nextLabel + "?", paramArray);
                                }
                            }
                        } else {
                            String title = app.c(R.string.attention);
                            String message = app.c(R.string.calculation_is_already_running);
                            app.a(title, message, this);
                        }
                    } else {
                        String title = app.c(R.string.calculation_is_not_start);
                        String message = app.c(R.string.first_connect);
                        app.a(title, message, this);
                    }
                } else {
                    String title = app.c(R.string.calculation_is_not_start);
                    String message = app.c(R.string.first_connect);
                    app.a(title, message, this);
                }
            } else {
                String title = app.c(R.string.error);
                String message = app.c(R.string.failed_to_load_bank_rate);
                app.a(title, message, this);
            }
        } catch (Exception e) {
            String title = app.c(R.string.error);
            String message = app.c(R.string.estimated_rate_is_not_completely_filled);
            app.a(title, message, this);
            app.a(e);
        }
    }

    /**
     * Resets tariffLoadFailed, builds four name-value pairs and passes them to app.a with a URL
     * built from app.Q(), then splits the returned string on commas. If an exception is thrown,
     * result stays "" and the caller receives a one-element array holding an empty string.
     */
    private String[] fetchTariff() {
        String result = "";
        tariffLoadFailed = false;
        try {
            List<NameValuePair> receiptParams = new ArrayList<>();
            receiptParams.add(new BasicNameValuePair("REMOTE_ADDR", app.bm));
            receiptParams.add(new BasicNameValuePair("DB_PORT", String.valueOf(app.bn)));
            receiptParams.add(new BasicNameValuePair("id_bort", URLEncoder.encode(app.aN)));
            receiptParams.add(new BasicNameValuePair("DBNAME", app.cE));

            String url = "http://" + app.Q() + "/driverService/getTarif.php";
            result = app.a(url, receiptParams);

            // "connectionerror" also splits into a single entry, but the flag set here makes the
            // caller return before its length check.
            if (result.equals("connectionerror")) {
                String title = app.c(R.string.connection_error);
                String message = app.c(R.string.check_the_internet);
                app.a(title, message, this);
                tariffLoadFailed = true;
            }
        } catch (Exception e) {
            app.a(e);
        }
        return result.split(",");
    }

    /**
     * Copies the given strings into the views unchanged, except distance. distance is
     * integer-divided by 1000 without rounding, so 2500 shows as 2 and 999 as 0.
     */
    public final void showValues(String tariffPrice, String amount, String count, String rate,
                           String extraCount, String altCount, String shareA, String avgSpeed,
                           String waitTime, int distance) {
        try {
            priceView.setText(tariffPrice);
            amountView.setText(amount);
            countView.setText(count);
            rateView.setText(rate);
            extraCountView.setText(extraCount);
            altCountView.setText(altCount);
            shareAView.setText(shareA);
            waitView.setText(String.valueOf(distance / 1000));
            avgView.setText(avgSpeed);
            distanceKmView.setText(waitTime);
        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * super.onBackPressed is never called. The activity finishes only when app.i.q is true;
     * otherwise app.i.k, if set, is switched to tab 0. When app.i is null, back does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (app.i != null) {
                if (app.i.q) {
                    finish();
                } else if (app.i.k != null) {
                    app.i.k.setCurrentTab(0);
                }
            }
        } catch (Exception e) {
            app.a(e);
        }
    }

    /**
     * The only place pausePending is cleared. After this call, the next qualifying onPause can
     * post a new DelayedPauseTask.
     */
    public static void clearPendingFlag(TaxometrActivity activity) {
        activity.pausePending = false;
    }
}
