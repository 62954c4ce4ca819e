/*
 * Meters a taxi trip from location fixes and turns the distance and waiting time it collects into
 * a fare. onLocation filters each fix (pause, speeds over 200 km/h, clock jumps, tiny repeats) and
 * passes each accepted interval to accumulateTrip. accumulateTrip splits the interval into
 * distance cost, via calcDistancePrice and the rate from getTarifForDistance, and standstill cost.
 * It then calls calcPrice for the shown fare, reports the track point and snapshots the meter
 * through saveTaxometr. restoreFromArray loads an order's positional tariff array and starts
 * metering when no snapshot exists, while readTaxometr rebuilds a running meter from that snapshot
 * plus the per-order settings. The methods communicate through the public fields and through many
 * pricing switches held on the application object.
 */
package unnamed;

import android.location.Location;
import android.net.ParseException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class TaxometrCalculator {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * onLocation charges nothing unless this is 1; restoreFromArray sets it on a fresh start and
     * readTaxometr restores it from the snapshot key startcalcprice.
     */
    public volatile int calcState; //1 - идёт тарификация
    public String tarifId;
    public double tarifMinim = 0;
    public double tarifForKm = 0;
    public double tarifForHour = 0;
    public double tarifMinWait = 0;
    public double podacha = 0;
    public double predzakaz = 0;
    public double skidka = 0;
    public long timeStart = 0;//время начала тарификации
    public long timeStartShift = 0;
    /**
     * Metres summed over every accepted interval, whether or not that distance was charged;
     * getTarifForDistance adds the pending step to it to choose the rate tier.
     */
    public double distanceSumm = 0;
    /**
     * Milliseconds summed from every interval passed to accumulateTrip, moving or standing; the
     * standstill branch compares the total after the current interval with app.timeMinProbka and
     * app.prostoiBorder.
     */
    public long timeSumm = 0;
    public int elapsedMs = 0;// время с начала тарификации в мс
    public int timeShiftMs = 0;
    /**
     * -1 after resetTaxometr2; otherwise restored from the snapshot by readTaxometr and written
     * back unchanged by saveTaxometr.
     */
    public long rowIdTaxometr = -1;
    public Timer timer;
    /**
     * Holds longitude first, then latitude, joined by a comma; readTaxometr splits it in that
     * order to rebuild lastLat and lastLon.
     */
    public String lastPoint = "";//последнее значение координат
    public final OsmandApplication app;
    public long told = 0;//время предыдущей точки в мс
    /**
     * 0 means no stop is being tracked. accumulateTrip sets it to the fix time of the first speed
     * below the limit and clears it only after the speed has stayed above the limit longer than
     * app.probkaResetMillis.
     */
    public long vremyaOstanovki = 0; //время остановки для типа минимальная дистанция
    public long vremyaVipriga = 0; //время скорости выше минимальной
    /**
     * Grows only when calcDistancePrice runs, so distance covered in a waiting-charged interval
     * without sameTimeCalc is not counted here, unlike distanceSumm.
     */
    public double saveDistSum = 0;//сумма дистанции время сохранения значения dist
    /**
     * Once priceT exceeds limitSummProbki, waiting is charged at tarifForHourAlt instead of
     * tarifForHour; restoreFromArray clears it on a fresh start.
     */
    public boolean limitReached = false; //отработали ли лимит
    public int sameTimeCalc = 0; //одновременно считать пробки и расстояние 0 нет 1 да
    /**
     * Set to 1 either when total trip time passes app.timeMinProbka in the standstill branch, or
     * when saveDistSum first passes mfree; from then on every metre is charged.
     */
    public int minimalkuOtrabotali = 0;//0 не отработали 1 отработали
    public long timeSchitaemProbku = 0;//Общее время пробки Для СОВМЕСТНОГО РАСЧЕТА ПРОБКИ С РАССТОЯНИЕМ
    public long orderId = 0;//номер id order
    public double lastLat = 0;
    public double lastLon = 0;
    public double savedLat = 0;
    public double savedLon = 0;
    /**
     * Milliseconds of standstill that were actually charged, plus traffic time that accumulateTrip
     * moved into priceT.
     */
    public long timeT = 0;//время по простоям
    public double tarifForKmMg;//тариф за км вне города
    public double granicaSmeniTarifa = 0;//вне города за пределами границы смены тарифа
    public double tarifForKmPosleGranici = 0;//тариф вне города за пределами границы смены тарифа
    public int timesumProstoiItog = 0;//итоговое время простоя в мс
    public long mLastLocationMillis = 0;
    public double distanceSummMg;//дистанция с начала тарификации вне города
    public double distanceSummInCity;
    public double nakrutkaZaTochku;
    public double fixPrice;
    public double priceForGibrid = 0;
    public double minimalkaForDriver = 0;
    public double priceGibridForDriver = 0;
    public double priceKmForDriver = 0;
    public double fixPrice2;
    public double radiusFromPointB = 0;
    public double pointBX = 0;
    public double pointBY = 0;
    public double neustoika = 0;
    public double startSkidki;
    public double razmerSkidki;
    public boolean calcPriceTochka = false;
    public String tmpZonesId;
    public double fixPricePodacha = 0;
    public int roundPriceNumber;
    public double tmpPricePodacha = 0;
    public double plus;
    public double optionProc;
    public double bespl;
    public double bonus = 0;
    /**
     * Parsed from the tableRoutes setting by restoreSettings, and only while still null, so a
     * table already in memory is never replaced.
     */
    public JSONObject routeTable;
    public double fixPriceRoute = 0;
    public double tmpPriceRoute = 0;
    public double priceRoute = 0;
    public double priceShiftPredz = 0;
    public double priceNakrutka = 0;
    public double zaSMS = 0;
    public double forCallFromClient;
    /**
     * Zone ids appended by finishRoute for each completed leg and persisted as id_zone_patch.
     */
    public JSONArray zonePatchIds = new JSONArray();
    public double optionFix;
    /**
     * Free metres before distance is charged; taken from index 47 only on a fresh start, otherwise
     * restored from the snapshot.
     */
    public double mfree = 0;
    public double priceZones = 0;
    public double priceZonesDopAdres = 0;
    public double pricePN = 0;
    public String serviceName = "";
    public int minTimeSec = 0;
    /**
     * How much the threshold discount in calcPrice removed from the total.
     */
    public double raznicaVCene = 0;
    public long timeProbkiMillis;
    /**
     * priceS plus priceT rounded to six places; the metered base that calcPrice builds the fare
     * on.
     */
    public double curPrice = 0;
    public double priceS = 0;//сумма по таксометру
    public double priceT = 0;//сумма по простоям
    public int intervalProbki = 0;
    public double minSpeed = 0;
    public double prevDistance = 0;
    public int skidka2 = 0;
    public int timeUp = 0;
    public int timeMin = 0;//время простоя для мин дистанции
    public int limitSummProbki = 0;
    public int tarifForHourAlt = 0;//тариф за час после отработки лимита пробок
    /**
     * Written by calcPrice only when waiting passes app.freeWaitSeconds, so below that it keeps
     * its last value; the fixed-route branch adds this field rather than the freshly computed
     * waiting price.
     */
    public double waitPrice = 0;//стоимость ожидания
    /**
     * Metres from calcZoneFare, refreshed on every accepted fix and turned into priceZaPodachu at
     * tarifForKmMg per km when app.additionService is set.
     */
    public double zoneDistance;
    public String jsonKmTable = "";
    public String startZonesId;
    public double zaSMSPaid;
    /**
     * Added to every calcPrice total; it is recomputed only while app.additionService is non-null,
     * otherwise the last value keeps being added.
     */
    public double priceZaPodachu = 0;

    /**
     * Only keeps the application and the order id; no tariff or trip state is loaded until
     * restoreFromArray or readTaxometr runs.
     */
    public TaxometrCalculator(OsmandApplication app, long calcIdOrder) {

        this.app = app;
        try {
            this.orderId = calcIdOrder;
        } catch (Exception e1) {
            app.logException(e1);
        }
    }

    /**
     * Ends a trip: clears the route, pickup and extra-point keys in the tax_data2 store, writes an
     * empty snapshot for this order so restoreFromArray will take the next tariff as a fresh
     * start, resets the trip counters and deletes every row of the taxometr table.
     */
    public final void resetTaxometr2() {

        OsmandApplication app =this.app;
        try {
            logTax("tax resetTaxometr()");
            clearSetting("sprashivat_pro_vstrechn");
            clearSetting("najali_dop_adress");
            clearSetting("price_route");
            clearSetting("fix_price_route");
            clearSetting("fix_price_podacha");
            setZeroSetting("tochka_gdu_lat");
            setZeroSetting("tochka_gdu_lon");
            setZeroSetting("tmp_price_podacha");
            setZeroSetting("tmp_price_route");
            clearSetting("tmp_id_cur_zones");
            putSetting("calcPriceTochka", "false");
            putSetting("tochka_najata", "false");
            rowIdTaxometr = -1;

            app.saveFileSetting("jsonTaxometr","","jsonTaxometr"+orderId);

            resetVars();

            TaxometrDao databaseAdapter = app.getTaxometrDao();
            boolean result = false;
            try {
                // delete with null arguments removes all rows; a zero count is treated like an
                // exception, so an already empty table is logged as a failure too.
                if (databaseAdapter.db.delete("taxometr", null, null) > 0) {
                    result = true;
                }
            } catch (Exception e) {
                // ошибка удаления считается неудачей
            }
            if (result == false) {
                logTax("tax deleteAllTaxometr()=false");
            }

            setZeroSetting("priceZonesDopAdres");

            logTax("tax resetTaxometr()");

        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Refreshes the two per-km rates from the per-order store. A stored zero leaves the current
     * field unchanged and, when online, sends a log line instead; an exception while reading the
     * out-of-town rate returns before the city rate is read.
     */
    public final void loadTarifs() {
        OsmandApplication app =this.app;

        try {
            //для вне города
            double tarifForKmMgNew = getDoubleSetting("tarifForKmMg");
            // Zero is treated as a missing value, not as a free tariff.
            if (tarifForKmMgNew != 0) {
                tarifForKmMg = tarifForKmMgNew;
            } else {
                try {
                    String strSate = new SimpleDateFormat("dd.MM.yyyy  HH:mm:ss").format(new Date());
                    if (app.isOnline()) {
                        app.sendLog("05 log=" + strSate + " tarifForKmMgNew=0");
                    }
                } catch (Exception e) {
                    app.logException(e);
                }
            }
        } catch (Exception e) {
            app.logException(e);
            return;
        }

        try {
            //для города
            double tarifForKmNew = getDoubleSetting("tarifForKm");
            if (tarifForKmNew != 0) {
                tarifForKm = tarifForKmNew;
            } else {
                try {
                    String strSate = new SimpleDateFormat("dd.MM.yyyy  HH:mm:ss").format(new Date());
                    if (app.isOnline()) {
                        app.sendLog("05 log=" + strSate + " tarifForKmNew=0");
                    }
                } catch (Exception e) {
                    app.logException(e);
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }

    }

    /**
     * Reloads tariff options and running totals from the tax_data store of the current orderId
     * after a restart. readTaxometr calls it after restoring the snapshot, so orderId must already
     * hold the restored id; each value is read independently and the whole method stops at the
     * first exception.
     */
    public final void restoreSettings() {

        OsmandApplication app =this.app;
        try {
            // Written into the application, where calcZoneFare uses it as the lower bound of the
            // zone distance.
            app.distPodachaForAddress = app.getDoubleSetting("dist_podacha_for_address");

            granicaSmeniTarifa = getDoubleSetting("granicaSmeniTarifa");

            tarifForKmPosleGranici = getDoubleSetting("tarifForKmPosleGranici");

            sameTimeCalc = getIntSetting("odnovremenno_schitat_probki_i_rasstoyanie");

            priceShiftPredz = getDoubleSetting("priceShiftPredz");

            priceNakrutka = getDoubleSetting("priceNakrutka");

            zaSMS = getDoubleSetting("zaSMS");

            forCallFromClient = getDoubleSetting("for_call_from_client");

            pointBY = getDoubleSetting("poinBY");

            pointBX = getDoubleSetting("poinBX");

            nakrutkaZaTochku = getDoubleSetting("nakrutka_za_tochku");

            fixPrice = getDoubleSetting("fix_price");

            priceForGibrid = getDoubleSetting("price_for_gibrid");

            minimalkaForDriver = getDoubleSetting("m_minimalka_for_driver");

            priceGibridForDriver = getDoubleSetting("price_gibrid_for_driver");

            priceKmForDriver = getDoubleSetting("price_km_for_driver");

            fixPrice2 = getDoubleSetting("fix_price2");

            neustoika = getDoubleSetting("neustoika");

            serviceName = getStringSetting("slugba");

            radiusFromPointB = getDoubleSetting("radius_ot_tochki_B");

            minTimeSec = getIntSetting("timeMin2");

            app.getIntSetting("uchitivat_minimalku_za_gorodom");

            priceZonesDopAdres = getDoubleSetting("priceZonesDopAdres");

            startSkidki = getDoubleSetting("start_skidki");

            razmerSkidki = getDoubleSetting("razmer_skidki");

            mLastLocationMillis = getLongSetting("mLastLocationMillis");

            getLongSetting("mLastLocationMillis2");

            timeProbkiMillis = getLongSetting("tempTimeProbki");

            distanceSummMg = getDoubleSetting("distanceSummMg");

            distanceSummInCity = getDoubleSetting("distanceSummInCity");

            timeT = getLongSetting("timeT");

            startZonesId = getStringSetting("id_start_zones");

            // An empty id_zone_patch keeps the current array; malformed JSON is logged and also
            // keeps it.
            try {
                if (!app.getSetting("id_zone_patch").equals("")) {
                    zonePatchIds = new JSONArray(app.getSetting("id_zone_patch"));
                }
            } catch (Exception e) {
                app.logException(e);
            }

            priceRoute = getDoubleSetting("price_route");

            fixPriceRoute = getDoubleSetting("fix_price_route");

            //не используется не понятно хранение результата
            getDoubleSetting("price_n");

            plus = getDoubleSetting("plus");

            //не используется

            getDoubleSetting("dslastLa");
            getDoubleSetting("dslastLo");

            jsonKmTable = getStringSetting("json_km_table");

            logTax("restoreTaxometr():"+jsonKmTable);

            calcPriceTochka = app.getBoolSetting("calcPriceTochka");

            // The inner null check repeats the outer one; parsing happens at most once per
            // instance.
            if (this.routeTable == null) {
                String string = app.getSetting("tableRoutes");
                if (string != null && !string.equals("")) {
                    try {
                        if (this.routeTable == null) {
                            this.routeTable = new JSONObject(string);
                            logTax("Восстановили таблицу маршрутов из настроек");
                        }
                    } catch (Exception e) {
                        app.logException(e);
                    }
                }
            }

            optionFix = getDoubleSetting("option_fix");
            optionProc = getDoubleSetting("option_proc");

            app.getFileBoolean("routeTarif", "tax_data" + orderId);

            bespl = getDoubleSetting("bespl");

            bonus = getDoubleSetting("bonus");

            try {
                new JSONArray(app.getSetting("goToPoints"));
            } catch (Exception e2) {
                app.logException(e2);
            }

            fixPricePodacha = getDoubleSetting("fix_price_podacha");

            tmpPricePodacha = getDoubleSetting("tmp_price_podacha");

            tmpPriceRoute = getDoubleSetting("tmp_price_route");

            tmpZonesId = getStringSetting("tmp_id_cur_zones");

            app.getFileBoolean("dist_do_adresa_true", "tax_data" + orderId);

            app.getIntSetting("round_price_number");

            roundPriceNumber = getIntSetting("round_price_number_tarif");

        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Rounds half up to app.priceScale places. Going through Double.toString makes the decimal
     * text the rounding input, so 2.675 at scale 2 gives 2.68, whereas the exact binary value of
     * 2.675 would round down to 2.67. Any exception returns the value unrounded.
     */
    public final double roundPrice(double value) {
        OsmandApplication app =this.app;
        try {
            return new BigDecimal(Double.toString(value)).
                    setScale(app.priceScale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            app.logException(e);
            return value;
        }
    }

    /**
     * Writes the options that restoreFromArray parsed into the tax_data2 store as text, one key
     * each; the key names match those restoreSettings reads from the per-order store.
     */
    public final void saveSettings() {

        try {
            //для вне города
             putSetting("tarifForKmMg",
                    String.valueOf(tarifForKmMg));

             putSetting("tarifForKm",
                    String.valueOf(tarifForKm));

             putSetting("granicaSmeniTarifa",
                    String.valueOf(granicaSmeniTarifa));

             putSetting("tarifForKmPosleGranici",
                    String.valueOf(tarifForKmPosleGranici));

             putSetting("odnovremenno_schitat_probki_i_rasstoyanie",
                    String.valueOf(sameTimeCalc));

             putSetting("priceShiftPredz",
                    String.valueOf(priceShiftPredz));

             putSetting("priceNakrutka",
                    String.valueOf(priceNakrutka));

             putSetting("zaSMS",
                    String.valueOf(zaSMS));

             putSetting("for_call_from_client",
                    String.valueOf(forCallFromClient));

             putSetting("poinBY",
                    String.valueOf(pointBY));

             putSetting("poinBX",
                    String.valueOf(pointBX));

             putSetting("nakrutka_za_tochku",
                    String.valueOf(nakrutkaZaTochku));

             putSetting("fix_price",
                    String.valueOf(fixPrice));

             putSetting("price_for_gibrid",
                    String.valueOf(priceForGibrid));

             putSetting("m_minimalka_for_driver",
                    String.valueOf(minimalkaForDriver));

             putSetting("price_gibrid_for_driver",
                    String.valueOf(priceGibridForDriver));

             putSetting("price_km_for_driver",
                    String.valueOf(priceKmForDriver));


             putSetting("fix_price2",
                    String.valueOf(fixPrice2));

             putSetting("radius_ot_tochki_B",
                    String.valueOf(radiusFromPointB));

             putSetting("slugba",
                    String.valueOf(serviceName));

             putSetting("timeMin2",
                    String.valueOf(minTimeSec));

             putSetting("neustoika",
                    String.valueOf(neustoika));

             putSetting("start_skidki",
                    String.valueOf(startSkidki));

             putSetting("razmer_skidki",
                    String.valueOf(razmerSkidki));

             putSetting("plus",
                    String.valueOf(plus));

             putSetting("option_fix",
                    String.valueOf(optionFix));

             putSetting("option_proc",
                    String.valueOf(optionProc));

             putSetting("bespl",
                    String.valueOf(bespl));


             putSetting("bonus",
                    String.valueOf(bonus));

             putSetting("json_km_table",
                    String.valueOf(jsonKmTable));



        } catch (Exception e) {
            app.logException(e);
        }
    }

    public final void logTax(String logValueT) {

        logValueT = "Tax: " + logValueT;
        app.logMessage(logValueT);
    }

    /**
     * GPS fix time minus device time in ms. 0 means not yet measured, so a genuine zero offset is
     * stored as -1; checkTimeGap resets it to 0 after a clock jump so it is measured again.
     */
    public long timeDelta = 0;

    //вычисляет разницу между системным временем и временем в фиксе
    public final void calcTimeOffset(Location location) {

        OsmandApplication app =this.app;
        try {
            // Measured only once; later fixes leave the stored offset alone until checkTimeGap
            // clears it.
            if(timeDelta==0){
                long getDtime = 0;
                try {
                    getDtime=location.getTime() - System.currentTimeMillis();
                } catch (ParseException e) {
                    app.logException(e);
                }
                timeDelta = getDtime;
                // Example: a fix stamped with exactly the device time gives 0, stored as -1 so the
                // next call does not measure again.
                if(timeDelta==0){
                    timeDelta=-1;
                }
                putSetting("dtime", String.valueOf(timeDelta));
                logTax("dtime=" + String.valueOf(timeDelta));
            }
        } catch (ParseException e) {

            app.logException(e);
        }
    }

    /**
     * Every write of this class goes to the fixed tax_data2 store, whatever the orderId, while the
     * get*Setting readers use tax_data followed by the order id. Failures are only logged.
     */
    public final void putSetting(String key, String value) {

        OsmandApplication app =this.app;
        try {
            app.saveFileSetting(key, value, "tax_data2");

        } catch (Exception e) {
            app.logException(e);
        }

    }
    public final void setZeroSetting(String nameSetting) {

        OsmandApplication  app= this.app;
        try {
            app.saveFileSetting(nameSetting, "0", "tax_data2");
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Charges one accepted interval: elapsed is its length in ms, distance in metres, time the
     * device time of the fix, speed and speedLimit in m/s. It chooses between standstill pricing
     * (pT) and distance pricing (pS), adds both to the running totals, recomputes curPrice and the
     * shown fare, then sends or stores the track point and saves the snapshot.
     */
    public final void accumulateTrip(double elapsed, double distance, long time, double speed, double lat, double lon, double speedLimit, String latStr, String lonStr, String speedStr, boolean noMove) {


        String txt = "";
        try {
            // The anchor that onLocation measures from moves only when movement was counted; with
            // noMove the old anchor stays, so drift reported at zero speed is measured again from
            // it on the next moving fix.
            if (!noMove) {
                savedLat = lat;
                savedLon = lon;
            }

            // Stop tracking: vremyaOstanovki marks when speed first fell below the limit,
            // vremyaVipriga when it first rose above it after a stop. A dip below the limit clears
            // vremyaVipriga, restarting the wait before the stop is forgotten.
            if (speed < speedLimit) {
                vremyaVipriga = 0;
            }
            if(vremyaOstanovki==0&& speed<speedLimit){
                vremyaOstanovki = time;
            }
            if (vremyaVipriga == 0 && speed > speedLimit && vremyaOstanovki > 0) {
                vremyaVipriga = time;
            }
            // While moving with no stop recorded, vremyaVipriga is 0, so time minus 0 exceeds the
            // reset period and the stop state is cleared again on each such fix.
            if (speed > speedLimit && (time - vremyaVipriga) > app.probkaResetMillis) {//Если скорость выше, то сбрасываем что работаем в пробках
                vremyaOstanovki = 0;
                vremyaVipriga = 0;
                timeSchitaemProbku = 0;
            }

            // Refreshed on every fix; calcPrice prices it only when app.additionService is set.
            zoneDistance = calcZoneFare(lat,lon);
            // The rate depends on distanceSumm plus this step, which is where the trip will be
            // after it.
            double currentTarif = getTarifForDistance(distance);

            double pS = 0;//себестоимость за растояние
            double pT = 0;//себестоимость за время простоя
            // Standstill branch: traffic counting is on, more than intervalProbki seconds have
            // passed since vremyaOstanovki and the speed is not above the limit, or the rate for
            // this distance is 0. Example: intervalProbki 60 and a stop at 100000 ms send fixes
            // after 160000 ms here.
            if ((app.isProbkaEnabled() && time > (vremyaOstanovki + intervalProbki * 1000) && speed <= speedLimit)|| currentTarif==0) {//если тип счета не мин дистанция или мы стоим

                // Set once per stop period and cleared with the stop state above.
                if (timeSchitaemProbku == 0) {
                    timeSchitaemProbku = time;
                }
                // timeSumm does not include this interval yet, so both checks below use the total
                // after it.
                double timeTemp = timeSumm + elapsed;
                boolean distancePriced = false;
                //Проверка на время простоя

                if (timeTemp > app.timeMinProbka && minimalkuOtrabotali == 0) {//Если общее время простоя больше чем время минималки

                    minimalkuOtrabotali = 1;
                    txt = txt + "taxt,minimalkuOtrabotali=1,";
                } else {

                    txt = txt + "taxt,";
                }

                // Waiting is charged only once total trip time passes app.prostoiBorder ms; before
                // that a standstill interval is priced by distance like a moving one.
                if (timeTemp > app.prostoiBorder) {//Если общее время простоя больше чем граница простоя

                    // With app.waitingTimer present the charge also needs app.isWaitingAllowed();
                    // when not allowed, neither pT nor pS is set unless sameTimeCalc prices the
                    // distance below.
                    if (app.waitingTimer != null) {

                        if (app.isWaitingAllowed()) {
                            if (!limitReached) {
                                txt=txt+"1,";
                                // Hourly rate applied to a ms interval: tarifForHour 360 and
                                // elapsed 5000 give 360/3600*5000/1000 = 0.5.
                                pT = ((tarifForHour / 3600.0) * elapsed / 1000.0);
                                timeT = (long) (timeT + elapsed);
                            } else {
                                txt=txt+"2,";
                                // tarifForHourAlt is an int field; dividing by 3600.0 keeps the
                                // arithmetic in floating point.
                                pT = ((tarifForHourAlt / 3600.0) * elapsed / 1000.0);
                                timeT = (long) (timeT + elapsed);
                            }
                        }

                    } else {
                        if (!limitReached) {
                            txt=txt+"3,";
                            pT = ((tarifForHour / 3600.0) * elapsed / 1000.0);
                            timeT = (long) (timeT + elapsed);
                        } else {
                            txt=txt+"4,";
                            pT = ((tarifForHourAlt / 3600.0) * elapsed / 1000.0);
                            timeT = (long) (timeT + elapsed);
                        }
                    }

                } else {
                    txt=txt+"5,";
                    pS = calcDistancePrice(distance, currentTarif);
                    distancePriced = true;
                }
                //если считаем и пробки и расстояние одновременно
                if (sameTimeCalc == 1 && !distancePriced) {
                    // With sameTimeCalc 1 a waiting-charged interval also pays for the distance
                    // covered; distancePriced prevents pricing the same distance twice when the
                    // distance branch already ran.
                    txt=txt+"6,";
                    pS = calcDistancePrice(distance, currentTarif);
                }

            } else {//если тип счета мин дистанция или мы едем
                txt=txt+"tax7,";
                pS = calcDistancePrice(distance, currentTarif);
            }
            // Added after the checks above, so those saw the total before this interval.
            timeSumm = (long) (timeSumm + elapsed);
            //Перенос времени пробки в стоимость простоя
            if(app.takeTimeIfNoGps==1){
                if (timeProbkiMillis != 0) {

                    double priceTxPr = timeProbkiMillis / 3.6E06 * tarifForHour;
                    double timeTxPr = timeProbkiMillis / 3.6E06;
                    txt = txt + "ttp="+String.valueOf(app.round(3, timeTxPr))+",lpriceS="+String.valueOf(app.round(3, pS))+",priceT="+String.valueOf(app.round(3, pT))+",";
                    if((pS+pT)<priceTxPr){
                        txt = txt + "prt=" + priceTxPr + ",";
                        timeT = timeT + timeProbkiMillis;
                        pT = priceTxPr;
                    }
                    timeProbkiMillis = 0;
                    putSetting("tempTimeProbki",  String.valueOf(0L));
                }
            }

            // vgorode 2 marks out-of-town travel; each step goes into exactly one of the two
            // persisted sub-totals.
            distanceSumm += distance;

            if(app.vgorode==2){
                distanceSummMg = distanceSummMg + distance;
                putSetting("distanceSummMg", String.valueOf(distanceSummMg));
            }else {
                distanceSummInCity = distanceSummInCity + distance;
                putSetting("distanceSummInCity", String.valueOf(distanceSummInCity));
            }

            lastPoint = lonStr + "," + latStr;
            priceS = priceS + pS;
            priceT = priceT + pT;


            //Если пошла сумма за простои
            if ((priceT > limitSummProbki) && !limitReached) {
                // Checked after this interval was added. With limitSummProbki 0 the first positive
                // priceT sets the flag, so all later waiting uses tarifForHourAlt.
                limitReached = true;
                txt=txt+"limitSummProbkiOtrabotali=true,";
            }

            // curPrice must be updated before calcPrice, which builds on it; told is advanced here
            // so the next interval starts at this fix.
            double d1 = priceT + priceS;
            d1 = app.round(6, d1);

            curPrice = d1;
            prevDistance = distanceSumm;
            told = time;

            // true applies the bespl reduction; false lets the second hybrid branch in calcPrice
            // be taken.
            double d2 = calcPrice(true,false);
            d2 = app.round(3, d2);
            String infoTaxometr="";
            // The verbose debug suffix, like buildPriceLog, is produced only in log mode 0;
            // otherwise both add empty text.
            if(app.taxLogMode == 0){
                infoTaxometr="mfree="+String.valueOf(mfree)
                        +" minimalkuOtrabotali="+String.valueOf(minimalkuOtrabotali)
                        +" tarifForKm="+String.valueOf(currentTarif)
                        +" vgorode="+String.valueOf(app.vgorode)
                        +" tax_stat="+app.taxStat
                        +" priceZonesDopAdres="+priceZonesDopAdres
                        +" fix_price_route="+fixPriceRoute
                        +" fix_price_podacha="+fixPricePodacha
                        +" price_podacha="+app.getPricePodacha()
                        +" price_route="+priceRoute
                        +" id_start_zones="+startZonesId
                        +" id_cur_zones="+app.idCurZones
                        +" dist_podacha="+app.distPodacha
                        +" price_za_podachu="+app.priceZaPodachu
                        +" dist_podacha_for_address="+app.distPodachaForAddress
                        +" otl="+txt+" ";

            }

            // Semicolon-separated record: interval ms, step metres, pT, pS, total metres, priceS,
            // total seconds, priceT, shown fare, GPS status, speed text, status info, zone price,
            // then the optional debug text and price log joined without a separator.
            String str = String.valueOf(app.round(3, elapsed))
                    + ";" + String.valueOf(app.round(3, distance))
                    + ";" + String.valueOf(app.round(3, pT))
                    + ";" + String.valueOf(app.round(3, pS))
                    + ";" + String.valueOf(app.round(3, distanceSumm))
                    + ";" + String.valueOf(app.round(3, priceS))
                    + ";" + String.valueOf(app.round(3, (double) timeSumm / 1000.0))
                    + ";" + String.valueOf(app.round(3, priceT))
                    + ";" + String.valueOf(d2)
                    + ";" + String.valueOf(app.gpsStatus)//контроль GPS
                    + ";" + speedStr//значение скорости
                    + ";" + app.statusInfo
                    + ";" + priceZones//стоимость зон
                    + ";" +infoTaxometr
                    + buildPriceLog();

            // The view gets the fare rounded once more to app.priceScale places.
            if(app.taxometerView!=null){
                String curPrices=String.valueOf(roundPrice(d2));
                app.taxometerView.showPrice(curPrices);
            }

            // Sent live only when online, a track URL is set and sendTrack is on. Offline, or with
            // no URL, the point is stored locally; online with sendTrack off it is neither sent
            // nor stored.
            if(app.isOnline()==true&&app.trackUrl.length()>0){
                if(app.sendTrack){
                    if (lastPoint != null && lastPoint.trim().length() != 0) {
                        Date currentDate = new Date();
                        String dateText = dateFormat.format(currentDate);
                        app.sendTrackPoint(String.valueOf(getOrderId()), dateText, lastPoint, str);
                    }
                }
            }else{
                if (lastPoint != null && lastPoint.trim().length() != 0) {
                    app.saveTrackPoint(String.valueOf(getOrderId()), lastPoint, str);
                }
            }

            //save lastPoint in shared prefs
            saveTaxometr();

        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Serialises the running meter into one JSON object stored under jsonTaxometr, in a store
     * named after orderId; readTaxometr reads the same keys back. timesumProstoi is always written
     * as 0, and a write slower than one second is logged.
     */
    public final void saveTaxometr() {
        try {

            long ms = System.currentTimeMillis();
            JSONObject taxoTemp = new JSONObject();
            taxoTemp.put("rowIdTaxometr", rowIdTaxometr);
            taxoTemp.put("distanceSumm", distanceSumm);
            taxoTemp.put("timestart", timeStart);
            taxoTemp.put("lastpoint", lastPoint);
            taxoTemp.put("tarifMinim", tarifMinim);
            taxoTemp.put("tarifForKm", tarifForKm);
            taxoTemp.put("tarifForHour", tarifForHour);
            taxoTemp.put("tarifMinWait", tarifMinWait);
            taxoTemp.put("podacha", podacha);
            taxoTemp.put("predzakaz", predzakaz);
            taxoTemp.put("skidka", skidka);
            taxoTemp.put("timesumShift", timeShiftMs);
            taxoTemp.put("timestartShift", timeStartShift);
            taxoTemp.put("startcalcprice", calcState);
            taxoTemp.put("priceS", priceS);
            taxoTemp.put("priceT", priceT);
            taxoTemp.put("curPrice", curPrice);
            taxoTemp.put("told", told);
            taxoTemp.put("minspeed", minSpeed);
            taxoTemp.put("intervalProbki",  intervalProbki);
            taxoTemp.put("vremyaOstanovki", vremyaOstanovki);
            taxoTemp.put("saveDistSum", saveDistSum);
            taxoTemp.put("mfree", mfree);
            taxoTemp.put("timeMin", timeMin);
            taxoTemp.put("skidka2", skidka2);
            taxoTemp.put("timeUp", timeUp);
            taxoTemp.put("idorder", getOrderId());
            taxoTemp.put("vremyaVipriga", vremyaVipriga);
            taxoTemp.put("minimalkuOtrabotali", minimalkuOtrabotali);
            taxoTemp.put("timeSumm", timeSumm);
            taxoTemp.put("limitSummProbki", limitSummProbki);
            taxoTemp.put("timesumProstoi", (int) 0);
            taxoTemp.put("timeSchitaemProbku", timeSchitaemProbku);
            taxoTemp.put("timesumProstoiItog", timesumProstoiItog);
            taxoTemp.put("timeT", timeT);
            taxoTemp.put("price_za_podachu", priceZaPodachu);

            app.saveFileSetting("jsonTaxometr", taxoTemp.toString(), "jsonTaxometr" + String.valueOf(orderId));

            long ms2 = System.currentTimeMillis() - ms;
            if (ms2 > 1000) {
                logTax("медленная скорость записи в json. " + String.valueOf(ms2) + " мс");
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * In log mode 0 returns the price inputs as space-separated name=value pairs, with timeShift
     * and tarifpredv fixed at 0; in any other mode, or on an exception, returns empty text.
     */
    public final String buildPriceLog(){

        OsmandApplication app =this.app;

        try {

            if(app.taxLogMode==0){

                String strings =
                        "curPrice="+curPrice
                                +" skidka2="+skidka2
                                +" podacha="+podacha
                                +" timeShift="+0
                                +" tarifMinim="+tarifMinim
                                +" skidka="+skidka
                                +" timesumProstoi="+app.timesumProstoi/1000.0
                                +" priceShiftPredz="+priceShiftPredz
                                +" priceZones="+priceZones
                                +" priceZonesDopAdres="+priceZonesDopAdres
                                +" zaSMS="+zaSMS
                                +" showZaSMS="+zaSMSPaid
                                +" priceNakrutka="+priceNakrutka
                                +" neustoika="+neustoika
                                +" tarifpredv="+0.0
                                +" pricePN="+pricePN
                                +" razmer_skidki="+razmerSkidki
                                +" raznicaVCene="+raznicaVCene
                                +" fix_price="+fixPrice
                                +" fix_price2="+fixPrice2
                                +" option_fix="+optionFix
                                +" option_proc="+optionProc
                                +" price_for_gibrid="+priceForGibrid
                        ;
                return strings;

            }
        } catch (Exception e) {
            app.logException(e);
        }

        return "";
    }

    /**
     * Out of town only (vgorode 2): returns the largest distance from the current position to any
     * entry of app.zonePoints, each parsed from "(lat,lon)", but at least
     * app.distPodachaForAddress. In town, with no zone points, or on a parse error it returns 0.
     * Example: points 2000 and 5000 m away with a floor of 3000 give 5000.
     */
    public final double calcZoneFare(double lat, double lon) {

        OsmandApplication app =this.app;
        try {
            int useZone;
            useZone = app.zonePoints.length;

            double tempPriceZones=0;

            if(app.vgorode==2){
                if(useZone>0){
                    for(int i=0;i<useZone;i++){
                        String[] coordZone=app.zonePoints[i].replace("(", "").replace(")", "").split(",");
                        double startLatZone=Double.parseDouble(coordZone[0]);
                        double startLonZone=Double.parseDouble(coordZone[1]);

                        // app.distance takes both latitudes first, then both longitudes.
                        double dist=this.app.distance(lat, startLatZone, lon, startLonZone);
                        if(tempPriceZones<dist){
                            tempPriceZones=dist;
                        }
                    }
                    if(tempPriceZones<app.distPodachaForAddress){
                        tempPriceZones=app.distPodachaForAddress;
                    }

                }
            }

            return tempPriceZones;

        } catch (Exception e) {
            app.logException(e);
            return 0d;
        }
    }

    /**
     * Builds the fare from the metered curPrice and the order options. appl_skidka applies the
     * bespl reduction; getZaSMSfromFunction is passed to app.isFixPriceShown and, when true,
     * blocks the second hybrid branch. One base is chosen: fixed price 2 (returns early), fixed
     * route, hybrid fixed price, or metered with minimum. SMS fee, markups, threshold discount,
     * multiplier and final rounding follow; an exception keeps whatever part of priceItog was
     * already set.
     */
    public final double calcPrice(boolean appl_skidka, boolean getZaSMSfromFunction) {
        double priceItog = 0;//итоговая цена, при ошибке возвращается уже посчитанная часть

        OsmandApplication app =this.app;

        try {
            priceZones=app.priceZones;
            priceZonesDopAdres=app.priceZonesDopAdres;

            // Waiting seconds come from the application-wide counter, not from timeT. Example: 420
            // s waited, 300 s free, subtractFreeWait 1 and tarifMinWait 10 give 120/60*10 = 20;
            // with subtractFreeWait 0 all 420 s are billed, 70. Below the free period pricePW
            // stays 0.
            double pricePW = 0;
            double sumTW = app.timesumProstoi / 1000.0;

            JSONObject priceTemp = new JSONObject();

            // Расчет стоимости времени ожидания
            if (sumTW >= app.freeWaitSeconds) {
                double tmpT = sumTW;

                if (app.subtractFreeWait == 1) {
                    tmpT = tmpT - app.freeWaitSeconds;
                }
                pricePW = tmpT / 60.0 * tarifMinWait;
                waitPrice=pricePW;
            }
            // Early return: only fixPrice2, waiting, pre-order shift and penalty are summed, so
            // SMS fee, markups, route, bonus, threshold discount and priceMultiplier are skipped,
            // and this path returns before the price log is written.
            if (fixPrice2 > 0) {// своя цена минуты для фикса 2
                double priceFix2 = roundPrice(fixPrice2 + pricePW + priceShiftPredz + neustoika);

                if (app.logPriceDetails == 1) {
                    priceTemp.put("priceU", priceFix2);
                    priceTemp.put("fix_price2", fixPrice2);
                    priceTemp.put("pricePItog", pricePW);
                    priceTemp.put("priceShiftPredz", priceShiftPredz);
                    priceTemp.put("function", "calcPrice");
                    priceTemp.put("hu","fix_price2>0");
                }
                return app.roundFinalPrice(priceFix2);
            }

            double priceU;
            // Fixed-route fare: calcRoutePrice supplies the route price with skidka2 and the
            // option percentage, charged trip waiting priceT and optionFix are added on top, and
            // bonus is subtracted.
            if(priceRoute>0){

                priceU = calcRoutePrice() + podacha + waitPrice + priceShiftPredz + priceT + optionFix - bonus;//цена.. фикс маршрут перетекает сюда

                if (app.logPriceDetails == 1) {
                    priceTemp.put("priceU", priceU);
                    priceTemp.put("price_route", priceRoute);
                    priceTemp.put("pricePItog", pricePW);
                    priceTemp.put("priceShiftPredz", priceShiftPredz);
                    priceTemp.put("skidka2", skidka2);
                    priceTemp.put("option_proc", optionProc);
                    priceTemp.put("podacha", podacha);
                    priceTemp.put("priceZones", priceZones);
                    priceTemp.put("priceT", priceT);
                    priceTemp.put("option_fix", optionFix);
                    priceTemp.put("bonus", bonus);
                    priceTemp.put("fix_price_podacha", fixPricePodacha);
                    priceTemp.put("function", "calcPrice");
                }

            } else if(priceForGibrid!=0&&!app.najaliDopAdress&&app.isFixPriceShown(getZaSMSfromFunction)){

                // Hybrid fare: the fixed price plus waiting charged during the trip goes through
                // PriceMath.subtractPercent with skidka2, then pickup, waiting time and pre-order
                // shift are added. Requires a non-zero priceForGibrid, no extra address and
                // app.isFixPriceShown.
                double priceFix = priceT + fixPrice;
                priceU = roundPrice(PriceMath.subtractPercent(priceFix,skidka2,100.0,priceFix) + podacha + 0 + pricePW + priceShiftPredz);

                if (app.logPriceDetails == 1) {
                    priceTemp.put("priceU", priceU);
                    priceTemp.put("fix_price", fixPrice);
                    priceTemp.put("priceT", priceT);
                    priceTemp.put("pricePItog", pricePW);
                    priceTemp.put("priceShiftPredz", priceShiftPredz);
                    priceTemp.put("skidka2", skidka2);
                    priceTemp.put("timeShift", 0);
                    priceTemp.put("podacha", podacha);
                    priceTemp.put("skidka", skidka);
                    priceTemp.put("tarifMinim", tarifMinim);
                    priceTemp.put("function", "calcPrice");
                    priceTemp.put("hu","fix_price>0&&!najali_dop_adress");
                }

            } else if(priceForGibrid!=0&&!app.najaliDopAdress&& (app.showPriceGibrid &&!getZaSMSfromFunction )){

                // Same formula as the previous branch, reached when app.isFixPriceShown is false
                // but the hybrid price is shown and getZaSMSfromFunction is false.
                double priceFix = priceT + fixPrice;
                priceU = roundPrice(PriceMath.subtractPercent(priceFix,skidka2,100.0,priceFix) + podacha + 0 + pricePW + priceShiftPredz);

                if (app.logPriceDetails == 1) {
                    priceTemp.put("priceU", priceU);
                    priceTemp.put("fix_price", fixPrice);
                    priceTemp.put("priceT", priceT);
                    priceTemp.put("pricePItog", pricePW);
                    priceTemp.put("priceShiftPredz", priceShiftPredz);
                    priceTemp.put("skidka2", skidka2);
                    priceTemp.put("timeShift", 0);
                    priceTemp.put("podacha", podacha);
                    priceTemp.put("skidka", skidka);
                    priceTemp.put("tarifMinim", tarifMinim);
                    priceTemp.put("function", "calcPrice");
                    priceTemp.put("hu","fix_price>0&&!najali_dop_adress&&show_price_gibrid");
                }

            } else {
                // Metered fare. When a fixed route price exists the minimum is zeroed in the field
                // itself, so it stays 0 for later calls and in the next snapshot.
                if (app.takeTimeIfNoGps == 1) {

                    if(fixPriceRoute>0){
                        tarifMinim=0;
                    }

                    // The minimum is added on top of the metered price, reduced by skidka percent:
                    // tarifMinim 100 with skidka 10 adds 90.
                    double priceWithPodacha = PriceMath.subtractPercent(curPrice,skidka2,100.0,curPrice) + podacha + 0;
                    double priceWithMinim = roundPrice(priceWithPodacha + tarifMinim - skidka * tarifMinim / 100.0 + pricePW + priceShiftPredz + priceZones + priceZonesDopAdres);
                    // Pending traffic time is priced at tarifForHour and added outside the
                    // rounding, together with pricePN; accumulateTrip clears timeProbkiMillis
                    // after moving it into priceT, so inside that method it is not added twice.
                    priceU = tarifForHour * (timeProbkiMillis / 3.6E06) + pricePN + priceWithMinim;

                    if(fixPriceRoute>0){
                        priceU = priceU - bonus;
                    }

                    if (app.logPriceDetails == 1) {
                        priceTemp.put("priceU", priceU);
                        priceTemp.put("curPrice", curPrice);
                        priceTemp.put("priceT", priceT);
                        priceTemp.put("pricePItog", pricePW);
                        priceTemp.put("priceShiftPredz", priceShiftPredz);
                        priceTemp.put("skidka2", skidka2);
                        priceTemp.put("timeShift", 0);
                        priceTemp.put("podacha", podacha);
                        priceTemp.put("skidka", skidka);
                        priceTemp.put("tarifMinim", tarifMinim);
                        priceTemp.put("priceZones", priceZones);
                        priceTemp.put("priceZonesDopAdres", priceZonesDopAdres);
                        priceTemp.put("tempTimeProbki", timeProbkiMillis);
                        priceTemp.put("tarifForHour", tarifForHour);
                        priceTemp.put("pricePN", pricePN);

                        priceTemp.put("function", "calcPrice");
                        priceTemp.put("hu","take_time_if_no_gps==1");
                    }

                } else {

                    if(fixPriceRoute>0){
                        tarifMinim=0;
                    }

                    double priceWithPodacha = PriceMath.subtractPercent(curPrice,skidka2,100.0,curPrice) + podacha + 0;
                    // Here pricePN is inside the rounding, unlike the branch above.
                    priceU = roundPrice(priceWithPodacha + tarifMinim - skidka * tarifMinim / 100.0 + pricePW + priceShiftPredz + priceZones + priceZonesDopAdres + pricePN);

                    if(fixPriceRoute>0){
                        priceU = priceU - bonus;
                    }

                    if (app.logPriceDetails == 1) {
                        priceTemp.put("priceU", priceU);
                        priceTemp.put("curPrice", curPrice);
                        priceTemp.put("pricePItog", pricePW);
                        priceTemp.put("priceShiftPredz", priceShiftPredz);
                        priceTemp.put("skidka2", skidka2);
                        priceTemp.put("timeShift", 0);
                        priceTemp.put("podacha", podacha);
                        priceTemp.put("skidka", skidka);
                        priceTemp.put("tarifMinim", tarifMinim);
                        priceTemp.put("priceZones", priceZones);
                        priceTemp.put("priceZonesDopAdres", priceZonesDopAdres);
                        priceTemp.put("pricePN", pricePN);
                        priceTemp.put("function", "calcPrice");
                        priceTemp.put("hu","else take_time_if_no_gps==1");
                    }

                }
            }

            // The SMS fee is added once the base exceeds the discounted minimum, or always when
            // app.alwaysAddSms is 1; zaSMSPaid records what was charged for the log.
            if (fixPrice2 == 0) {
                if (priceU > PriceMath.subtractPercent(tarifMinim, skidka, 100.0, tarifMinim) || app.alwaysAddSms == 1) {
                    priceU = priceU + zaSMS;
                    zaSMSPaid = zaSMS;
                    priceTemp.put("zaSMS", zaSMS);
                } else {
                    zaSMSPaid = 0;
                }
            }

            double totalSumm;
            // fixPriceRoute holds the finished route legs; it is left out only for a hybrid fare
            // with no route and no extra address.
            if(priceForGibrid>0&&priceRoute==0&&!app.najaliDopAdress){
                totalSumm = priceNakrutka + priceU + neustoika + 0.0 + plus;
            }else{
                totalSumm = priceNakrutka + priceU + neustoika + 0.0 + plus + fixPriceRoute;
            }

            // Example: zoneDistance 3000 m at tarifForKmMg 20 per km gives 60. Without
            // app.additionService the last value is still added below.
            if(app.additionService!=null){
                double price4A=(tarifForKmMg/1000.0)*zoneDistance;
                priceZaPodachu = price4A;
            }

            totalSumm=totalSumm+priceZaPodachu;

            // Threshold discount with start S and size R: totals from S+R up lose R, totals
            // between S and S+R drop to S, totals under S are unchanged. Example S 500, R 100: 650
            // becomes 550, 550 becomes 500, 450 stays 450. A zero S or R turns it off.
            if (startSkidki != 0 && razmerSkidki != 0 && totalSumm >= (startSkidki+razmerSkidki)) {

                priceItog = totalSumm - razmerSkidki;
                priceTemp.put("razmer_skidki", razmerSkidki);
                priceTemp.put("start_skidki", startSkidki);

            } else if (startSkidki == 0 || razmerSkidki == 0 || !(totalSumm >= startSkidki)) {

                priceItog = totalSumm;

            } else {
                //цена между началом скидки и началом скидки плюс её размер: берём цену начала скидки
                priceItog = startSkidki;
                priceTemp.put("razmer_skidki", razmerSkidki);
                priceTemp.put("start_skidki", startSkidki);
            }
            raznicaVCene=totalSumm-priceItog;

            // bespl is subtracted only when requested, and the result is clamped at 0.
            if (appl_skidka == true) {
                if (bespl > 0) {
                    priceItog = priceItog - bespl;
                    if (!(priceItog > 0)) {
                        priceItog = 0;
                    }
                }
            }
            if (app.logPriceDetails == 1) {
                priceTemp.put("priceU2", priceU);
                priceTemp.put("priceNakrutka", priceNakrutka);
                priceTemp.put("neustoika", neustoika);
                priceTemp.put("tarifpredv", 0.0);
                priceTemp.put("plus", plus);
                priceTemp.put("fix_price_route", fixPriceRoute);
                priceTemp.put("priceItog", priceItog);

                if (app.logPriceDetails == 1) {
                    app.logMessage(priceTemp.toString());
                }
            }
        } catch (Exception e1) {
            // при ошибке расчета берём уже посчитанную часть цены
        }

        // A zero multiplier means none. It is applied after the try, so even a partial result is
        // scaled and passed through app.roundFinalPrice.
        if(app.priceMultiplier!=0){
            priceItog=priceItog*app.priceMultiplier;
        }
        return app.roundFinalPrice(priceItog);
    }

    /**
     * Prices the fixed route: the route price, divided by the back_route_proc setting for a return
     * trip, goes through PriceMath.subtractPercent with skidka2, and optionProc percent of the
     * undiscounted price is added before rounding. Example: priceRoute 1000 with optionProc 5 adds
     * 50. With an extra address the last argument is reduced by fixPricePodacha. Returns 0 when
     * priceRoute is not positive.
     */
    public final double calcRoutePrice() {

        OsmandApplication app = this.app;
        if(priceRoute>0&&!app.najaliDopAdress){//цена фикс маршрута
            if(app.isBackRoute()==false){
                double totalSumm = priceRoute;
                double priceItog = PriceMath.subtractPercent(totalSumm,skidka2,100.0,totalSumm);
                double cuTax = totalSumm * optionProc / 100.0;
                return roundPrice(priceItog + cuTax);
            }else{
                double priceRoute3=(priceRoute/getIntSetting("back_route_proc"));
                double priceItog = PriceMath.subtractPercent(priceRoute3,skidka2,100.0,priceRoute3);
                double cuTax = priceRoute3 * optionProc / 100.0;
                return roundPrice(priceItog + cuTax);
            }
        }else if(priceRoute>0&&app.najaliDopAdress){
            if(app.isBackRoute()==false){
                double totalSumm = priceRoute;
                double priceItog = PriceMath.subtractPercent(totalSumm,skidka2,100.0,totalSumm-fixPricePodacha);
                double cuTax = totalSumm * optionProc / 100.0;
                return roundPrice(priceItog + cuTax);
            }else{
                double priceRoute3=(priceRoute/getIntSetting("back_route_proc"));
                double priceItog = PriceMath.subtractPercent(priceRoute3,skidka2,100.0,priceRoute3-fixPricePodacha);
                double cuTax = priceRoute3 * optionProc / 100.0;
                return roundPrice(priceItog + cuTax);
            }
        }
        return 0;
    }

    /**
     * Closes a route leg when an extra point is reached. With a pending leg price, the temporary
     * zone becomes the start zone and joins the zone path, the leg's discounted price plus option
     * share is added to fixPriceRoute, and the pickup price is replaced (no extra address) or
     * accumulated (extra address). Without one, the route tariff flag is cleared and the point
     * surcharge is added to pricePN. fix_price_route is persisted either way.
     */
    public final void finishRoute() {

        if (tmpPriceRoute > 0) {

            // Assignment inside the call: startZonesId takes tmpZonesId, and that value is what
            // gets stored.
            putSetting("id_start_zones",  startZonesId = tmpZonesId);
            zonePatchIds.put(startZonesId);
            putSetting("id_zone_patch",  zonePatchIds.toString());

            if(tmpPriceRoute>0&&!app.najaliDopAdress){

                double totalSumm = tmpPriceRoute;
                double priceItog = PriceMath.subtractPercent(totalSumm,skidka2,100.0,totalSumm);
                double cuTax = totalSumm * optionProc / 100.0;
                fixPriceRoute = roundPrice(priceItog + cuTax) + fixPriceRoute;

                fixPricePodacha=tmpPricePodacha;
            }else if(tmpPriceRoute>0&&app.najaliDopAdress){
                double totalSumm = tmpPriceRoute;
                double priceItog = PriceMath.subtractPercent(totalSumm,skidka2,100.0,totalSumm);
                double cuTax = totalSumm * optionProc / 100.0;
                fixPriceRoute = roundPrice(priceItog + cuTax) + fixPriceRoute;

                fixPricePodacha=fixPricePodacha+tmpPricePodacha;
            }

            putSetting("fix_price_podacha",  String.valueOf(fixPricePodacha));
            tmpPriceRoute = 0;
            tmpZonesId = "";
            tmpPricePodacha = 0;
            // priceT is kept, so waiting already charged carries over into the next leg's fare.
            curPrice = 0;//берем новый пробег за текущую часть маршрута
            priceS = 0;//берем новый пробег за текущую часть маршрута

        } else {
            putSetting("routeTarif", "false");
            pricePN = pricePN + nakrutkaZaTochku;
        }
        putSetting("fix_price_route",  String.valueOf(fixPriceRoute));
    }

    /**
     * Detects a jump of the device clock against GPS time. Only when appl_skidka is false and an
     * offset was measured: if the current offset differs from the stored one by more than 60 s, it
     * logs, clears timeDelta so calcTimeOffset measures again, and returns true, after which
     * onLocation skips charging the interval. Example: stored -2000, now 70000, difference 72000 >
     * 60000.
     */
    public final boolean checkTimeGap(Location location, boolean appl_skidka) {

        OsmandApplication app =this.app;
        if(appl_skidka==false){
            try {
                if(timeDelta!=0){


                    long getDtime = 0;

                    try {
                        getDtime=location.getTime() - System.currentTimeMillis();
                    } catch (ParseException e) {
                        app.logException(e);
                    }


                    long tmpdt = Math.abs(timeDelta - getDtime);

                    if (tmpdt > 60 * 1000) {
                        String str = app.getLocalizedString(R.string.changed_time_of) + " " + String.valueOf(tmpdt) + " " + app.getLocalizedString(R.string.time_is_not_taken_into_calculation);
                        logTax(str + " getDtime=" + String.valueOf(getDtime) + " dtime=" + timeDelta);
                        timeDelta = 0;
                        return true;
                    }
                }
            } catch (Exception e) {
                app.logException(e);
            }

        }
        return false;
    }

    /**
     * Reads the extra point from the tochka_lat and tochka_lon settings and returns true when the
     * last known location is more than app.pointRadius from it. A latitude of 0 counts as no
     * point.
     */
    public final boolean hasExtraPoint() {

        OsmandApplication app =this.app;
        try {

            double lat = 0;

            try {
                lat = app.getDoubleSetting("tochka_lat");
            } catch (Exception e) {
                app.logException(e);
            }
            double lon = 0;
            try {
                lon = app.getDoubleSetting("tochka_lon");
            } catch (Exception e) {
                app.logException(e);
            }
            // Computed before the zero check, so an exception from getLastLocation or distance is
            // caught below and gives false even when no point is stored.
            double dist = app.distance(lat, app.getLastLocation().getLatitude(), lon, app.getLastLocation().getLongitude());
            if (lat == 0) {
                return false;
            }
            if (dist > app.pointRadius) {
                return true;
            }
        } catch (Exception e) {

            app.logException(e);
        }
        return false;
    }

    /**
     * Returns orderId as text; when it is 0 or -1 the id_order_tek setting is consulted instead
     * and both values are logged. Synchronized on this instance.
     */
    public final synchronized String getOrderId() {
        String idOrder = "";
        if (orderId == -1 || orderId == 0) {
             idOrder = app.getSetting("id_order_tek");
            logTax("idorder=" + String.valueOf(orderId) + " id_order_tek=" + idOrder);
        }
        if (orderId == -1 || orderId == 0) {
            if (idOrder != "") {
                return idOrder;
            } else {
                logTax("id_order_tek=" + idOrder);
            }
        }
        return String.valueOf(orderId);
    }

    /**
     * Reads any JSON value as text and parses it: empty text gives 0, and a missing key or
     * unparsable text is logged and gives 0. Numbers written by saveTaxometr come back through
     * their string form.
     */
    public final double optDoubleValue(String key, JSONObject taxometrData) {
        try {
            String result = taxometrData.getString(key);
            if (!result.equals("")) {
                return Double.valueOf(result);
            }

        } catch (Exception e1) {
            app.logException(e1);
        }
        return 0d;
    }

    /**
     * Same rules as optDoubleValue; text with a fraction, such as 1.5, fails Integer.valueOf and
     * yields 0.
     */
    public final int optIntValue(String nameFiled, JSONObject json) {
        try {
            String valueStr = json.getString(nameFiled);
            if (!valueStr.equals("")) {
                return Integer.valueOf(valueStr);
            }
        } catch (Exception e1) {
            app.logException(e1);
        }
        return 0;
    }

    /**
     * Same rules, parsed as a long.
     */
    public final long optLongValue(String key, JSONObject json) {
        try {
            String valueStr = json.getString(key);
            if (!valueStr.equals("")) {
                return Long.valueOf(valueStr);
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return 0;
    }

    /**
     * Each get*Setting reader uses the store tax_data followed by orderId, so the result depends
     * on orderId at the moment of the call.
     */
    public final String getStringSetting(String nameSetting) {
        String result;
        String nameSettings = "tax_data" + orderId;

        result=app.getFileString(nameSetting, nameSettings);

        return result;
    }

    public final double getDoubleSetting(String nameSetting) {
        double result;
        String nameSettings = "tax_data" + orderId;
        result=app.getFileDouble(nameSetting, nameSettings);
        return result;
    }

    public final int getIntSetting(String nameSetting) {

        int result;
        String nameSettings = "tax_data" + orderId;

        result = app.getFileInt(nameSetting, nameSettings);
        return result;
    }

    public final long getLongSetting(String nameSetting) {
        long result;
        String nameSettings = "tax_data" + orderId;
        result=app.getFileLong(nameSetting, nameSettings);
        return  result;
    }

    /**
     * Returns the money for distanceSum metres at currentTarif per kilometre. Nothing is charged
     * while saveDistSum stays at or below mfree, unless minimalkuOtrabotali is already 1; the step
     * that crosses mfree pays only the part above it and marks the minimum done. Example: mfree
     * 2000, 1900 counted, step 300, rate 30: (2200-2000)*30/1000 = 6. In distanceMode 1,
     * out-of-town steps skip the free metres and use tarifForKmMg.
     */
    public final double calcDistancePrice(double distanceSum, double currentTarif) {
        double result = 0;
        // Kept to tell whether this step is the one that crosses mfree.
        double prevTemp=saveDistSum;
        saveDistSum = saveDistSum + distanceSum;
        OsmandApplication app =this.app;

        if (app.distanceMode == 1) {

            if (app.vgorode == 2) {
                result = distanceSum*tarifForKmMg;
            } else if (saveDistSum > mfree  || minimalkuOtrabotali == 1) {
                if (saveDistSum > mfree && prevTemp<=mfree&&minimalkuOtrabotali == 0) {
                    double aa = saveDistSum - mfree;
                    minimalkuOtrabotali = 1;
                    // Already divided by 1000, so it returns directly instead of through the
                    // division at the end.
                    return (aa * currentTarif) / 1000.0;
                } else {
                    result=distanceSum*currentTarif;
                }
            }

        } else {
            if (saveDistSum > mfree  || minimalkuOtrabotali == 1) {
                if (saveDistSum > mfree && prevTemp<=mfree&&minimalkuOtrabotali == 0) {
                    double aa = saveDistSum - mfree;
                    minimalkuOtrabotali = 1;
                    return (aa * currentTarif) / 1000.0;
                } else {
                    result=distanceSum*currentTarif;
                }
            }
        }
        return result/1000.0;
    }

    /**
     * Picks the per-km rate for the distance the trip will have after this step. app.jsonKmTable
     * maps a start distance to a rate; entries are scanned from last to first and the first start
     * below the distance wins, so starts must be listed in ascending order. Example
     * {"0":"25","5000":"20"} at 6000 gives 20, or 22 with a 10 percent app.tarifSurchargePercent.
     * Otherwise: out of town tarifForKmMg; in town past granicaSmeniTarifa, tarifForKmPosleGranici
     * if set and different; else tarifForKm.
     */
    public final double getTarifForDistance(double distanceSummTemp) {
        double tarifTemp = 0;

        OsmandApplication app =this.app;
        double km = distanceSumm + distanceSummTemp;
        double tarifTempISA = -1;

        try {

            ArrayList<double[]> listTarifs = new ArrayList<>();
            if(!app.jsonKmTable.equals("") && !app.jsonKmTable.equals("null")) {
                JSONObject object = new JSONObject(app.jsonKmTable);

                Iterator<String> keys = object.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    object.getString(key);
                    double[] set = {Double.valueOf(key), Double.valueOf(object.getString(key))};
                    listTarifs.add(set);

                }

                for (int i = listTarifs.size() - 1; i >= 0; i--) {
                    double[] tarifSet = listTarifs.get(i);
                    if (km > tarifSet[0]) {//Если попадает в границу зоны
                        tarifTempISA = tarifSet[1];
                        if(app.tarifSurchargePercent>0){
                            tarifTempISA = app.tarifSurchargePercent*tarifSet[1]/100.0+tarifSet[1];//есть надбавка повышенный тариф
                        }

                        break;
                    }
                }
            }

        } catch (Exception e) {
            app.logException(e);
        }

        // -1 marks no table match, so a table rate of exactly -1 also falls through to the fixed
        // rates.
        if (tarifTempISA != -1) {
            tarifTemp = tarifTempISA;
            return tarifTemp;
        }

        if (app.vgorode == 2) {

            tarifTemp = tarifForKmMg;
        } else {
            double km2 = distanceSumm + distanceSummTemp;
            if (granicaSmeniTarifa != 0 && km2 > granicaSmeniTarifa&&app.vgorode!=2) {
                if (tarifForKmPosleGranici != 0 && tarifForKm != tarifForKmPosleGranici)
                    tarifTemp = tarifForKmPosleGranici;
                else {
                    tarifTemp = tarifForKm;
                }
            } else {
                tarifTemp = tarifForKm;
            }
        }

        return tarifTemp;
    }

    /**
     * An index beyond the array, null, empty text or a parse failure all give 0, so optional
     * trailing tariff fields may be absent.
     */
    public final double parseDoubleAt(int index, String[] paramsOrder) {
        OsmandApplication app =this.app;
        try {
            if (paramsOrder.length > index && paramsOrder[index] != null && !paramsOrder[index].equals("")) {
                return app.toDouble(paramsOrder[index]);
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return 0;
    }

    /**
     * Same rules with Integer.parseInt; text like 5.0 fails and gives 0.
     */
    public final int parseIntAt(int index, String[] paramsOrder) {
        try {
            if (paramsOrder.length > index && paramsOrder[index] != null && !paramsOrder[index].equals("")) {
                return Integer.parseInt(paramsOrder[index]);
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return 0;
    }

    /**
     * Loads the tariff from the order's positional parameter array and, when no snapshot exists
     * for this order, starts metering from zero. Entries 7 to 20 must exist: blanks there become
     * 0, and a shorter array throws before any field is set. Indexes from 22 on are optional and
     * default to 0 through parseDoubleAt and parseIntAt.
     */
    public final void restoreFromArray(String[] params) {
        try {
            for (int i = 7; i <= 20; i++) {
                if (params[i].length() == 0) {
                    params[i] = "0";
                }
            }
            // Index 14 is read early but used only as the new orderId on a fresh start.
            int timeStartInt = parseIntSafe(params[14]);

            logTax("value15=" + timeStartInt + " idorder=" + orderId + " new startcalcprice=" + calcState);

            tarifMinim = parseDoubleSafe(params[0]);
            // Per-km rates pass through app.adjustTariff; tarifForKm is assigned again from index
            // 48 without adjustment, and that later value is the one kept.
            tarifForKm = app.adjustTariff(parseDoubleSafe(params[1]));
            tarifForHour = parseDoubleSafe(params[2]);
            tarifMinWait = parseDoubleSafe(params[3]);
            podacha = parseDoubleSafe(params[4]);
            predzakaz = parseDoubleSafe(params[5]);
            skidka = parseDoubleSafe(params[6]);

            minSpeed = parseIntSafe(params[7]);
            intervalProbki =parseIntSafe(params[8]);
            parseDoubleSafe(params[9]);
            // Seconds from the array are stored as ms here and for timeUp, timeShiftFree and
            // minTimeSec.
            timeMin = parseIntSafe(params[10]) * 1000;
            skidka2 = parseIntSafe(params[11]);
            timeUp =  parseIntSafe(params[12]) * 1000;

            putSetting("timeShiftFree",  String.valueOf(parseIntSafe(params[13]) * 1000));

            limitSummProbki = parseIntSafe(params[15]);

            tarifForHourAlt = parseIntSafe(params[16]);

            // Held back until the fresh-start branch; a trip already running keeps the
            // priceShiftPredz restored from settings.
            double priceShiftPredzNew = parseDoubleSafe(params[17]);
            priceNakrutka = parseDoubleSafe(params[18]);
            zaSMS = parseDoubleSafe(params[19]);
            neustoika = parseDoubleSafe(params[20]);

            if (params.length > 21) {
                serviceName = params[21];
            } else {
                serviceName = app.defaultSlugba;
            }

            minTimeSec = parseIntAt(22, params) * 1000;
            tarifForKmMg = app.adjustTariff(parseDoubleAt(23, params));
            granicaSmeniTarifa = parseDoubleAt(24, params);
            tarifForKmPosleGranici = app.adjustTariff(parseDoubleAt(25, params));

            sameTimeCalc = parseIntAt(26, params);
            nakrutkaZaTochku = parseIntAt(27, params);
            fixPrice = parseDoubleAt(28, params);

            radiusFromPointB = parseDoubleAt(29, params);
            pointBX = parseDoubleAt(30, params);
            pointBY = parseDoubleAt(31, params);
            fixPrice2 = parseDoubleAt(33, params);

            startSkidki = parseDoubleAt(35, params);
            razmerSkidki = parseDoubleAt(36, params);
            this.plus = parseDoubleAt(37, params);
            optionFix = parseDoubleAt(39, params);
            optionProc = parseDoubleAt(40, params);
            bespl = parseDoubleAt(41, params);
            bonus = parseDoubleAt(42, params);
            roundPriceNumber = parseIntAt(43, params);
            priceForGibrid = parseDoubleAt(46, params);
            double mfreeNew = parseDoubleAt(47, params);
            this.tarifForKm = parseDoubleAt(48, params);

            // Overrides the fixPrice read from index 28.
            this.fixPrice = parseDoubleAt(49, params);
            // When present, indexes 51 and 52 override the waiting and hourly rates taken from
            // indexes 3 and 2.
            if(params.length>51){
                this.tarifMinWait = parseDoubleAt(51, params);
                this.tarifForHour = parseDoubleAt(52, params);

            }

            putSetting("round_price_number_tarif",String.valueOf(roundPriceNumber));

            // Persists the options just parsed to the tax_data2 store.
            saveSettings();

            app.getFileString("jsonTaxometr", "jsonTaxometr"+orderId);
            // No snapshot means a fresh start; a trip already running keeps its counters and only
            // picks up the new options above.
            if(app.getFileString("jsonTaxometr", "jsonTaxometr"+orderId).equals("")){//если в настройках нет значений таксометра

                boolean tarifRoute = false;
                try {
                    // Index 38 equal to t marks a route tariff; anything else, or a short array,
                    // stores false.
                    if (params.length > 38 && params[38] != null && params[38].equals("t")) {
                        tarifRoute = true;
                    }
                } catch (Exception e2) {
                    app.logException(e2);
                }

                putSetting("routeTarif", String.valueOf(tarifRoute));

                mfree = mfreeNew;
                priceShiftPredz = priceShiftPredzNew;
                putSetting("priceShiftPredz", String.valueOf(priceShiftPredz));

                this.tarifId = getStringSetting("id_tarifa");

                getDoubleSetting("price_n");

                limitReached = false;
                // From here onLocation starts charging fixes.
                calcState = 1;
                // orderId changes before saveTaxometr, so the snapshot is written under the new
                // id, while the existence check above used the old one.
                orderId = timeStartInt;//записать значение id в переменную orderId
                timeStart = System.currentTimeMillis();
                timer = new Timer();
                priceS = 0;
                priceT = 0;
                waitPrice = 0;

                pricePN = 0;
                app.putSetting("pricePN", "0");
                curPrice = 0;

                app.nakrutkaZaTochkuSumm = 0;
                app.removeSetting("nakrutka_za_tochkuSumm");
                distanceSumm = 0;
                prevDistance = 0;

                distanceSummMg = 0;
                distanceSummInCity = 0;

                timeT = 0;
                putSetting("timeT",  "0");
                putSetting("distanceSummMg", String.valueOf(distanceSummMg));
                putSetting("distanceSummInCity", String.valueOf(distanceSummInCity));
                elapsedMs = 0;

                // Only when a shift start time is set; the difference to now is rounded to whole
                // ms.
                if (timeStartShift != 0) {
                    float time = System.currentTimeMillis() - timeStartShift;
                    int intTime2 = 0;

                    try {
                        intTime2 = Math.round(time);
                    } catch (Exception e3) {
                        app.logException(e3);
                    }

                    timeShiftMs = intTime2;
                }


                try {
                    saveTaxometr();// сохранить полученные значения таксометра в настройки
                } catch (Exception e4) {
                    app.logException(e4);
                }
            }

        } catch (Exception e5) {
            app.logException(e5);
        }
    }

    /**
     * null, empty text and the literal text null give 0; unparsable text is logged and also gives
     * 0.
     */
    public final double parseDoubleSafe(String value) {
        try {
            if (value != null && !value.equals("") && !value.equals("null")) {
                return Double.parseDouble(value);
            }
        } catch (Exception e) {
            app.logException(e);
        }
        return 0d;

    }

    /**
     * Same rules as parseDoubleSafe, with Integer.parseInt.
     */
    public final int parseIntSafe(String value) {
        try {
            if (value != null && !value.equals("") && !value.equals("null")) {
                return Integer.parseInt(value);
            }
        } catch (Exception e) {

            app.logException(e);
        }
        return 0;
    }

    /**
     * Clears distance, time, anchor and stop-tracking state in memory and zeroes the persisted
     * distance and traffic counters. Price totals, calcState, the tariff fields and timeDelta are
     * left as they are.
     */
    public final void resetVars() {

        distanceSumm = 0;
        timeStart = 0;
        told = 0;
        lastPoint = "";
        lastLat = 0;
        lastLon = 0;

        distanceSummMg = 0;
        distanceSummInCity = 0;
        timeT = 0;

        putSetting("distanceSummMg", "0");
        putSetting("distanceSummInCity", "0");

        timeStartShift = 0;
        timeShiftMs = 0;
        savedLat = 0;
        savedLon = 0;


        timeSumm = 0;
        elapsedMs = 0;
        vremyaOstanovki = 0;
        vremyaVipriga = 0;
        saveDistSum = 0;
        minimalkuOtrabotali = 0;
        timeSchitaemProbku = 0;

        timesumProstoiItog = 0;

        putSetting("mLastLocationMillis2", String.valueOf(0L));
        // mLastLocationMillis is written with its current value, not reset.
        putSetting("mLastLocationMillis", String.valueOf(mLastLocationMillis));

        putSetting("tempTimeProbki",  "0");
        putSetting("distanceSummMg", "0");
        putSetting("distanceSummInCity", "0");
        putSetting("timeT", "0");
        timeProbkiMillis = 0;
        zaSMSPaid = 0;

        logTax("initVar()");
    }

    /**
     * Entry point for each location fix. It measures the interval since told and the distance from
     * the saved anchor, then filters out pauses, implausible speeds, clock jumps and tiny repeats
     * before passing the interval to accumulateTrip. Nothing is charged until calcState is 1 and a
     * previous position exists.
     */
    public final void onLocation(Location location, boolean appl_skidka) {

        try {
            double value3 = location.getSpeed();

            String latStr = Double.toString(app.round(6, location.getLatitude()));
            String lonStr = Double.toString(app.round(6, location.getLongitude()));
            String speedStr = Double.toString(app.round(2, value3));

            location.getBearing();
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // Commas are replaced by dots so the coordinate and speed text always use a dot as
            // decimal separator.
            latStr = latStr.replace(",", ".");
            lonStr = lonStr.replace(",", ".");
            speedStr = speedStr.replace(",", ".");

            if (calcState != 1) {
                return;
            }

            long curTime = System.currentTimeMillis();
            logTax("told:" + told + " timestart:" + timeStart + " idorder:" + orderId);
            // The first interval after a start is measured from timeStart.
            if (told == 0) {
                told = timeStart;
            }

            float time = curTime - told;// разница времени между этой точкой и прошлой в мс

            int intTime = 0;

            try {
                intTime = Math.round(time);

            } catch (Exception e1) {
                app.logException(e1);
            }

            double timeInSeconds = (double) intTime;

            double distance = 0;// расстояние между точками в метрах

            // The casts truncate, so a previous position within one degree of 0 on both axes
            // counts as none, and the fix only becomes the previous position.
            if (((int) lastLat != 0 || (int) lastLon != 0)) {
                //если last lat и lon не нулевые значения то вычисляем стоимость

                if (savedLat == 0 && savedLon == 0) {

                    // With no anchor yet, the previous fix becomes the anchor.
                    savedLat = lastLat;
                    savedLon = lastLon;

                    logTax("savelastLa:" + savedLat + "savelastLo:" + savedLon);
                }

                distance = app.distance(savedLat, lat, savedLon, lon);// расстояние между точками в метрах
                // A NaN or infinite distance drops the fix without updating told or the previous
                // position.
                if (Double.isNaN(distance) || Double.isInfinite(distance)) {
                    logTax("Double.isNaN(dist)||Double.isInfinite(dist)");
                    return;
                }

                boolean noMove = false;//если координаты изменились но скорость нулевая
                // Movement reported at zero speed is treated as drift unless
                // app.countStaticMovement is set.
                if(distance!=0&&value3==0){
                    if (!app.countStaticMovement) {
                        noMove = true;
                        distance = 0;
                    }
                }


                try {

                    long curTime2 = System.currentTimeMillis();

                    if (app.qrCommand.equals("")){

                        // Start zone detection runs only within 40 s of timeStart, and not while a
                        // QR command is set.
                        if ((curTime2 - timeStart) < 40000) {

                            app.detectStartZone(location,tarifId);
                        }
                    }

                    // An extra point counts once: after finishRoute the flag is cleared in memory
                    // and in the application settings.
                    if (calcPriceTochka&&hasExtraPoint()) {
                        calcPriceTochka = false;
                        finishRoute();
                        app.putSetting("calcPriceTochka", "false");
                        logTax("засчитали доп точку lat=" + app.getLastLocation().getLatitude() + " lon=" + app.getLastLocation().getLongitude());
                    }

                } catch (Exception e) {
                    app.logException(e);
                }

                double speed = 0;
                // Metres per ms times 1000 gives m/s. Example: 50 m in 5000 ms is 10 m/s, 36 km/h.
                // A zero interval makes it infinite or NaN.
                speed = (distance / (timeInSeconds)) * 1000.0;// расчитываем текущую скорость

                // app.minSpeed is in km/h; 18 gives 5 m/s.
                double speedLimit = app.minSpeed / 3.6; //минимальная или крейсерская скорость

                app.lastDist = distance;

                // During a pause nothing is charged; told moves forward unless the jump exceeds
                // app.maxJumpDistance, and the anchor stays, so distance moved while paused is
                // measured on the next charged fix.
                if (app.pauseTime != 0) {

                    if (!(distance > app.maxJumpDistance)) {
                        told = curTime;
                    }

                } else if (app.calcMode == 0) {

                    // calcMode 0 drops fixes over 200 km/h entirely; told is not moved, so their
                    // time joins the next accepted interval.
                    if (speed * 3.6 > 200) {
                        logTax("скорость " + (speed * 3.6) + ">200");
                    } else if (!checkTimeGap(location, appl_skidka)) {

                        if(app.circleCheck==1){//проверка прохода по окружности

                            // Short, small repeats are skipped without updating told or the
                            // anchor, so their time and distance are charged with a later fix.
                            if(distance<app.circleMinDistance&&(timeInSeconds)<app.circleMinTime){
                                return;
                            }
                        }

                        accumulateTrip(timeInSeconds, distance, curTime, speed, lat, lon, speedLimit, latStr, lonStr, speedStr,noMove);
                    } else {
                        //проверка интервала времени между fix
                        told = curTime;
                        logTax("checkTime() return true");
                    }

                } else {

                    // Other calc modes still charge the time of a fix over 200 km/h, but with
                    // distance 0.
                    if (speed * 3.6 > 200) {
                        if (!checkTimeGap(location, appl_skidka)) {

                            if(app.circleCheck==1){//проверка прохода по окружности

                                if(distance<app.circleMinDistance&&(timeInSeconds)<app.circleMinTime){
                                    return;
                                }
                            }

                            accumulateTrip(timeInSeconds, 0.0, curTime, speed, lat, lon, speedLimit, latStr, lonStr, speedStr,noMove);
                        } else {
                            //проверка интервала времени между fix
                            told = curTime;
                            app.logMessage("checkTime() return true");
                        }
                    } else {
                        if (!checkTimeGap(location, appl_skidka)) {

                            if(app.circleCheck==1){//проверка прохода по окружности

                                if(distance<app.circleMinDistance&&(timeInSeconds)<app.circleMinTime){
                                    return;
                                }
                            }

                            accumulateTrip(timeInSeconds, distance, curTime, speed, lat, lon, speedLimit, latStr, lonStr, speedStr,noMove);
                        } else {
                            //проверка интервала времени между fix
                            told = curTime;
                            app.logMessage("checkTime() return true");
                        }
                    }
                }
            }

            // Also reached when nothing was charged, so the next fix has a previous position; the
            // early returns above skip this.
            lastLat = lat;
            lastLon = lon;

        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Restores a running meter after a restart from the JSON snapshot for idOrder, then reloads
     * tariffs and settings for the order id stored in it. An empty snapshot skips the field
     * restore, but tariffs, settings, timeDelta and pricePN are still loaded; a malformed one is
     * logged with its text, keeping the fields set before the failure.
     */
    public final void readTaxometr(String idOrder) {

        OsmandApplication app =this.app;
        try {

            long ms = System.currentTimeMillis();

            String jsonTaxometrData = app.getFileString("jsonTaxometr", "jsonTaxometr"+idOrder);
            JSONObject taxometrData = null;

            try {

                if (!jsonTaxometrData.equals("")) {
                    taxometrData=new JSONObject(jsonTaxometrData);
                    long value = optLongValue("rowIdTaxometr", taxometrData);
                    rowIdTaxometr = value;//присвоим значение по которому будем перезаписывать запись в таблице

                    this.timeStart = optLongValue("timestart", taxometrData);
                    this.timeStartShift = optLongValue("timestartShift", taxometrData);
                    this.told = optLongValue("told", taxometrData);
                    vremyaOstanovki = optLongValue("vremyaOstanovki", taxometrData);
                    vremyaVipriga = optLongValue("vremyaVipriga", taxometrData);
                    this.timeSumm = optLongValue("timeSumm", taxometrData);
                    timeSchitaemProbku = optLongValue("timeSchitaemProbku", taxometrData);

                    optIntValue("timesumShift", taxometrData);

                    intervalProbki = optIntValue("intervalProbki", taxometrData);
                    mfree = optIntValue("mfree", taxometrData);
                    timeMin = optIntValue("timeMin", taxometrData);
                    skidka2 = optIntValue("skidka2", taxometrData);
                    timeUp = optIntValue("timeUp", taxometrData);
                    // orderId is replaced here, so loadTarifs and restoreSettings below read the
                    // store for this id.
                    orderId =  optIntValue("idorder", taxometrData);

                    minimalkuOtrabotali = optIntValue("minimalkuOtrabotali", taxometrData);
                    limitSummProbki = optIntValue("limitSummProbki", taxometrData);
                    optIntValue("timesumProstoi", taxometrData);

                    calcState = optIntValue("startcalcprice", taxometrData);
                    this.distanceSumm = optDoubleValue("distanceSumm", taxometrData);
                    this.tarifMinim = optDoubleValue("tarifMinim", taxometrData);
                    this.tarifForKm = optDoubleValue("tarifForKm", taxometrData);
                    this.tarifForHour = optDoubleValue("tarifForHour", taxometrData);
                    this.tarifMinWait = optDoubleValue("tarifMinWait", taxometrData);
                    this.podacha = optDoubleValue("podacha", taxometrData);
                    this.predzakaz = optDoubleValue("predzakaz", taxometrData);
                    this.skidka = optDoubleValue("skidka", taxometrData);
                    this.priceS = optDoubleValue("priceS", taxometrData);
                    this.priceT = optDoubleValue("priceT", taxometrData);
                    this.curPrice = optDoubleValue("curPrice", taxometrData);

                    this.minSpeed = optDoubleValue("minspeed", taxometrData);
                    this.saveDistSum = optDoubleValue("saveDistSum", taxometrData);
                    String lastpoint = "";

                    try {
                        lastpoint =taxometrData.getString("lastpoint");
                    } catch (Exception e) {
                        app.logException(e);
                    }
                    this.lastPoint = lastpoint;

                    long timesumProstoi = optLongValue("timeT", taxometrData);
                    this.timeT = timesumProstoi;

                    this.prevDistance = this.distanceSumm;

                    timeShiftMs = 0;

                    // Taken from the application counter, not from the snapshot.
                    timesumProstoiItog = app.timesumProstoi;

                    //тут обновляем время
                    if (this.timeStart != 0) {

                        // elapsedMs is recomputed from the wall clock, so it includes the time the
                        // app was not running.
                        int interval = 0;
                        try {
                            interval = Math.round(ms - this.timeStart);

                        } catch (Exception e) {
                            app.logException(e);
                        }

                        this.elapsedMs = interval;// время с начала тарификации в мс
                    }

                    String lastCoord = this.lastPoint;

                    // lastPoint holds longitude first, so part 1 is the latitude; anything other
                    // than exactly two parts leaves the previous position unchanged.
                    if (lastCoord != "") {

                        String[] parts = lastCoord.split(",");

                        int count = parts.length;
                        if (count == 2) {

                            this.lastLat = app.toDouble(parts[1]);
                            this.lastLon = app.toDouble(parts[0]);
                        }
                    }

                    if (this.timeStartShift != 0 && this.timeStartShift != 0) {

                        long curTime = System.currentTimeMillis();

                        float time = curTime - this.timeStartShift;

                        int intTime = 0;

                        try {
                            intTime = Math.round(time);
                        } catch (Exception e1) {
                            app.logException(e1);
                        }

                        this.timeShiftMs = intTime;
                    }

                    logTax("tax readRowTaxometr json tarifMinim=" + this.tarifMinim);

                }

            } catch (Exception es2) {
                logTax("jsonTaxometr:" + jsonTaxometrData);
                app.logException(es2);
            }

            // Runs even when there was no snapshot.
            this.loadTarifs();// Подгружаем тарифы
            try {
                getDoubleSetting("zonesStartTarif");
                getDoubleSetting("priceZonesKm");

            } catch (Exception e) {
                app.logException(e);
            }

            this.restoreSettings();//таблица маршрутов фикса или фикс2 и стоимость доп точки и цена минуты для фикса2

            // The clock offset is restored so checkTimeGap keeps comparing against the value from
            // before the restart.
            timeDelta = app.getLongSetting("dtime");
            pricePN = app.getDoubleSetting("pricePN");

            logTax("readRowTaxometr dtime=" + String.valueOf(timeDelta));

        } catch (Exception e1) {
            app.logException(e1);
        }

    }

    /**
     * Writes empty text rather than removing the key, in the tax_data2 store.
     */
    public final void clearSetting(String key) {
        OsmandApplication app =this.app;
        try {
            app.saveFileSetting(key, "", "tax_data2");
        } catch (Exception e) {
            app.logException(e);
        }
    }


}
