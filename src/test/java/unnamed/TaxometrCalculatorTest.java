package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsanix.driver.OsmandApplication;

@RunWith(RobolectricTestRunner.class)
public class TaxometrCalculatorTest {

    private OsmandApplication app;
    private TaxometrCalculator calc;
    private String shown;

    /** The order's tariff as the server sends it: minimum 100, 30 per km, 600 per hour, id 77. */
    private static String[] tariff() {
        String[] p = new String[53];
        Arrays.fill(p, "0");
        p[0] = "100";
        p[7] = "5";
        p[14] = "77";
        p[16] = "1200";
        p[48] = "30";
        p[52] = "600";
        return p;
    }

    private static Location fix(double lat, double lon, float speed) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(speed);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Before
    public void setUp() {
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        app.minSpeed = 5;
        app.priceScale = 2;
        app.taxometerView = price -> shown = price;
        calc = new TaxometrCalculator(app, 0);
        calc.restoreFromArray(tariff());
    }

    @Test
    public void meterStartsOnOrderAndBillsDistanceOverTheMinimum() {
        assertEquals(1, calc.calcState);
        assertEquals(77, calc.orderId);
        calc.onLocation(fix(55.75, 37.61, 10), false);
        calc.told = System.currentTimeMillis() - 60000;
        calc.onLocation(fix(55.7545, 37.61, 10), false); // about 500 m in a minute
        assertEquals(500, calc.distanceSumm, 5);
        assertEquals(15, calc.curPrice, 0.2);
        assertEquals(115, calc.calcPrice(false, false), 0.2);
        assertEquals("115.0", shown);
    }

    @Test
    public void standingCountsWaitingByTheHourAndTheLimitSwitchesTariff() {
        long t = 1_000_000;
        calc.limitSummProbki = 5;
        calc.accumulateTrip(60000, 0, t, 0, 55.75, 37.61, 5 / 3.6, "55.75", "37.61", "0", false);
        calc.accumulateTrip(60000, 0, t + 60000, 0, 55.75, 37.61, 5 / 3.6, "55.75", "37.61", "0", false);
        assertEquals(10, calc.priceT, 1e-9); // 600 per hour for a minute
        assertEquals(60000, calc.timeT);
        assertTrue(calc.limitReached);
        calc.accumulateTrip(60000, 0, t + 120000, 0, 55.75, 37.61, 5 / 3.6, "55.75", "37.61", "0", false);
        assertEquals(30, calc.priceT, 1e-9); // then 1200 per hour
    }

    @Test
    public void stateComesBackAfterRestart() {
        calc.distanceSumm = 1234;
        calc.priceS = 37;
        calc.saveTaxometr();
        TaxometrCalculator again = new TaxometrCalculator(app, 77);
        again.readTaxometr("77");
        assertEquals(1, again.calcState);
        assertEquals(1234, again.distanceSumm, 1e-9);
        assertEquals(37, again.priceS, 1e-9);
        assertEquals(100, again.tarifMinim, 1e-9);
    }

    @Test
    public void aFixFasterThan200KmhIsDropped() {
        calc.onLocation(fix(55.75, 37.61, 10), false);
        long told = System.currentTimeMillis() - 5000;
        calc.told = told;
        calc.onLocation(fix(55.80, 37.61, 10), false); // 5.5 km in 5 s
        assertEquals(0, calc.distanceSumm, 1e-9);
        assertEquals(told, calc.told);
    }

    @Test
    public void aClockChangeDiscardsTheInterval() {
        Location l = fix(55.75, 37.61, 10);
        calc.calcTimeOffset(l);
        assertFalse(calc.checkTimeGap(l, false));
        l.setTime(l.getTime() + 120000);
        assertTrue(calc.checkTimeGap(l, false));
        assertEquals(0, calc.timeDelta);
    }

    @Test
    public void freeDistanceIsBilledOnlyBeyondIt() {
        calc.mfree = 2000;
        assertEquals(0, calc.calcDistancePrice(1900, 30), 1e-9);
        assertEquals(6.0, calc.calcDistancePrice(300, 30), 1e-9);
        assertEquals(3.0, calc.calcDistancePrice(100, 30), 1e-9);
    }

    @Test
    public void tariffByTableOutsideTheCityAndPastTheBoundary() {
        calc.tarifForKmMg = 40;
        calc.granicaSmeniTarifa = 10000;
        calc.tarifForKmPosleGranici = 20;
        assertEquals(30, calc.getTarifForDistance(500), 1e-9);
        assertEquals(20, calc.getTarifForDistance(10500), 1e-9);
        app.vgorode = 2;
        assertEquals(40, calc.getTarifForDistance(500), 1e-9);
        app.vgorode = 0;
        app.jsonKmTable = "{\"0\":\"25\",\"5000\":\"15\"}";
        app.tarifSurchargePercent = 10;
        assertEquals(16.5, calc.getTarifForDistance(6000), 1e-9);
    }

    @Test
    public void thresholdDiscountBonusAndFixedPrice() {
        calc.startSkidki = 500;
        calc.razmerSkidki = 100;
        calc.curPrice = 550; // + minimum 100 = 650
        assertEquals(550, calc.calcPrice(false, false), 1e-9);
        calc.curPrice = 450;
        assertEquals(500, calc.calcPrice(false, false), 1e-9);
        calc.curPrice = 300;
        assertEquals(400, calc.calcPrice(false, false), 1e-9);
        calc.bespl = 1000;
        assertEquals(0, calc.calcPrice(true, false), 1e-9);
        calc.fixPrice2 = 250;
        assertEquals(250, calc.calcPrice(true, false), 1e-9);
    }

    @Test
    public void smsFeeOnlyAboveTheMinimum() {
        calc.zaSMS = 7;
        assertEquals(100, calc.calcPrice(false, false), 1e-9);
        calc.curPrice = 10;
        assertEquals(117, calc.calcPrice(false, false), 1e-9);
    }
}
