/*
 * Drives the taxi meter screen. onCreate binds the layout's views to fields and registers the
 * activity as app.taxometrActivity. onResume starts a java.util.Timer that runs a ContextHolder
 * task every intervalMs, and onPause cancels it and sets paused so the refresh methods stop
 * writing to views. refreshValues fills the views from fields on OsmandApplication, while
 * refreshFromOrder reads most of the same figures from additionService.priceCalculator. The
 * options menu, the start button and the static selectMeterItem start, pause or finish the
 * calculation through additionService.startCalcPrice, where 1 means running and 0 means idle or
 * paused.
 */
package telsanix.activity.ordermenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import unnamed.ActionThread;
import unnamed.ContextHolder;
import unnamed.EdgeToEdgeActivity;
import unnamed.SosLongClickListener;

import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class TaxometrActivity extends EdgeToEdgeActivity {

    /**
     * Runs before onCreate, so the app field is not set yet. The application is reached through
     * base.getApplicationContext(), and its wrapContext result becomes this activity's base
     * context, which resource and string lookups then go through.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(
                ((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    public TextView priceZonesText;
    public LinearLayout tariffLayout;
    public RelativeLayout taxLayout;
    public TextView textView1, textView2, textView3, textView15, textView16, textView17,
            textView19, textView20, textView21, textView22, textView23, textView24, textView25,
            textView26;
    public TextView sumText, compensationText;
    public RelativeLayout compensationLayout;
    public TextView rateText, hourRateText, kmRateText, minRateText, penaltyText, surchargeText;
    public TextView batteryPercentText, fuelPercentText, sampleSumText, shiftSumText;
    public TextView idleSumText, idleTimeText, shiftTimeText, tvTimeProstoi, tvTimeShift;
    public TextView urgencySumText, smsSumText, instabilityText;
    public TextView sampleTimeText, inWayTimeText, costTimeText, velTimeText, waitTimeText, unitsTimeText;
    public TextView stateText;
    public TextView costText, totalCostText;
    public TextView deltaTimeText, deltaDistanceText, s1Text, s2Text;
    /**
     * Read once in onCreate from the pokazivat_voditelu_rasstoyanie_v_puti setting. A value of 0
     * hides distanceInWayLayout unless debug mode is on; any other value shows it.
     */
    public int showDistanceFlag;
    /**
     * Read once in onCreate from show_taxometr_price_on_one_tab. While it is 0, updateStartButton
     * hides startButton whatever the meter state is.
     */
    public int showPriceOnTabFlag;
    public OsmandApplication app;
    public Button startButton;
    public RelativeLayout distanceInWayLayout;
    /**
     * Replaced by a fresh Timer on every startTimer, because a cancelled java.util.Timer refuses
     * new tasks with IllegalStateException.
     */
    public Timer timer;
    /**
     * The task scheduled on timer. A new instance is made on each start because a TimerTask that
     * was scheduled or cancelled cannot be scheduled again. stopTimer treats a non-null value as
     * the sign that a timer is running.
     */
    public ContextHolder refreshTask;
    /**
     * Period of the refresh task. With a delay of 0 the first run happens at once, then one run
     * follows about every 5000 ms, i.e. about 12 per minute, while the activity is resumed.
     */
    public final long intervalMs = 5000L;

    public final Handler handler = new Handler();
    /**
     * Set false in onResume and true in onPause. refreshValues and refreshFromOrder write nothing
     * while it is true, which also covers a call that arrives after onPause.
     */
    public boolean paused = false;

    /**
     * Click handler from the layout. It routes through onBackPressed, so the button follows the
     * same rule about the back intent extra.
     */
    public void backOnClick(View view) {
        onBackPressed();
    }

    /**
     * Same rule as menu item 103 in selectMeterItem: a new calculation thread starts only when
     * app.hasOrder is false. Otherwise the driver is told to stop the order first, and nothing
     * else changes.
     */
    public void startCalculationOnClick(View view) {
        if (!app.hasOrder) {
            new ActionThread(3, this).start();// новый запуск расчёта
            app.logMessage("нажал кнопку меню на вкладке таксометра Старт расчёт");
        } else {
            String taxometrIsRun_megodTitle = app.getLocalizedString(R.string.attention);
            String taxometrIsRun_message = app.getLocalizedString(R.string.first_stop_the_order);
            app.showMessage(this, taxometrIsRun_megodTitle, taxometrIsRun_message);
        }
    }

    /**
     * Calls app.endOrder directly, without the running, satellite and online checks that menu item
     * 104 makes, and without resetting the price or orderId.
     */
    public void endOrderOnClick(View view) {

        app.endOrder();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below; without it those lookups
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxometr);

        try {
            // The application is cached for all later methods. Assigning this instance to
            // app.taxometrActivity lets other code reach the live screen, and each newly created
            // instance replaces the reference.
            app = (OsmandApplication) getApplication();
            app.taxometrActivity = this;

            startButton = findViewById(R.id.start_taxometr);
            tariffLayout = findViewById(R.id.LinearLayoutTarif);
            distanceInWayLayout = findViewById(R.id.rasstVPuti);
            textView1 = findViewById(R.id.textView1);
            textView2 = findViewById(R.id.textView2);
            textView3 = findViewById(R.id.textView3);
            // Several fields are bound to ids that differ from their names (costText to
            // textView10, totalCostText to textView9, sumText to textView11), so match fields by
            // id when editing the layout.
            costText = findViewById(R.id.textView10);
            totalCostText = findViewById(R.id.textView9);
            sumText = findViewById(R.id.textView11);
            compensationText = findViewById(R.id.textViewKompensacia);
            compensationLayout = findViewById(R.id.RelativeLayoutKompensacia);
            TextView taxText = findViewById(R.id.textViewTax);
            taxLayout = findViewById(R.id.RelativeLayoutTax);
            rateText = findViewById(R.id.textView5);
            hourRateText = findViewById(R.id.textView6);
            kmRateText = findViewById(R.id.textView7);
            minRateText = findViewById(R.id.textView8);
            penaltyText = findViewById(R.id.textView12);
            surchargeText = findViewById(R.id.textView13);
            batteryPercentText = findViewById(R.id.textView14);
            fuelPercentText = findViewById(R.id.textView18);
            sampleSumText = findViewById(R.id.summProbki);
            shiftSumText = findViewById(R.id.summShift);
            idleSumText = findViewById(R.id.summProstoi);
            idleTimeText = findViewById(R.id.timeProstoi);
            shiftTimeText = findViewById(R.id.timeShift);
            textView15 = findViewById(R.id.textView15);
            textView16 = findViewById(R.id.textView16);
            textView17 = findViewById(R.id.textView17);
            textView19 = findViewById(R.id.textView19);
            textView22 = findViewById(R.id.textView22);
            textView20 = findViewById(R.id.textView20);
            textView21 = findViewById(R.id.textView21);
            textView23 = findViewById(R.id.textView23);
            textView24 = findViewById(R.id.textView24);
            textView25 = findViewById(R.id.textView25);
            textView26 = findViewById(R.id.textView26);
            urgencySumText = findViewById(R.id.summaSrochnost);
            smsSumText = findViewById(R.id.summaSMS);
            instabilityText = findViewById(R.id.neustoika);

            tvTimeProstoi = findViewById(R.id.tvtimeProstoi);
            tvTimeShift = findViewById(R.id.tvtimeShift);

            costTimeText = findViewById(R.id.timeSkolkoStoim);
            unitsTimeText = findViewById(R.id.timeSkolkoEdim);
            waitTimeText = findViewById(R.id.timeVipriga);
            inWayTimeText = findViewById(R.id.timeInWaySec);
            sampleTimeText = findViewById(R.id.timeSchitaemProbku);
            velTimeText = findViewById(R.id.V);
            deltaTimeText = findViewById(R.id.dt);
            deltaDistanceText = findViewById(R.id.ds);
            s1Text = findViewById(R.id.S1);
            s2Text = findViewById(R.id.S2);

            priceZonesText = findViewById(R.id.priceZones);

            ((TextView) findViewById(R.id.itogoValuta)).setText(app.currency);
            ((TextView) findViewById(R.id.txShiftValuta)).setText(app.currency);
            ((TextView) findViewById(R.id.txProstoiValuta)).setText(app.currency);

            // Debug card — visible only in debug mode
            findViewById(R.id.debugCard).setVisibility(
                    app.debugMode ? View.VISIBLE : View.GONE);

            // Bound before updateStateText so the first call can already write the idle or running
            // label.
            stateText = findViewById(R.id.taxometrState);
            updateStateText();

            String tx_cost_of_the_trip = app.getLocalizedString(R.string.the_cost_of_the_trip);
            String penalty_to_the_client = app.getLocalizedString(R.string.penalty_to_the_client);
            String for_km = app.getLocalizedString(R.string.for_km);
            String in_a_hour = app.getLocalizedString(R.string.in_a_hour);
            String for_minute_waiting = app.getLocalizedString(R.string.for_minute_waiting);
            String minimal_coast = app.getLocalizedString(R.string.minimal_coast);
            String for_filing_a_car = app.getLocalizedString(R.string.for_filing_a_car);
            String for_predv = app.getLocalizedString(R.string.for_predv);

            // Each tariff label is the localized text followed by app.currency in parentheses, as
            // "text (currency)". Like the currency labels above, these are set only here, so a
            // later change of app.currency shows only after the activity is recreated.
            TextView tvKogdaStrafaKl = findViewById(R.id.LableShtrafSKlienta);
            tvKogdaStrafaKl.setText(penalty_to_the_client + " (" + app.currency + ")");
            TextView LabelZaKm = findViewById(R.id.LabelZaKm);
            LabelZaKm.setText(for_km + " (" + app.currency + ")");
            TextView LabelZaChas = findViewById(R.id.LabelZaChas);
            LabelZaChas.setText(in_a_hour + " (" + app.currency + ")");
            TextView LabelZaMinOjidan = findViewById(R.id.LabelZaMinOjidan);
            LabelZaMinOjidan.setText(for_minute_waiting + " (" + app.currency + ")");
            TextView LabelZaMinStoimost = findViewById(R.id.LabelZaMinStoimost);
            LabelZaMinStoimost.setText(minimal_coast + " (" + app.currency + ")");
            TextView LabelZaPodachu = findViewById(R.id.LabelZaPodachu);
            LabelZaPodachu.setText(for_filing_a_car + " (" + app.currency + ")");
            TextView LabelZaPredv = findViewById(R.id.LabelZaPredv);
            LabelZaPredv.setText(for_predv + " (" + app.currency + ")");

            LinearLayout linearLayout = findViewById(R.id.LinearLayoutTaxometr);
            // A long press on the root meter layout goes to SosLongClickListener, which is built
            // with this activity.
            linearLayout.setOnLongClickListener(new SosLongClickListener(this));

            // Both flags are read once per creation, so a change to either setting takes effect on
            // the next onCreate.
            showDistanceFlag = app.getIntSetting("pokazivat_voditelu_rasstoyanie_v_puti");

            // This first Timer gets no task. startTimer, run from onResume, swaps it for a new
            // Timer before scheduling.
            timer = new Timer();

            showPriceOnTabFlag = app.getIntSetting("show_taxometr_price_on_one_tab");

        } catch (Exception e) {
            // A failure while binding is only logged, and every field after the failing step stays
            // null.
            app.logException(e);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built here and rebuilt in onPrepareOptionsMenu. Returning true lets it be
        // displayed.
        super.onCreateOptionsMenu(menu);
        buildOptionsMenu(menu);
        return true;
    }

    /**
     * Clears the menu first, so repeated calls from onPrepareOptionsMenu never stack duplicate
     * items. The item ids match the cases handled in selectMeterItem.
     */
    public final void buildOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(103, 103, 0, app.getLocalizedString(R.string.menu_start_calculation));
        // Item 101 reads "next" while startCalcPrice is 0 and "pause" otherwise, and is left out
        // when buttonNaEkrane is empty. Items 103 and 104 are always present, each with a group id
        // equal to its item id.
        if (app.additionService.startCalcPrice == 0 && !app.buttonNaEkrane.equals("")) {
            menu.add(101, 101, 0, app.getLocalizedString(R.string.next));
        } else {
            if (!app.buttonNaEkrane.equals(""))
                menu.add(101, 101, 0, app.getLocalizedString(R.string.pause_str)); // пауза/продолжить
        }

        menu.add(104, 104, 0, app.getLocalizedString(R.string.menu_stop_calculation));
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show, so the label of item 101 follows the current
        // startCalcPrice. For example, after "next" moves it from 0 to 1, the next opening shows
        // "pause".
        super.onPrepareOptionsMenu(menu);
        buildOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to the static handler. Returning false lets the platform carry on with
        // its normal processing of the item.
        selectMeterItem(this, item.getItemId());
        return false;
    }

    /**
     * The meter's menu items (the main screen's action menu has them as 83, 81 and 84): 103 starts
     * the calculation as the start button does, 101 pauses it or goes on ("next"), 104 stops it
     * when no order runs, so that the next start counts a new trip from zero.
     */
    public static void selectMeterItem(Activity activity, int itemId) {
        // Takes only an Activity, so any Activity can call it. Everything it reads or changes
        // lives on the application and its AdditionService, not on a TaxometrActivity instance.
        OsmandApplication app = (OsmandApplication) activity.getApplication();
        try {
            AdditionService service = app.additionService;
            if (itemId == 103) {
                if (!app.hasOrder) {
                    new ActionThread(3, activity).start();
                    app.logMessage("нажал кнопку меню на вкладке таксометра Старт расчёт");
                } else {
                    app.showMessage(activity, app.getLocalizedString(R.string.attention), app.getLocalizedString(R.string.first_stop_the_order));
                }
            } else if (itemId == 101) {
                // Acts as a toggle on startCalcPrice. From 0 it records timeStart as the current
                // wall-clock time in ms and sets 1; from any other value it sets 0. Both branches
                // do nothing when buttonNaEkrane is empty, matching buildOptionsMenu, which leaves
                // the item out in that case.
                if (service.startCalcPrice == 0 && !app.buttonNaEkrane.equals("")) {
                    service.timeStart = System.currentTimeMillis();
                    service.startCalcPrice = 1;
                } else if (!app.buttonNaEkrane.equals("")) {
                    service.startCalcPrice = 0;
                }
            } else if (itemId == 104) {
                // The checks run in this order, and the first one that fails shows its message and
                // stops. They are: not running (startCalcPrice other than 1), then no recent
                // coordinates (an empty string from gpsListener), then offline or an order still
                // active. The trip is finished only when all three pass.
                if (service.startCalcPrice != 1) {
                    app.showMessage(activity, app.getLocalizedString(R.string.attention), app.getLocalizedString(R.string.calculation_is_not_start));
                } else if (app.gpsListener.getRecentCoords().equals("")) {
                    app.showMessage(activity, app.getLocalizedString(R.string.calculation_is_not_end), app.getLocalizedString(R.string.first_fix_satellites));
                } else if (!app.isOnline() || app.hasOrder) {
                    app.showMessage(activity, app.getLocalizedString(R.string.calculation_is_not_end), app.getLocalizedString(R.string.complete_the_order_button_on_the_screen));
                } else {
                    // The price and meter are reset before endOrder runs, so endOrder runs after
                    // the meter has been cleared.
                    service.resetPrice();
                    service.resetTaxometr3();
                    // The meter's own trip (order -1) is over, as OrderDialogHelper.handleOrderMessage
                    // ends one: the next start is a new trip.
                    service.orderId = 0;
                    app.logMessage("нажал кнопку меню на вкладке таксометра Окончить расчёт");
                    app.endOrder(); // the older copy's app.K(), which its endOrderOnClick calls as this one calls endOrder
                }
            }
        } catch (Exception e) {
            // An exception in any branch is only logged. Changes made earlier in that branch, such
            // as startCalcPrice or orderId, stay as they are.
            app.logException(e);
        }
    }

    /**
     * In this class it is called only from onResume, and only when buttonNaEkrane contains
     * "taxometr tochka". Otherwise the button keeps its last visibility.
     */
    public final void updateStartButton() {

        try {
            if (showPriceOnTabFlag == 0) {
                startButton.setVisibility(View.GONE);
                return;
            }

            // The button is shown only while startCalcPrice is 0; any other value, 1 included,
            // hides it.
            if (app.additionService.startCalcPrice == 0) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.GONE);
            }
        } catch (Exception exc) {
            app.logException(exc);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        try {
            // This is a substring test, so any buttonNaEkrane value that contains "taxometr
            // tochka" qualifies.
            if (app.buttonNaEkrane.contains("taxometr tochka"))
                updateStartButton();

            startTimer();
        } catch (Exception exc) {
            app.logException(exc);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
        stopTimer();
    }

    /**
     * Stops any current task first, so calling it twice in a row leaves a single scheduled task.
     */
    public final void startTimer() {

        try {
            stopTimer();
            if (intervalMs > 0) {
                // A new task and a new Timer are created on each start. java.util.Timer rejects a
                // task that was already scheduled, and rejects any scheduling once the Timer is
                // cancelled, which stopTimer may just have done.
                refreshTask = new ContextHolder(6, this);
                if (timer != null) {
                    timer = new Timer();
                    timer.schedule(refreshTask, 0, intervalMs);
                } else if (timer == null) {
                    timer = new Timer();
                    timer.schedule(refreshTask, 0, intervalMs);

                    app.logMessage("timer==null");
                }
            } else
                app.logMessage("if (interval > 0)");
        } catch (Exception exc) {
            app.logException(exc);
        }
    }

    /**
     * When a task exists, cancels it and then its timer. An IllegalStateException is dropped
     * silently and any other exception is logged. Either way the fields keep their old objects,
     * which the next startTimer replaces.
     */
    public final void stopTimer() {

        try {
            // refreshTask stays null until the first startTimer, so a stop before any start does
            // nothing and never touches the unscheduled Timer from onCreate.
            if (refreshTask != null) {
                refreshTask.cancel();

                timer.cancel();
            }
        } catch (IllegalStateException illegalExc) {
            // игнорируется
        } catch (Exception exc) {
            app.logException(exc);
        }
    }

    /**
     * Recomputes every figure on the meter screen from fields on the application, then refreshes
     * the state label and the zero highlighting. The whole pass is skipped while paused. An
     * exception ends the pass where it occurs, and the remaining views keep their previous values.
     */
    public final void refreshValues() {

        try {
            if (!paused) {
                // The compensation row is shown only when the sum, rate and limit are all nonzero.
                // A zero in any one of them hides it, even with a nonzero sum.
                if (app.compensationSum != 0 && app.compensationRate != 0 && app.compensationLimit != 0) {
                    compensationText.setText(String.valueOf(app.roundPrice(app.compensationSum)));
                    compensationLayout.setVisibility(View.VISIBLE);
                } else {
                    compensationLayout.setVisibility(View.GONE);
                }

                // sumText gets the full result of app.calcPrice(true, false) through roundPrice,
                // separately from the trip cost shown in costText below.
                String sum = String.valueOf(app.roundPrice(app.calcPrice(true, false)));
                sumText.setText(sum);

                // Views are filled by this mapping, not by their names: kmRateText shows
                // tarifMinWait, minRateText shows tarifMinim and hourRateText shows tarifForHour.
                // Only rateText goes through roundPrice.
                rateText.setText(String.valueOf(app.roundPrice(app.tarifForKm)));
                hourRateText.setText(String.valueOf(app.tarifForHour));
                kmRateText.setText(String.valueOf(app.tarifMinWait));
                minRateText.setText(String.valueOf(app.tarifMinim));
                penaltyText.setText(String.valueOf(app.neustoika));
                surchargeText.setText(String.valueOf(app.priceNakrutka));

                // Price on the tab when set, otherwise the calculated trip cost
                if (app.priceOnTab > 0) {
                    // priceOnTabValue is shown while priceOnTab is positive, and taxLayout is left
                    // untouched on this path.
                    costText.setText(String.valueOf(app.priceOnTabValue));
                } else {
                    // Without a tab price, curPrice is shown after app.round(1, …) and taxLayout
                    // is hidden. Nothing in this class makes taxLayout visible again.
                    double cost = (app.round(1, app.curPrice));
                    costText.setText(String.valueOf(cost));
                    taxLayout.setVisibility(View.GONE);
                }
                // A nonzero agreedPrice is shown instead; the price on the tab, when set, stays.
                if (app.agreedPrice == 0 && app.priceOnTab <= 0) {
                    // Worked cases: priceOnTab 0 and agreedPrice 0 show curPrice. priceOnTab 1 and
                    // agreedPrice 500 first show priceOnTabValue, then 500 from the next branch.
                    // priceOnTab 1 and agreedPrice 0 keep priceOnTabValue.
                    double cost = (app.round(1, app.curPrice));
                    costText.setText(String.valueOf(cost));
                    taxLayout.setVisibility(View.GONE);
                } else if (app.agreedPrice != 0) {
                    costText.setText(String.valueOf(app.agreedPrice));
                }

                // wait time in seconds
                double waitSecond = (app.timesumProstoi / 1000.0);
                // The free seconds are deducted only when subtractFreeWait is exactly 1. With any
                // other value, idle time is charged from the first second once the threshold below
                // is reached.
                if (app.subtractFreeWait == 1)
                    waitSecond -= app.freeWaitSeconds;
                // доп.минуты в простое
                double extraWaitingPriceNew = 0;
                // The free wait is compared against the whole idle time, as the calculator does.
                // With deduction on and 120 free seconds, 200 s idle is charged as 80 s and 300 s
                // as 180 s, i.e. 3 min × pricePerMinute. Without deduction, 300 s is charged as
                // 5 min. The total below adds the jam sum, this waiting charge, the shift sum and
                // paidTimeMs / 3.6E06 hours × pricePerHour (1800000 ms is 0.5 h).
                if (app.timesumProstoi / 1000.0 >= app.freeWaitSeconds) {
                    // The charge uses fractional minutes and is not rounded to whole minutes here.
                    // With 60 free seconds and no deduction, 90 s of idle time at tarifMinWait 10
                    // gives 1.5 × 10 = 15.0. Below the threshold the charge stays 0.
                    double minutesForExtraWaiting = waitSecond / 60;
                    extraWaitingPriceNew = minutesForExtraWaiting * app.tarifMinWait;
                }
                //время всего платного + простой
                double time = (app.paidTimeMs / 3.6E06) * app.tarifForHour;
                //totalSum
                double sumAll = app.round(1, app.priceT + extraWaitingPriceNew + app.priceShiftPredz + time);
                //total pay
                totalCostText.setText(String.valueOf(sumAll));

                //смена
                shiftSumText.setText(String.valueOf(Math.round(app.priceShiftPredz)));
                // With a nonzero shift sum, textView1 adds the shift sum, turned into waiting
                // minutes, to the real waiting minutes. For example, 180 s of wait,
                // priceShiftPredz 20 and tarifMinWait 10 give 3 + 2 = 5.
                if (app.priceShiftPredz > 0) {
                    if (app.debugMode) {
                        shiftTimeText.setVisibility(View.VISIBLE);
                        // In debug mode, shiftTimeText shows the shift sum as seconds at the
                        // waiting rate: 20 / (10 / 60.0) = 120. With a zero rate the text is left
                        // as it was, though the view is still made visible.
                        if (app.tarifMinWait != 0) // делить на 0 нельзя
                            shiftTimeText.setText(String.valueOf(Math.round((app.priceShiftPredz / (app.tarifMinWait / 60.0)))));
                    } else shiftTimeText.setVisibility(View.GONE);

                    // With a zero waiting rate the shift part is dropped, and only the real
                    // waiting minutes are shown.
                    if (app.tarifMinWait != 0)
                        textView1.setText(String.valueOf(Math.round((waitSecond / 60f) + (app.priceShiftPredz / app.tarifMinWait))));
                    else
                        textView1.setText(String.valueOf(Math.round((waitSecond / 60f))));
                } else {
                    if (app.debugMode) {
                        shiftTimeText.setVisibility(View.VISIBLE);
                        shiftTimeText.setText(String.valueOf(0));
                    } else shiftTimeText.setVisibility(View.GONE);
                    // Without a shift sum, textView1 shows the waiting minutes alone through
                    // Math.round, so 150 s shows 3 because 2.5 rounds up.
                    textView1.setText(String.valueOf(Math.round((waitSecond / 60))));
                }



                // distanceSumm is divided by 1000 (12345 becomes 12.345) and passed through
                // app.round(2, …) before convertDistance. The result of convertDistance goes
                // through app.round(2, …) again.
                double d22 = app.round(2, (app.distanceSumm / 1000.0));
                textView3.setText(String.valueOf(app.round(2, app.convertDistance(d22))));
                double priceZones = (app.round(2, app.priceZones));
                priceZonesText.setText(String.valueOf(priceZones));

                // timeSumm is divided by 60000 (1000 × 60) to turn milliseconds into minutes.
                // 150000 gives 2.5, or 2 if timeSumm is an integral type.
                textView2.setText(String.valueOf(app.timeSumm / (1000 * 60)));

                // The pause row shows the pause time in seconds, the pause count, and the pause
                // sum through Math.round.
                textView15.setText(String.valueOf(app.round(1, app.pauseTimeMs / 1000.0)));
                textView16.setText(String.valueOf(app.pauseCount));
                textView17.setText(String.valueOf(Math.round(app.pauseSum)));

                try {
                    // The distance row is shown when the setting is nonzero, and otherwise only in
                    // debug mode. It has its own try, so a failure here does not stop the rest of
                    // the refresh.
                    if (showDistanceFlag == 0) {
                        if (!app.debugMode)
                            distanceInWayLayout.setVisibility(View.GONE);
                        else
                            distanceInWayLayout.setVisibility(View.VISIBLE);
                    } else {
                        distanceInWayLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    app.logException(e);
                }


                // The tariff block is hidden only when calcMode is 1 and debug mode is off.
                if (app.calcMode != 1) {
                    tariffLayout.setVisibility(View.VISIBLE);
                }else {
                    if (app.debugMode)
                        tariffLayout.setVisibility(View.VISIBLE);
                    else
                        tariffLayout.setVisibility(View.GONE);
                }

                // Debug mode switches every diagnostic view together. A new diagnostic view has to
                // be added to both branches here and to the matching branches in refreshFromOrder.
                if (app.debugMode) {

                    textView25.setVisibility(View.VISIBLE);
                    textView26.setVisibility(View.VISIBLE);
                    batteryPercentText.setVisibility(View.VISIBLE);
                    fuelPercentText.setVisibility(View.VISIBLE);

                    textView24.setVisibility(View.VISIBLE);

                    textView19.setVisibility(View.VISIBLE);
                    textView22.setVisibility(View.VISIBLE);
                    textView20.setVisibility(View.VISIBLE);
                    textView21.setVisibility(View.VISIBLE);
                    textView23.setVisibility(View.VISIBLE);

                    idleTimeText.setVisibility(View.VISIBLE);

                    tvTimeProstoi.setVisibility(View.VISIBLE);
                    tvTimeShift.setVisibility(View.VISIBLE);

                    costTimeText.setVisibility(View.VISIBLE);
                    unitsTimeText.setVisibility(View.VISIBLE);
                    waitTimeText.setVisibility(View.VISIBLE);
                    inWayTimeText.setVisibility(View.VISIBLE);
                    sampleTimeText.setVisibility(View.VISIBLE);
                    velTimeText.setVisibility(View.VISIBLE);
                    deltaTimeText.setVisibility(View.VISIBLE);
                    deltaDistanceText.setVisibility(View.VISIBLE);
                    s1Text.setVisibility(View.VISIBLE);
                    s2Text.setVisibility(View.VISIBLE);

                    textView25.setText(String.valueOf(app.debugInfo));
                    textView26.setText(String.valueOf(app.debugStatus));
                    batteryPercentText.setText(String.valueOf(app.batteryPercent)+"%");
                    fuelPercentText.setText(String.valueOf(app.fuelPercent)+"%");
                    // currentSpeed is scaled by 3.6, the factor from metres per second to km/h, so
                    // a value of 10 shows 36.
                    textView24.setText(String.valueOf(Math.round(app.currentSpeed * 3.6d)));
                    // The timers below are shown in whole seconds. idleTimeText takes
                    // timesumProstoi / 1000 without Math.round.
                    textView19.setText(String.valueOf(Math.round(app.stopTime / 1000L)));
                    textView22.setText(String.valueOf(Math.round(app.driveTimeMs / 1000L)));
                    textView20.setText(String.valueOf(Math.round(app.slowTime / 1000L)));
                    textView21.setText(String.valueOf(Math.round(app.probkaTime / 1000.0D)));
                    textView23.setText(String.valueOf(Math.round(app.afterStopTime / 1000L)));
                    idleTimeText.setText(String.valueOf(app.timesumProstoi / 1000));
                } else {

                    textView25.setVisibility(View.GONE);
                    textView26.setVisibility(View.GONE);
                    batteryPercentText.setVisibility(View.GONE);
                    fuelPercentText.setVisibility(View.GONE);

                    textView24.setVisibility(View.GONE);

                    textView19.setVisibility(View.GONE);
                    textView22.setVisibility(View.GONE);
                    textView20.setVisibility(View.GONE);
                    textView21.setVisibility(View.GONE);
                    textView23.setVisibility(View.GONE);

                    idleTimeText.setVisibility(View.GONE);

                    tvTimeProstoi.setVisibility(View.GONE);
                    tvTimeShift.setVisibility(View.GONE);

                    costTimeText.setVisibility(View.GONE);
                    unitsTimeText.setVisibility(View.GONE);
                    waitTimeText.setVisibility(View.GONE);
                    inWayTimeText.setVisibility(View.GONE);
                    sampleTimeText.setVisibility(View.GONE);
                    velTimeText.setVisibility(View.GONE);
                    deltaTimeText.setVisibility(View.GONE);
                    deltaDistanceText.setVisibility(View.GONE);
                    s1Text.setVisibility(View.GONE);
                    s2Text.setVisibility(View.GONE);
                }

                // idleSumText shows the waiting charge computed above, the same figure included in
                // totalCostText, rounded to a whole number.
                sampleSumText.setText(String.valueOf(Math.round(app.priceT)));
                idleSumText.setText(String.valueOf(Math.round(extraWaitingPriceNew)));
                urgencySumText.setText(String.valueOf(Math.round( app.predzakaz)));
                smsSumText.setText(String.valueOf( app.round(1, app.zaSms)));
                instabilityText.setText(String.valueOf( app.round(1, app.neustoika)));
                // The state label and zero highlighting come last, after every numeric text is
                // written, because highlightZeroValues reads those texts back.
                updateStateText();
                highlightZeroValues();
            }

        } catch (Exception exc) {
            app.logException(exc);
        }
    }

    /**
     * Shows the running label only when additionService exists and its startCalcPrice is 1. Any
     * other value, or a null service, shows the idle label.
     */
    public final void updateStateText() {
        try {
            // stateText is still null if onCreate failed before binding it, and the method then
            // returns without writing anything.
            if (stateText == null) return;
            boolean isRunning = app.additionService != null && app.additionService.startCalcPrice == 1;
            stateText.setText(app.getLocalizedString(isRunning
                    ? R.string.tx_state_running
                    : R.string.tx_state_idle));
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Shows numeric TextViews in the secondary colour and regular weight when
     * the value parses to 0, otherwise in the primary colour and bold.
     */
    public final void highlightZeroValues() {
        try {
            // Only these nine money views are restyled. The rate views and debug timers keep the
            // styling from the layout.
            TextView[] targets = new TextView[] {
                    totalCostText, costText,
                    sampleSumText, smsSumText, priceZonesText,
                    urgencySumText, instabilityText,
                    shiftSumText, idleSumText
            };
            int valueColor   = getResources().getColor(R.color.home_text_primary);
            int zeroColor    = getResources().getColor(R.color.home_text_secondary);
            for (TextView tv : targets) {
                if (tv == null) continue;
                boolean zero = false;
                try {
                    // Commas become dots before parsing, so "0,0" and "0.0" both count as zero
                    // while "0.5" does not. Text that fails to parse lands in the catch and is
                    // styled as a value.
                    String s = tv.getText().toString().replace(',', '.').trim();
                    zero = Double.parseDouble(s) == 0;
                } catch (Exception ignored) {
                    // Unparseable values are treated as non-zero
                }
                // Both colour and typeface are set on every pass, so a view that goes from 0 to a
                // value returns to the bold primary style.
                tv.setTextColor(zero ? zeroColor : valueColor);
                tv.setTypeface(null, zero ? android.graphics.Typeface.NORMAL
                                          : android.graphics.Typeface.BOLD);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Performs the same screen update as refreshValues, but the prices, rates, distance and time
     * come from additionService.priceCalculator. Compensation, the tab and agreed prices, idle
     * time, the free-wait settings, zones and pauses still come from the application. Nothing
     * happens while the calculator is null, and the state label and zero highlighting are left as
     * they were.
     */
    public final void refreshFromOrder() {

        try {
            if (!paused) {

                if (app.additionService.priceCalculator != null) {

                    if (app.compensationSum != 0 && app.compensationRate != 0 && app.compensationLimit != 0) {
                        compensationText.setText(String.valueOf(app.roundPrice(app.compensationSum)));
                        compensationLayout.setVisibility(View.VISIBLE);
                    } else {
                        compensationLayout.setVisibility(View.GONE);
                    }

                    String sum = String.valueOf(app.roundPrice(app.additionService.priceCalculator.calcPrice(true, false)));
                    sumText.setText(sum);

                    rateText.setText(String.valueOf(app.roundPrice(app.additionService.priceCalculator.tarifForKm)));
                    hourRateText.setText(String.valueOf(app.additionService.priceCalculator.tarifForHour));
                    kmRateText.setText(String.valueOf(app.additionService.priceCalculator.tarifMinWait));
                    minRateText.setText(String.valueOf(app.additionService.priceCalculator.tarifMinim));
                    penaltyText.setText(String.valueOf(app.additionService.priceCalculator.neustoika));
                    // The surcharge view shows 0.0 on this path, whatever app.priceNakrutka holds.
                    surchargeText.setText(String.valueOf(0.0));

                    // Price on the tab when set, otherwise the calculated trip cost
                    if (app.priceOnTab > 0) {
                        costText.setText(String.valueOf(app.priceOnTabValue));
                    } else {
                        double cost = (app.round(1, app.additionService.priceCalculator.curPrice));
                        costText.setText(String.valueOf(cost));
                        taxLayout.setVisibility(View.GONE);
                    }
                    // As in refreshValues, a nonzero agreedPrice is shown instead.
                    if (app.agreedPrice == 0 && app.priceOnTab <= 0) {
                        double cost = (app.round(1, app.additionService.priceCalculator.curPrice));
                        costText.setText(String.valueOf(cost));
                        taxLayout.setVisibility(View.GONE);
                    } else if (app.agreedPrice != 0) {
                        costText.setText(String.valueOf(app.agreedPrice));
                    }

                    // wait time in seconds
                    double waitSecond = (app.timesumProstoi / 1000.0);
                    if (app.subtractFreeWait == 1)
                        waitSecond -= app.freeWaitSeconds;
                    // доп.минуты в простое
                    double extraWaitingPriceNew = 0;
                    if (app.timesumProstoi / 1000.0 >= app.freeWaitSeconds) {
                        double minutesForExtraWaiting = waitSecond / 60;
                        // The charge uses the calculator's waiting rate, and the hour part below
                        // uses its timeT instead of app.paidTimeMs. For example, 1800000 ms at a
                        // tarifForHour of 200 adds 0.5 × 200 = 100.
                        extraWaitingPriceNew = minutesForExtraWaiting * app.additionService.priceCalculator.tarifMinWait;
                    }
                    //время всего платного + простой
                    double time = (app.additionService.priceCalculator.timeT / 3.6E06) * app.additionService.priceCalculator.tarifForHour;
                    //totalSum
                    double sumAll = app.round(1, app.additionService.priceCalculator.priceT + extraWaitingPriceNew + app.additionService.priceCalculator.priceShiftPredz + time);
                    //total pay
                    totalCostText.setText(String.valueOf(sumAll));

                    //смена
                    shiftSumText.setText(String.valueOf(Math.round(app.additionService.priceCalculator.priceShiftPredz)));
                    // Shift handling matches refreshValues but uses the calculator's shift sum and
                    // waiting rate. Division by the rate is again skipped when the rate is 0.
                    if (app.additionService.priceCalculator.priceShiftPredz > 0) {
                        if (app.debugMode) {
                            shiftTimeText.setVisibility(View.VISIBLE);
                            if (app.additionService.priceCalculator.tarifMinWait != 0) // делить на 0 нельзя
                                shiftTimeText.setText(String.valueOf(Math.round((app.additionService.priceCalculator.priceShiftPredz / (app.additionService.priceCalculator.tarifMinWait / 60.0)))));
                        } else shiftTimeText.setVisibility(View.GONE);

                        if (app.additionService.priceCalculator.tarifMinWait != 0)
                            textView1.setText(String.valueOf(Math.round((waitSecond / (double)60) + (app.additionService.priceCalculator.priceShiftPredz / app.additionService.priceCalculator.tarifMinWait))));
                        else
                            textView1.setText(String.valueOf(Math.round((waitSecond / (double)60))));
                    } else {
                        if (app.debugMode) {
                            shiftTimeText.setVisibility(View.VISIBLE);
                            shiftTimeText.setText(String.valueOf(0));
                        } else shiftTimeText.setVisibility(View.GONE);
                        textView1.setText(String.valueOf(Math.round((waitSecond / (double)60))));
                    }



                    // Distance and total time come from the calculator and are converted the same
                    // way as in refreshValues.
                    double d22 = app.round(2, (app.additionService.priceCalculator.distanceSumm /(double)1000));
                    textView3.setText(String.valueOf(app.round(2, app.convertDistance(d22))));
                    double priceZones = (app.round(2, app.priceZones));
                    priceZonesText.setText(String.valueOf(priceZones));

                    textView2.setText(String.valueOf(app.additionService.priceCalculator.timeSumm / (1000 * 60)));

                    textView15.setText(String.valueOf(app.round(1, app.pauseTimeMs/1000d)));
                    textView16.setText(String.valueOf(app.pauseCount ));
                    textView17.setText(String.valueOf(Math.round(app.pauseSum)));

                    try {
                        if (showDistanceFlag == 0) {
                            if (!app.debugMode)
                                distanceInWayLayout.setVisibility(View.GONE);
                            else
                                distanceInWayLayout.setVisibility(View.VISIBLE);
                        } else {
                            distanceInWayLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        app.logException(e);
                    }


                    if (app.calcMode != 1) {
                        tariffLayout.setVisibility(View.VISIBLE);
                    }else {
                        if (app.debugMode)
                            tariffLayout.setVisibility(View.VISIBLE);
                        else
                            tariffLayout.setVisibility(View.GONE);
                    }

                    if (app.debugMode) {

                        textView25.setVisibility(View.VISIBLE);
                        textView26.setVisibility(View.VISIBLE);
                        batteryPercentText.setVisibility(View.VISIBLE);
                        fuelPercentText.setVisibility(View.VISIBLE);

                        textView24.setVisibility(View.VISIBLE);

                        textView19.setVisibility(View.VISIBLE);
                        textView22.setVisibility(View.VISIBLE);
                        textView20.setVisibility(View.VISIBLE);
                        textView21.setVisibility(View.VISIBLE);
                        textView23.setVisibility(View.VISIBLE);

                        idleTimeText.setVisibility(View.VISIBLE);

                        tvTimeProstoi.setVisibility(View.VISIBLE);
                        tvTimeShift.setVisibility(View.VISIBLE);

                        costTimeText.setVisibility(View.VISIBLE);
                        unitsTimeText.setVisibility(View.VISIBLE);
                        waitTimeText.setVisibility(View.VISIBLE);
                        inWayTimeText.setVisibility(View.VISIBLE);
                        sampleTimeText.setVisibility(View.VISIBLE);
                        velTimeText.setVisibility(View.VISIBLE);
                        deltaTimeText.setVisibility(View.VISIBLE);
                        deltaDistanceText.setVisibility(View.VISIBLE);
                        s1Text.setVisibility(View.VISIBLE);
                        s2Text.setVisibility(View.VISIBLE);

                        textView25.setText(String.valueOf(app.debugInfo));
                        textView26.setText(String.valueOf(app.debugStatus));
                        batteryPercentText.setText(String.valueOf(app.batteryPercent)+"%");
                        fuelPercentText.setText(String.valueOf(app.fuelPercent)+"%");
                        textView24.setText(String.valueOf(Math.round(app.currentSpeed * 3.6d)));
                        textView19.setText(String.valueOf(Math.round(app.stopTime / 1000L)));
                        textView22.setText(String.valueOf(Math.round(app.driveTimeMs / 1000L)));
                        textView20.setText(String.valueOf(Math.round(app.slowTime / 1000L)));
                        textView21.setText(String.valueOf(Math.round(app.probkaTime / 1000.0D)));
                        textView23.setText(String.valueOf(Math.round(app.afterStopTime / 1000L)));
                        idleTimeText.setText(String.valueOf(app.timesumProstoi / 1000));
                    } else {

                        textView25.setVisibility(View.GONE);
                        textView26.setVisibility(View.GONE);
                        batteryPercentText.setVisibility(View.GONE);
                        fuelPercentText.setVisibility(View.GONE);

                        textView24.setVisibility(View.GONE);

                        textView19.setVisibility(View.GONE);
                        textView22.setVisibility(View.GONE);
                        textView20.setVisibility(View.GONE);
                        textView21.setVisibility(View.GONE);
                        textView23.setVisibility(View.GONE);

                        idleTimeText.setVisibility(View.GONE);

                        tvTimeProstoi.setVisibility(View.GONE);
                        tvTimeShift.setVisibility(View.GONE);

                        costTimeText.setVisibility(View.GONE);
                        unitsTimeText.setVisibility(View.GONE);
                        waitTimeText.setVisibility(View.GONE);
                        inWayTimeText.setVisibility(View.GONE);
                        sampleTimeText.setVisibility(View.GONE);
                        velTimeText.setVisibility(View.GONE);
                        deltaTimeText.setVisibility(View.GONE);
                        deltaDistanceText.setVisibility(View.GONE);
                        s1Text.setVisibility(View.GONE);
                        s2Text.setVisibility(View.GONE);
                    }

                    sampleSumText.setText(String.valueOf(Math.round(app.additionService.priceCalculator.priceT)));
                    idleSumText.setText(String.valueOf(Math.round(extraWaitingPriceNew)));
                    urgencySumText.setText(String.valueOf(Math.round( app.additionService.priceCalculator.predzakaz)));
                    smsSumText.setText(String.valueOf( app.round(1, app.additionService.priceCalculator.zaSMS)));
                    instabilityText.setText(String.valueOf( app.round(1, app.additionService.priceCalculator.neustoika)));

                }

            }

        } catch (Exception exc) {
            app.logException(exc);
        }
    }

    @Override
    public final void onBackPressed() {
        // Without a true "back" extra (false is the default when the extra is missing), back calls
        // app.openMainTab instead of the normal back handling. With the extra set to true, the
        // normal back behaviour applies.
        if (!getIntent().getBooleanExtra("back", false)) {
            app.openMainTab();
        } else
            super.onBackPressed();
    }
}
