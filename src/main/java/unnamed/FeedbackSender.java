/*
 * Sends a feedback message to the server on its own thread, which starts as soon as the object is
 * built. run builds a form-encoded body from the constructor fields and app settings, and tries
 * ServerRequestKt.postRequest with 60000 as its last argument. When that returns null, it falls
 * back to the HttpURLConnection postRequest below. If an activity exists, the reply is posted to
 * its handler. An empty reply with clearDebugOnEmpty set deletes every row of the debug table.
 */
package unnamed;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import telsanix.activity.insaidsettings.FeedbackActivity;
import telsanix.driver.OsmandApplication;

public final class FeedbackSender extends Thread {
    public final OsmandApplication app;

	public final String email;
    public final String name;
    public final String message;
    public final String category;
    public final boolean clearDebugOnEmpty;
    public final String scriptName;

    public final FeedbackActivity activity;
    public ProgressDialog progressDialog;

    public FeedbackSender(final OsmandApplication app, final String email, final String name, final String message,
           final String category, final boolean clearDebugOnEmpty, final String scriptName) {
	    // activity is read from FeedbackActivity.instance once, here, and a null value means
	    // nothing is posted to a UI handler.
	    activity = FeedbackActivity.instance;
        this.app = app;
		this.email = email;
        this.name = name;
        this.message = message;
        this.category = category;
        this.clearDebugOnEmpty = clearDebugOnEmpty;
        this.scriptName = scriptName;
		// start() comes last, so run sees every field already assigned. A Thread starts only once,
		// so calling start again throws IllegalThreadStateException.
		this.start();
    }

    /**
     * Returns the whole reply with '\r' after each line, or null on any exception. The finally
     * block disconnects the connection on every path.
     */
    public static String postRequest(final String url, final String parameters) {
        HttpURLConnection connection = null;//Create connection
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", "" + Integer.toString(parameters.getBytes().length));
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            //Send request
            final DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(parameters);
            wr.flush();
            wr.close();

            //Get Response
            final InputStream is = connection.getInputStream();
            final BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            final StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();
            return response.toString();
        } catch (final Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Every exception from run ends here, and nothing is rethrown or shown.
     */
    public final void handleError(final Exception pE) {
        pE.getMessage();
        try
        {
            getName();
        } catch (final Exception e) {
                    }
    }

    @Override
    public void run() {
        try
		{
			// TaggedRunnable kind 24 is posted only when an activity exists and clearDebugOnEmpty
			// is false.
			if (activity != null && !this.clearDebugOnEmpty)
			{
				activity.handler.post(new TaggedRunnable(24, this));
			}

            // For scriptName "feedback", the server URL gets "/driverService2/feedback.php"
            // appended.
            String url = app.getServerUrl() + "/driverService2/" + scriptName + ".php";
            // sPARAMS starts with '&', so it adds three more fields after os, and its values are
            // not URL-encoded.
            String sPARAMS = "&REMOTE_ADDR=" + app.remoteAddr + "&DB_PORT=" + String.valueOf(app.dbPort) + "&DBNAME=" + app.dbName;
            String ver = app.getVersionName();
			String sign = app.getSign();
            // email, id_bort, ver, name, msg, cat, phone and os are URL-encoded as UTF-8, while
            // imei, fbtoken, sign and firmId go in as they are. A null email, name, message or
            // category makes URLEncoder.encode throw, which skips the send and lands in
            // handleError.
            String params = "email=" + URLEncoder.encode(email, "UTF-8")
                    + "&imei=" + app.getImei()// получаем imei
                    + "&fbtoken=" + app.getFbToken()
                    + "&sign=" + sign
						+ "&firmId=" + app.firmId
                    + "&id_bort=" + URLEncoder.encode(app.idBort, "UTF-8")
                    + "&ver=" + URLEncoder.encode(ver, "UTF-8")
                    + "&name=" + URLEncoder.encode(name, "UTF-8")
                    + "&msg=" + URLEncoder.encode(message, "UTF-8")
                    + "&cat=" + URLEncoder.encode(category, "UTF-8")
                    + "&phone=" + URLEncoder.encode(app.login, "UTF-8")
                    + "&os=" + URLEncoder.encode(app.osInfo + " позывной:" + app.poz, "UTF-8")
                    + sPARAMS;
		String retval = ServerRequestKt.postRequest(app, url, "application/x-www-form-urlencoded", params, 60000);
			if(retval==null)//если не получилось
				retval=postRequest(url, params);//отправляем напрямую POST-запросом
			// TaskRunnable2 kind 20 carries the reply to the activity, and that reply is null when
			// both requests failed.
			if(activity!=null)activity.handler.post(new TaskRunnable2(20, this, retval,false));
            // Only an exact empty string clears the table, so null or any text leaves it alone.
            // dbHelper is created here if still missing, and a failed delete goes to handleError.
            if(retval!=null && retval.equals("") && clearDebugOnEmpty) {
                try {
                    if(app.dbHelper == null) {
                        app.dbHelper = app.createDbHelper();
                    }
                    ((SQLiteDatabase) app.dbHelper.database).delete("debug", null, null);
                } catch(Exception ex) {
                    handleError(ex);
                }
            }
        } catch(Exception e) {
            handleError(e);
        }
    }
}
