/*
 * Turns each GPS location into cached position fields. When the app is connected and tracking, it
 * also turns locations into throttled messages of the form "00;(lon,lat);speed;bearing;..." that
 * go to app.sendLocation. handleLocation is the main path: it filters locations through
 * app.locationConfig, updates the cached strings and counters, and decides from the counters and
 * the distance whether to send. It sends through sendPayload or a price-bearing variant, and
 * buildPayload adds a JSON block of extra details. When app.presetPosition is set, sendPayload and
 * sendHeartbeat send that preset point with a timestamp instead. eventCount and pendingCount are
 * shared between these methods and reset only after a send.
 */
package unnamed;

import android.location.Location;
import android.os.BaseBundle;
import android.provider.Settings;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Tracks GPS fixes and builds the location messages sent by the application.
 */
public final class LocationTracker
{
    public LocationTracker(OsmandApplication app) {
        this.app = app;
    }

    public OsmandApplication app;

    // GPS location state
    public Location lastLocation;
    /**
     * The last trusted location as "xy=(lon,lat);speed", for example "xy=(37.617,55.755);12.5". It
     * stays null until the first trusted location arrives.
     */
    public String lastCoords;
    /**
     * Wall time in ms of the last trusted location. It is 0 before any, so the 180 s recency
     * checks fail until then.
     */
    public long lastFixTime = 0;
    /**
     * Wall time of the last heartbeat, used to pace heartbeats to at most one per period.
     */
    public long lastPushTime = 0;

    /**
     * Position at the last send; the distance for the next send decision is measured from here.
     */
    public double prevLongitude = 0, prevLatitude = 0;
    /**
     * Locations seen since the last send while tracking. A send is forced once this reaches
     * app.locationSendInterval, and the value goes out as tmin.
     */
    public int eventCount;
    /**
     * Number of extended payloads built. It is sent as tall and never reset here.
     */
    public int sampleCount;
    /**
     * Number of locations that passed the locationConfig filter, trusted or not, sent as tall2.
     */
    public int updateCount;
    /**
     * Time the previous extended payload was built. It is 0 until then, so the first payload
     * carries no lgpstime or counters.
     */
    public long lastLogTime;
    /**
     * Locations since the last send, used to skip send checks until app.locationSkipCount is
     * reached.
     */
    public int pendingCount;
    /**
     * Longitude and latitude rounded to 6 decimals, as text. getCoordsString needs both of them
     * non-empty.
     */
    public String longitudeText;
    public String latitudeText;
    /**
     * Raw latitude and longitude of the latest filtered location, whether trusted or not.
     */
    public double lastLatitude;
    public double lastLongitude;

    /**
     * Maps Arabic-Indic digits to ASCII digits, so dates formatted in locales that use those
     * digits come out plain. Other characters pass unchanged, for example "٢٠٢" becomes "202".
     */
    public static String toAsciiDigits(String s) {
        return s
                .replace("٠", "0")
                .replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9");
    }

    public final void logError(Exception e)
    {
        app.logException(e);
    }

    /**
     * Runs only when app.sdkVersion is below 23. It reads the ALLOW_MOCK_LOCATION secure setting,
     * and any value other than "0" (unless app.ignoreMockLocation is set) alerts the user with a
     * localized warning, stops work through setWorking(false) and logs the warning. Any exception
     * is logged together with a fixed message instead.
     */
    public final void checkMockLocation()
        {
            try
            {
                if (app.sdkVersion < 23)
                {
                    if(!Settings.Secure.getString(app.getApplicationContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals (new String("0")) && !app.ignoreMockLocation)
                    {
                        String attention = app.getLocalizedString(R.string.turn_off_the_phone_settings_emulation_or_debugging_locations);
                        app.getLocalizedString(R.string.attention);
                        app.statusText = attention;
                        app.alertUser();
                        app.setWorking(false);
                        app.logMessage(attention);
                    }
                }
            }
            catch (Exception e)
            {
                logError(e);
                app.logMessage("ERROR!!! Отключите в настройках телефона эмуляцию или отладку местоположения");
            }
        }

        /**
         * Returns a JSON object as text and is synchronized on the tracker. When
         * app.extendedLocationInfo is not 1, the object holds only what
         * locationConfig.putDiagnostics adds, or is "{}" when there is no config. It reads the
         * location passed in, not the field with the same name.
         */
        public final synchronized String buildPayload (Location lastLocation, double dist)
        {
            JSONObject item = new JSONObject();

            if (app.extendedLocationInfo==1)
            {
                try
                {
                    item.put ("idbort", app.boardId);
                    item.put ("altitude", lastLocation.getAltitude());
                    item.put ("accuracy", lastLocation.getAccuracy());
                    item.put ("bearing", lastLocation.getBearing());
                    item.put ("mock", lastLocation.isFromMockProvider());

                    // cpid is written only when there is no connection, and then as the string
                    // "null".
                    if (app.connection == null)
                    {
                        item.put ("cpid", "null");
                    }

                    try
                    {
                        // Extras are copied as strings and null values are dropped. Any failure
                        // here leaves out ext without stopping the rest of the payload.
                        BaseBundle extras = lastLocation.getExtras();

                        if (extras != null)
                        {
                            JSONObject extObj = new JSONObject();
                            
                            for (String key : extras.keySet())
                            {
                                Object value = extras.get(key);
                                
                                if (value != null)
                                {
                                    extObj.put(key, value.toString());
                                }
                            }
                            
                            item.put ("ext", extObj);
                        }
                    }
                    catch (Exception e)
                    {
                        // the extras are optional in the payload
                    }

                    try
                    {
                        // The timing and counter fields describe the interval since the previous
                        // extended payload, so the first payload leaves them out.
                        if(lastLogTime != 0)
                        {
                            item.put ("lgpstime", toAsciiDigits(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastLogTime)));
                            item.put ("tmin", eventCount);
                            item.put ("tall", sampleCount);
                            item.put ("tall2", updateCount);
                        }
                        item.put ("sat_info", app.satelliteInfo);
                        item.put ("dist", dist);
                        double sumDP = app.distanceSum;
                        // sumDP, the distance total kept up by handleLocation, is included only
                        // once it is positive.
                        if (sumDP>0)
                        {
                            item.put("sumDP", sumDP);
                        }
                        
                        // Counted and stamped only after the fields above are written; a
                        // JSONException earlier skips both.
                        sampleCount = sampleCount+1;
                        lastLogTime = System.currentTimeMillis();
                    }
                    catch (JSONException e)
                    {
                        // the payload goes out with the fields written so far
                    }
                }
                catch (JSONException e)
                {
                    // the payload goes out with the fields written so far
                }
            }

            // Diagnostics are added whatever the value of extendedLocationInfo.
            NetworkLocationConfig networkCfg = app.locationConfig;
            if (networkCfg != null)
            {
                networkCfg.putDiagnostics(item);
            }

            return item.toString();
        }

        /**
         * Returns lastCoords if the last trusted location is at most 180000 ms old, otherwise "".
         * For example, a location 179 s old gives lastCoords and one 181 s old gives "".
         */
        public final String getRecentCoords() {
            String result = "";
            try {
                long now = System.currentTimeMillis();
                if ((now - lastFixTime) <= 180000) {   // 180 секунд
                    result = lastCoords;
                }
            } catch (Exception e) {
                logError(e);
                result = lastCoords;
            }

            return result;
        }

    /**
     * Uses the same 180 s rule as getRecentCoords but returns the Location, or null when it is
     * older.
     */
    public final Location getRecentLocation() {
        Location result = null;
        try {
            long now = System.currentTimeMillis();
            if ((now - lastFixTime) <= 180000) {   // 180 секунд
                result = lastLocation;
            }
        } catch (Exception e) {
            logError(e);
            result = lastLocation;
        }

        return result;
    }
        
        /**
         * Returns "lat,lon" from the rounded text fields, the reverse order of lastCoords. It
         * returns "" until both fields are set.
         */
        public final String getCoordsString() {
            String result = "";
            try {
                if (latitudeText != null && !latitudeText.isEmpty() && longitudeText != null && !longitudeText.isEmpty()) {
                    result = latitudeText+","+longitudeText;
                }
                else {
                    result = "";
                }
            } catch (Exception e) {
                logError(e);
                result = "";
            }
             
            return result;
        }

        /**
         * Null locations and locations rejected by locationConfig.accept are ignored entirely. A
         * location that passes accept but fails isTrusted still updates the text fields, the raw
         * coordinates and updateCount, and still goes through the sending branch. Only
         * lastLocation, lastCoords and lastFixTime are reserved for trusted locations, where ok is
         * true.
         */
        public final void handleLocation (Location loc)
        {
            try
            {
                boolean ok = false;
                if (loc!=null && (app.locationConfig==null || app.locationConfig.accept (loc)))
                {
                    ok = true;
                    if (app.locationConfig!=null)
                    {
                        // isTrusted runs while holding the config's monitor, so it does not
                        // overlap other code that locks the same object.
                        synchronized (app.locationConfig)
                        {
                            if (!app.locationConfig.isTrusted(loc))
                            {
                                ok = false;
                            }
                        }
                    }

                    if (ok) lastLocation = loc;

                    latitudeText = Double.toString(app.round(6, loc.getLatitude()));
                    longitudeText = Double.toString(app.round(6, loc.getLongitude()));

                    lastLatitude = loc.getLatitude();
                    lastLongitude = loc.getLongitude();

                    String latitude = Double.toString(app.round(6, loc.getLatitude()));
                    String longitude = Double.toString (app.round(6, loc.getLongitude()));
                    String recentSpeed = Double.toString(app.round(2, loc.getSpeed()));
                    String bearing = String.valueOf (loc.getBearing());

                    double recentLatitude = loc.getLatitude();
                    double recentLongitude = loc.getLongitude();

                    latitude = latitude.replace (",", ".");
                    longitude = longitude.replace (",", ".");
                    recentSpeed = recentSpeed.replace(",", ".");

                    // Longitude comes first, for example "37.617,55.755", the order that every
                    // outgoing message uses.
                    String coords = longitude+","+latitude;

                    updateCount = updateCount+1;

                    if (ok)
                        lastCoords = "xy=("+longitude+","+latitude+");"+recentSpeed;

                    if (app.isConnected())
                        checkMockLocation();

                    if (app!=null && app.isConnected())
                    {
                        if (app.trackingEnabled)
                        {
                            // The first location after firstLocationPending is set is sent without
                            // distance checks, with dist -1, and becomes the reference position.
                            // "04:online" follows if app.onlineSent is false.
                            if (app.connection.firstLocationPending)
                            {
                                try
                                {
                                    app.connection.firstLocationPending = false;
                                    app.lastSentLocation = loc;
                                    sendPayload(coords, recentSpeed, bearing, loc, -1);
                                    prevLongitude = recentLongitude;
                                    prevLatitude = recentLatitude;

                                    if(!app.onlineSent) {
                                           app.sendCommand ("04:online");
                                    }
                                }
                                catch (Exception e)
                                {
                                    logError(e);
                                }
                            }
                            else
                            {
                                // Send checks run when pendingCount is 0 or at least
                                // app.locationSkipCount. With a skip count of 3, the counter ends
                                // at 1 after a send, so the next two locations skip and the third
                                // is checked. After a check that does not send, every later
                                // location is checked until one sends.
                                if (pendingCount >= app.locationSkipCount || pendingCount == 0)
                                {
                                    try
                                    {
                                        // Distance from the last sent position to this location,
                                        // computed by app.distance.
                                        double dist = app.distance (prevLatitude, recentLatitude, prevLongitude, recentLongitude);

                                        // A non-finite distance returns from handleLocation, so
                                        // the counters are not bumped and lastFixTime is not
                                        // updated for this location.
                                        if (Double.isNaN (dist) || Double.isInfinite(dist))
                                        {
                                            app.logMessage("myLL Double.isNaN(dist)||Double.isInfinite(dist)");

                                            return;
                                        }

                                        // With interval 5 and minSendDistance 50, a location 60
                                        // from the last sent position sends at once. A stationary
                                        // device sends when eventCount reaches 5.
                                        if (eventCount >= app.locationSendInterval || dist > app.minSendDistance)
                                        {
                                            prevLongitude = recentLongitude;
                                            prevLatitude = recentLatitude;

                                            // In the price state (startCalcPrice 1, orderState 4)
                                            // with screen buttons present, the message also
                                            // carries the order id, the app.calcPrice cost, the
                                            // rounded azimuth, trip distance, trip time and idle
                                            // time. The priceCalculator result is appended when
                                            // that calculator exists. These messages bypass
                                            // sendPayload, so presetPosition does not replace
                                            // them.
                                            if (app.additionService.startCalcPrice==1 && app.screenButtons.length()>0 && app.orderState == 4)
                                            {
                                                String latLon = longitude+","+latitude;
                                                String azm = String.valueOf(Math.round (app.azimuth));
                                                double cost = app.calcPrice(false, false);

                                                if ( app.additionService.priceCalculator!=null)
                                                {
                                                    double priceWS = app.additionService.priceCalculator.calcPrice (false, false);

                                                    app.sendLocation ("00;("+latLon+");"+recentSpeed+";"+bearing+";"
                                                    +app.additionService.getOrderId()+";"+String.valueOf(cost)+";"+azm+";"+
                                                            String.valueOf(Math.round(app.tripDistance))+";"+
                                                            String.valueOf(Math.round(app.tripTime))+";"+
                                                            String.valueOf(Math.round(app.idleTime))+";"+
                                                            buildPayload(loc, dist)+";"+String.valueOf(priceWS));
                                                }
                                                else
                                                {
                                                    app.sendLocation ("00;("+latLon+");"+recentSpeed+";"+bearing+";"
                                                    +app.additionService.getOrderId()+";"+String.valueOf(cost)+";"+azm+";"+
                                                            String.valueOf(Math.round(app.tripDistance))+";"+
                                                            String.valueOf(Math.round(app.tripTime))+";"+
                                                            String.valueOf(Math.round(app.idleTime))+";"+
                                                            buildPayload(loc, dist));
                                                }
                                            }
                                            else if (app.additionService.startCalcPrice==1 && app.screenButtons.length() == 0 && app.orderState == 4)
                                            {
                                                // In the same price state with no screen buttons,
                                                // logs that fact and sends a plain message.
                                                app.logMessage("нет кнопок на экране");
                                                sendPayload (coords, recentSpeed, bearing, loc, dist);
                                            }
                                            else
                                            {
                                                try
                                                {
                                                    // In orderState 2, moving locations add their
                                                    // distance to app.distanceSum and store its rounded
                                                    // value as the sumDP setting. A failure here is
                                                    // logged and the send still goes ahead.
                                                    if (app.orderState==2 && dist!=0.0 && loc.getSpeed()!=0)
                                                    {
                                                        app.distanceSum = app.distanceSum+dist;
                                                        String val = String.valueOf(Math.round(app.distanceSum));
                                                        app.putSetting ("sumDP", val);
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    app.logException(e);
                                                }
                                                sendPayload(coords, recentSpeed, bearing, loc, dist);
                                            }

                                            // The counters restart after any send branch, and the
                                            // increments below then make them 1.
                                            eventCount = 0;
                                            pendingCount = 0;
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        logError(e);
                                    }
                                }
                            }

                            // Counts every location while connected and tracking, whether or not
                            // it was checked or sent.
                            pendingCount = pendingCount+1;
                            eventCount = eventCount+1;
                        }
                    }
                    if (ok) lastFixTime = System.currentTimeMillis();
                }
            }
            catch (Exception e)
            {
                logError(e);
                app.logMessage("ERROR!!! MyLocationListener onLocationChanged");
            }
        }

        /**
         * Stores a location unconditionally, with no filter, trust check, counting or sending. loc
         * must not be null, since its getters are called directly.
         */
        public final void updateLocation(Location loc)
        {
            lastLocation = loc;

            latitudeText = Double.toString (app.round(6, loc.getLatitude()));
            longitudeText = Double.toString (app.round(6, loc.getLongitude()));

            lastLatitude = loc.getLatitude();
            lastLongitude = loc.getLongitude();

            String latitude = Double.toString(app.round(6, loc.getLatitude()));
            String longitude = Double.toString(app.round(6, loc.getLongitude()));
            String recentSpeed = Double.toString(app.round(2, loc.getSpeed()));
            String bearing = String.valueOf(loc.getBearing());

            double recentLatitude = loc.getLatitude();
            double recentLongitude = loc.getLongitude();

            latitude = latitude.replace(",", ".");
            longitude = longitude.replace(",", ".");
            recentSpeed = recentSpeed.replace(",", ".");

            lastCoords = "xy="+"("+longitude+","+latitude+");"+recentSpeed;
            lastFixTime = System.currentTimeMillis();
        }

        /**
         * With app.presetPosition set, sends the preset point and ignores coords, loc and dist.
         * Otherwise it sends "00;(coords);speed;bearing;" followed by buildPayload. Failures are
         * logged, not thrown.
         */
        public final void sendPayload(String coords, String recentSpeed, String bearing, Location loc, double dist)
        {
            try
            {
                String payload;

                if (app.presetPosition != null)
                {
                    payload = buildTimestampedPayload(recentSpeed, bearing);
                }
                else
                {
                    payload = "00;("+coords+");"+recentSpeed+";"+bearing+";"+buildPayload(loc, dist);
                }
                app.sendLocation(payload);
            }
            catch (Exception e)
            {
                app.logException(e);
            }
        }

        /**
         * Builds "00;(lon,lat);speed;bearing;{...}" from app.presetPosition. The JSON holds
         * timeYaTut, which is app.presetPositionTime formatted as yyyyMMdd_HHmmss in ASCII digits,
         * plus any clock stats from locationConfig. presetPosition must be non-null.
         */
        public final String buildTimestampedPayload(String recentSpeed, String bearing) throws JSONException
        {
            String recentLatitude = app.presetPosition.getLongitude() + "," + app.presetPosition.getLatitude();
            JSONObject payload = new JSONObject();
            payload.put("timeYaTut", toAsciiDigits(new SimpleDateFormat("yyyyMMdd_HHmmss").format(app.presetPositionTime)));
            
            NetworkLocationConfig netConfig = app.locationConfig;
            if (netConfig != null)
            {
                netConfig.putClockStats(payload);
            }
            
            return "00;("+recentLatitude +");"+ recentSpeed +";"+ bearing +";"+payload;
        }

        /**
         * Each call sends at most one heartbeat of the preset point. It sends only when the app is
         * connected and tracking, a preset point exists, and the app is not in the price state
         * with screen buttons.
         */
        public final void sendHeartbeat()
        {
            try
            {
                if (app.presetPosition != null && app.isConnected() && app.trackingEnabled)
                {
                    // Skip heartbeat while the price calculation is active
                    AdditionService addition = app.additionService;
                    boolean skipHeartbeat = (addition != null && addition.startCalcPrice == 1
                            && app.screenButtons.length() > 0 && app.orderState == 4);
                    
                    if (!skipHeartbeat)
                    {
                        // Heartbeat period: the location send interval in seconds, at least 10 sec
                        long periodMs = Math.max(app.locationSendInterval, 10) * 1000L;
                        // An interval of 5 gives 10000 ms and an interval of 30 gives 30000 ms.
                        long now = System.currentTimeMillis();
                        boolean noRecentGps = (now - lastFixTime) >= periodMs;
                        boolean pushInterval = (now - lastPushTime) >= periodMs;
                        
                        // Needs both a location gap and a heartbeat gap of a full period.
                        // lastFixTime is left alone, so heartbeats repeat each period until a
                        // location updates it.
                        if (noRecentGps && pushInterval)
                        {
                            lastPushTime = now;
                            // Heartbeat with zero speed and bearing
                            String payload = buildTimestampedPayload("0", "0");
                            app.sendLocation(payload);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                app.logException(e);
            }
        }

}
