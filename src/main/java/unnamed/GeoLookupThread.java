/*
 * Background thread that resolves a coordinate to an address. It asks the server first; if that
 * gives nothing usable it falls back to the application's local lookup, and as a last resort
 * builds a street text from the truncated coordinates. The result is stored as JSON under the
 * settings key "tochka" followed by pointId, and progress is posted to the map activity's handler
 * as LookupUiRunnable codes 0, 1 and 2. The string coordinates feed the server query and the text
 * forms, and the doubles feed the local lookup, so both pairs must be set before start.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

public final class GeoLookupThread extends Thread
{

    /**
     * Expects semicolon-separated parts: part 1 is the city, part 2 the street and an optional
     * part 3 "dom", while part 0 is skipped. For example "x;Town;Main St;5" stores city Town,
     * street Main St and dom 5; fewer than three parts is ignored.
     */
    public final void parseResponse(String s)
    {
        OsmandApplication osmandapplication = app;
        String as[] = s.split(";");
        if (as.length >= 3)
        {
            MapMyLocationChangeActivityOSM mapmylocationchangeactivityosm = mapActivity;
            if (mapmylocationchangeactivityosm != null)
            {
                // Posts code 0 only when an activity is attached.
                mapmylocationchangeactivityosm.handler.post(new LookupUiRunnable(this, 0));
            }
            try
            {
                lookupResult = new JSONObject();
                lookupResult.put("city", OsmandApplication.toJsonValue(as[1]));
                lookupResult.put("street", OsmandApplication.toJsonValue(as[2]));
                if (as.length == 4)
                {
                    lookupResult.put("dom", OsmandApplication.toJsonValue(as[3]));
                }
                // textpoint holds "(longitude,latitude)" built from the string fields, e.g.
                // "(37.6,55.7)".
                lookupResult.put("textpoint", OsmandApplication.toJsonValue((new StringBuilder("(")).append(longitude).append(",").append(latitude).append(")").toString()));
                // A JSONException in this block skips the save, and the result is dropped
                // silently.
                osmandapplication.putSetting((new StringBuilder("tochka")).append(pointId).toString(), lookupResult.toString());
            }
            catch (JSONException jsonexception)
            {
            }
        }
    }

    @Override
    public final void run()
    {
        MapMyLocationChangeActivityOSM mapmylocationchangeactivityosm = mapActivity;
        OsmandApplication osmandapplication = app;
        String s = latitude;
        String s1 = longitude;
        String s2 = "";
        try
        {
            // The coordinates are URL-encoded as UTF-8, and the server's parameter name longtitude
            // is kept as it stands. The application's port, database name and remote address are
            // appended without encoding.
            String s3 = (new StringBuilder()).append(osmandapplication.getServerUrl()).append("/clientService/searchGeoPoint.php?latitude=").append(URLEncoder.encode(s, "UTF-8")).append("&longtitude=").append(URLEncoder.encode(s1, "UTF-8")).append("&DB_PORT=").append(String.valueOf(osmandapplication.dbPort)).append("&DBNAME=").append(osmandapplication.dbName).append("&REMOTE_ADDR=").append(osmandapplication.remoteAddr).toString();
            HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(s3)).openConnection();
            // Sets a five-second connect timeout.
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            Charset charset = Charset.forName("UTF8");
            InputStream inputstream = new DataInputStream(httpurlconnection.getInputStream());
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream, charset));
            s2 = "";
            do
            {
                String s4 = bufferedreader.readLine();
                if (s4 == null)
                {
                    break;
                }
                // Lines are joined with no separator, so a multi-line answer becomes one string.
                s2 = (new StringBuilder()).append(s2).append(s4).toString();
            } while (true);
            bufferedreader.close();
            inputstream.close();
        }
        catch (Exception exception)
        {
            // Any failure is logged, and whatever was read before it, possibly nothing, goes on to
            // the parsing below.
            osmandapplication.logException(exception);
        }
        // Only the text before the first "#" is used; an empty part or ";;;" counts as no address
        // from the server.
        String as[] = s2.split("#");
        if (as.length > 0 && !as[0].equals("") && !as[0].equals(";;;"))
        {
            parseResponse(as[0]);
        } else
        {
            // The server had no address, or no answer: try the local lookups, preferring a four-part result.
            double d = lat;
            double d1 = lon;
            String s5 = "";
            try
            {
                String s6 = String.valueOf(d);
                String s7 = String.valueOf(d1);
                // Each local call uses the double coordinates, and up to three calls are made,
                // stopping at the first result with four parts.
                String s8 = osmandapplication.findAddressByLocation(d, d1);
                int i = s8.split(";").length;
                String s9 = "";
                String s10 = "";
                int j = 0;
                int k = 0;
                if (i == 4)
                {
                    s5 = s8;
                } else
                {
                    s9 = osmandapplication.findAddressByLocation(d, d1);
                    j = s9.split(";").length;
                    if (j == 4)
                    {
                        s5 = s9;
                    } else
                    {
                        s10 = osmandapplication.findAddressByLocation(d, d1);
                        k = s10.split(";").length;
                        if (k == 4)
                        {
                            s5 = s10;
                        }
                    }
                }
                // If no call gave four parts, a three-part result from the first or second call is
                // taken in that order.
                if (s5.equals(""))
                {
                    if (i == 3)
                    {
                        s5 = s8;
                    } else
                    if (j == 3)
                    {
                        s5 = s9;
                    } else
                    if (k == 4)
                    {
                        s5 = s10;
                    }
                }
            }
            catch (Exception exception1)
            {
                // A failed lookup is logged and leaves s5 empty, which sends control to the
                // coordinate fallback below.
                osmandapplication.logException(exception1);
            }
            String as1[] = s5.split(";");
            // Three or more parts are treated as an address and handed to parseResponse.
            if (as1.length >= 3)
            {
                parseResponse(s5);
            } else
            {
                // Keeps at most nine characters of each string: longitude "37.6173456789" becomes
                // "37.617345", and the two are joined with ";" in longitude-then-latitude order.
                String s11 = (new StringBuilder()).append(s1.substring(0, Math.min(9, s1.length()))).append(";").append(s.substring(0, Math.min(9, s.length()))).toString();
                if (mapmylocationchangeactivityosm != null)
                {
                    // Code 1 marks that no address was found and the coordinates are used instead.
                    mapmylocationchangeactivityosm.handler.post(new LookupUiRunnable(this, 1));
                }
                try
                {
                    lookupResult = new JSONObject();
                    lookupResult.put("city", "");
                    lookupResult.put("street", s11);
                    if (as1.length == 4)
                    {
                        lookupResult.put("dom", "");
                    }
                    // Unlike the street text, textpoint keeps the full, untruncated coordinate
                    // strings.
                    lookupResult.put("textpoint", (new StringBuilder()).append("(").append(s1).append(",").append(s).append(")").toString());
                    osmandapplication.putSetting((new StringBuilder("tochka")).append(pointId).toString(), lookupResult.toString());
                }
                catch (JSONException jsonexception)
                {
                }
            }
        }
        if (mapmylocationchangeactivityosm != null)
        {
            // Code 2 is posted at the end of every path once an activity is attached.
            mapmylocationchangeactivityosm.handler.post(new LookupUiRunnable(this, 2));
        }
    }

    /**
     * lat and lon drive only the local lookup; latitude and longitude drive the server query and
     * the texts.
     */
    public double lat;
    public double lon;
    public String latitude;
    public String longitude;
    public JSONObject lookupResult;
    public MapMyLocationChangeActivityOSM mapActivity;
    public OsmandApplication app;
    public String pointId;
}
