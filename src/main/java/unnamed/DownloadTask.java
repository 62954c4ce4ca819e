/*
 * A worker thread whose mode picks one of two jobs. Mode 0 downloads the file named by param from
 * the update server into app storage, posting status and progress runnables to
 * app.currentActivity's UI thread and then passing the file to app.onDownloadComplete. Any other
 * mode fetches the shop list: when app.isOnline() it only sends the get_market command, otherwise
 * it posts to getBonusPost2.php with proxy fallbacks, stores the '#'-split reply in context and
 * posts a DispatchRunnable. The context field is input in mode 0 (the calling Activity) and output
 * in other modes; openShop turns a reply string into a message or a ShopActivity launch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import telsanix.activity.leftmenu.ShopActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class DownloadTask extends Thread {
    /**
     * 0 runs the download branch; every other value runs the shop-list branch.
     */
    public final int mode;

    /**
     * In mode 0 this must hold an Activity before start; the other branch overwrites it with the
     * String[] reply.
     */
    public Object context;
    /**
     * In mode 0 the file name to fetch and save; otherwise an optional par request value, skipped
     * when empty, and it must not be null there.
     */
    public String param;
    public OsmandApplication app;

    /**
     * Does not start the thread: the caller sets context, param and app, then calls start.
     */
    public DownloadTask(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Runs the shop-list branch at once with no par value, since start is called from the
     * constructor.
     */
    public DownloadTask(OsmandApplication app) {
        super();
        this.mode = 1;
        param="";
        this.app=app;
        start();
    }

    @Override
    public final void run() {
        switch (mode){
            case 0: {
                String fileName = param;
                // Whether this activity's class name ends in SampleActivity selects which code of
                // each pair is posted with the status and progress runnables.
                Activity activity = (Activity) context;

                String errorPath = "";
                String domen_name = app.domainName;
                String domen_ip = app.domainIp;

                String src_server_path = "";
                URL obj = null;
                URLConnection conn = null;
                // set after a successful connect or after a connect timeout
                boolean connected = false;

                if (domen_name != null) {
                    // errorPath collects a trace of the URL, the connect result and any error,
                    // logged once after the connection attempt.
                    errorPath = "path:" + URLDecoder.decode(app.getSetting("server_download_adress"));
                    String fName = fileName;
                    src_server_path = "http://"+domen_ip+"/updclient/";
                    if (src_server_path.equals(""))
                        src_server_path = "http://"+domen_ip+"/updclient/";
                    try {
                        // A null file name skips the connection, leaving connected false so
                        // nothing is downloaded.
                        if (src_server_path != null && fName != null) {
                            obj = new URL(src_server_path + fName);
                            errorPath = errorPath + " url:" + obj;
                            conn = obj.openConnection();
                            conn.setConnectTimeout(5000);
                            conn.connect();
                            connected = true;
                            errorPath = errorPath + " connect:" + true;
                        }
                    } catch (SocketTimeoutException se) {
                        errorPath = errorPath + " se:" + se.getMessage();
                        try {
                            obj = new URL(URLDecoder.decode(app.getSetting("server_download_adress")) + fName);
                            conn = obj.openConnection();
                            conn.setConnectTimeout(5000);
                            conn.connect();
                        } catch (MalformedURLException e) {
                            app.logException(e);
                        } catch (IOException e) {
                            app.logException(e);
                        }
                        connected = true;

                    } catch (Exception e) {
                        errorPath = errorPath + " e:" + e.getMessage();
                        app.logException(e);
                    }
                    app.logMessage(errorPath);

                    if (connected) {
                        try {
                            // getContentLength gives -1 when the size is unknown; a separate
                            // status is posted and progress below then stays 0.
                            long totalSize = conn.getContentLength();//Get the size
                            if(totalSize==-1) {
                                if(activity.getClass().getName().endsWith("SampleActivity"))
                                    app.currentActivity.runOnUiThread(new StatusRunnable(this, 1));
                                else
                                    app.currentActivity.runOnUiThread(new StatusRunnable(this, 2));
                            }
                            boolean mExternalStorageAvailable = false;//можно ли работать с sdcard
                            boolean mExternalStorageWriteable = false;//доступен ли с писанием
                            String state = Environment.getExternalStorageState();
                            StatFs stat = null;
                            String root_dir = "";

                            if (Environment.MEDIA_MOUNTED.equals(state)) {// We can read and write the media
                                mExternalStorageAvailable = mExternalStorageWriteable = true;
                            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                                // We can only read the media
                                mExternalStorageAvailable = true;
                                mExternalStorageWriteable = false;
                            } else {
                                // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
                                mExternalStorageAvailable = mExternalStorageWriteable = false;
                            }
                            // Writable external media selects a src/driver folder under the app
                            // files directory, created if missing; free space is measured on the
                            // files directory in both branches.
                            if (mExternalStorageAvailable && mExternalStorageWriteable) {
                                root_dir = app.getBaseContext().getFilesDir().getPath();
                                stat = new StatFs(root_dir);
                                root_dir += "/src/driver";
                                File driver_dir = new File(root_dir);

                                if (!driver_dir.exists()) {
                                    driver_dir.mkdirs();
                                }
                            } else {
                                stat = new StatFs(app.getBaseContext().getFilesDir().getPath());
                                root_dir = Environment.getDataDirectory().getPath();
                            }
                            // Both factors are widened to long before multiplying so large volumes
                            // don't overflow int: 4096-byte blocks times 1,000,000 blocks is
                            // 4,096,000,000, above Integer.MAX_VALUE.
                            long freeSize = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

                            File file = null;
                            FileOutputStream f = null;
                            InputStream in = null;
                            // An unknown size of -1 always passes, so such files are downloaded
                            // without a space check.
                            if(freeSize>totalSize){
                                if(activity.getClass().getName().endsWith("SampleActivity"))
                                    app.currentActivity.runOnUiThread(new StatusRunnable(this, 3));
                                else
                                    app.currentActivity.runOnUiThread(new StatusRunnable(this, 4));

                                try {
                                    in = obj.openStream();
                                    boolean good_save=mExternalStorageAvailable && mExternalStorageWriteable;
                                    // With writable media the file goes to root_dir; otherwise it
                                    // goes to a private app file and file stays null.
                                    if(good_save) {
                                        file = new File(root_dir + "/" + fileName);
                                        file.createNewFile();
                                        f = new FileOutputStream(file);
                                    }else {
                                        f = app.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                                    }
                                    byte[] buffer = new byte[1024];
                                    int len1 = 0;
                                    long downloadedSize = 0;
                                    // Copies in 1024-byte chunks, posting one progress runnable
                                    // per chunk.
                                    while ((len1 = in.read(buffer)) != -1) {
                                        downloadedSize += len1;
                                        // Multiplying before dividing keeps integer precision:
                                        // 524,288 of 2,097,152 bytes gives 52,428,800 / 2,097,152
                                        // = 25.
                                        long downloadProgress = totalSize > 0 ? (100 * downloadedSize) / totalSize : 0;

                                        if(activity.getClass().getName().endsWith("SampleActivity"))
                                            app.currentActivity.runOnUiThread(new ProgressRunnable(this, downloadProgress, 0));
                                        else
                                            app.currentActivity.runOnUiThread(new ProgressRunnable(this, downloadProgress, 1));

                                        f.write(buffer, 0, len1);
                                    }
                                } catch (Exception e) {
                                    if (in != null)
                                        try { in.close(); } catch (IOException ignored) { }
                                    if (f != null)
                                        try { f.close(); } catch (IOException ignored) { }
                                    throw e;
                                }
                            }else {
                                // Shortfall in whole MiB, truncated: 5,000,000 bytes needed with
                                // 3,000,000 free gives 2,000,000 / 1024 / 1024 = 1.
                                long reqSize = totalSize - freeSize;
                                reqSize = reqSize / 1024 / 1024;
                                if(activity.getClass().getName().endsWith("SampleActivity"))
                                    app.currentActivity.runOnUiThread(new FinishRunnable(this, mExternalStorageAvailable, mExternalStorageWriteable, reqSize, 0));
                                else
                                    app.currentActivity.runOnUiThread(new FinishRunnable(this, mExternalStorageAvailable, mExternalStorageWriteable, reqSize, 1));
                                // No file is written when space is short; only the FinishRunnable
                                // reports it.
                                return;
                            }
                            // Posts the final status, closes both streams and hands the file, null
                            // in the private-file case, to onDownloadComplete; exceptions here are
                            // not logged.
                            try {
                                if(activity.getClass().getName().endsWith("SampleActivity"))
                                    app.currentActivity.runOnUiThread(new StatusRunnable(this, 5));
                                else
                                    app.currentActivity.runOnUiThread(new StatusRunnable(this, 0));

                                in.close();
                                f.close();
                                app.onDownloadComplete(activity, file);
                            } catch (Exception e) {
                                // ignored
                            }

                        } catch (Exception e) {
                            app.logException(e);
                        }
                    }
                }
            }
            break;
            default:
                // bonusValues gets a single sentinel element, and the check before dispatch skips
                // the runnable for exactly that array.
                String[] bonusValues = null;
                if(app.isOnline()){
                    app.sendCommand("get_market");
                    bonusValues = new String[]{"__get_market_pending__"};
                }else {
                    // Offline request form: connection fields and id_bort from app, plus par when
                    // param is non-empty.
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("REMOTE_ADDR", app.remoteAddr));
                    params.add(new BasicNameValuePair("DB_PORT", String.valueOf(app.dbPort)));
                    params.add(new BasicNameValuePair("DBNAME", app.dbName));
                    params.add(new BasicNameValuePair("id_bort", app.idBort));

                    if (!param.equals("")) {
                        params.add(new BasicNameValuePair("par", param));
                    }
                    String webServerMulti = app.getSetting("webServerMulti");
                    String bonusValuesInner = "";

                    // The multi-server setting is used only when it is non-null, not the text
                    // null, non-empty and contains a semicolon.
                    if (webServerMulti != null && !webServerMulti.equals("null") && !webServerMulti.equals("") && webServerMulti.contains(";")) {
                        // ProxyResolver picks a server from that list; a null pick falls back to
                        // getServerUrl, and release runs in finally whether or not the post
                        // throws.
                        ProxyResolver proxyResolver = new ProxyResolver(app);
                        try {
                            String proxyUrl = proxyResolver.selectServer(webServerMulti);
                            if (proxyUrl != null)
                                bonusValuesInner = app.postRequest(proxyUrl + "/driverService2/getBonusPost2.php", params);
                            else
                                bonusValuesInner = app.postRequest(app.getServerUrl() + "/driverService2/getBonusPost2.php", params);
                        } catch (Exception e) {
                            // treated as a connection error so the fallback below runs
                            bonusValuesInner = "connectionerror";
                        } finally {
                            proxyResolver.release();
                        }
                    } else {
                        bonusValuesInner = app.postRequest(app.getServerUrl() + "/driverService2/getBonusPost2.php", params);
                    }


                    // Either connection-error reply triggers one retry at an address derived from
                    // the first entry of getServerList.
                    if (bonusValuesInner.equals("connectionerrorSSL") || bonusValuesInner.equals("connectionerror")) {
                        String url = "";
                        String path = "/driverService2/getBonusPost2.php";
                        String main_address = app.getServerList().get(0);
                        String ru_proxy = "";
                        String https_proxy = "";
                        ru_proxy = app.getSetting("ru_proxy_domain");
                        https_proxy = app.getSetting("https_proxy_server");
                        app.logMessage("1:" + main_address);
                        // Server number 1 keeps that address unchanged.
                        if (!app.serverNumber.equals("1")) {
                            String[] address_array = main_address.split(":");
                            // Left-pads serverNumber with zeros to four characters, e.g. 12
                            // becomes 0012; a number longer than four characters makes substring
                            // throw.
                            String pool_number = "0000".substring(app.serverNumber.length()) + app.serverNumber;
                            if (address_array != null && address_array.length == 2 && address_array[1].length() == 4) {
                                if (!ru_proxy.equals(""))
                                    main_address = "http://" + ru_proxy + ":80" + address_array[1].substring(2);
                                else if (!https_proxy.equals(""))
                                    main_address = "http://" + pool_number + "." + https_proxy + ":80" + address_array[1].substring(2);
                            } else {
                                // Without a usable port only https_proxy_server can replace the
                                // address, and no port is added.
                                if (!https_proxy.equals(""))
                                    main_address = "http://" + pool_number + "." + https_proxy;
                            }
                        }
                        app.logMessage("2:" + main_address);
                        url = main_address + path;
                        // The reply of this single retry is used whatever it is.
                        bonusValuesInner = app.postRequest(url, params);
                    }
                    // Replies are split on '#', e.g. a#b gives two values; a reply without '#'
                    // gives one.
                    bonusValues = bonusValuesInner.split("#");
                }
                // context now carries the reply array for the dispatch runnable, which is given
                // this task.
                context=bonusValues;
                // Falls back to mainActivity when no current activity is set; with neither,
                // nothing is dispatched.
                Activity activity = app.currentActivity;
                if (activity == null)
                    activity = app.mainActivity;

                if (activity != null && (bonusValues == null || bonusValues.length != 1 || !"__get_market_pending__".equals(bonusValues[0]))){
                    activity.runOnUiThread(new DispatchRunnable(9, this, activity, false));
                }

            break;
        }
    }

    /**
     * Turns a reply string into UI: null counts as empty and surrounding whitespace is trimmed.
     * The text error or unparsable JSON shows the could-not-load message; empty text, null, nofing
     * or an empty JSON array shows no-products; any other JSON array starts ShopActivity with the
     * raw string in the bonusValuesJson extra. Nothing happens when app is null or no activity is
     * available.
     */
    public static void openShop(String bonusValues, OsmandApplication app) {
        if (app != null) {
            if (bonusValues == null)
                bonusValues = "";
            else
                bonusValues = bonusValues.trim();
            Activity activity;
            activity = app.currentActivity;
            if (activity == null)
                activity = app.mainActivity;
            if (activity != null) {
                if (bonusValues.equals("error")) {
                    app.showMessage(activity, app.getLocalizedString(R.string.error), app.getLocalizedString(R.string.could_not_load_goods));
                } else {
                    if (bonusValues.isEmpty() || bonusValues.equals("null") || bonusValues.equals("nofing")) {
                        app.showMessage(activity, app.getLocalizedString(R.string.message), app.getLocalizedString(R.string.no_products));
                    } else {
                        try {
                            JSONArray values = new JSONArray(bonusValues);
                            if (values.length() == 0) {
                                app.showMessage(activity, app.getLocalizedString(R.string.message), app.getLocalizedString(R.string.no_products));
                            } else {
                                Intent shop = new Intent();
                                shop.setClass(activity, ShopActivity.class);
                                shop.putExtra("bonusValuesJson", bonusValues);
                                activity.startActivity(shop);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            app.showMessage(activity, app.getLocalizedString(R.string.error), app.getLocalizedString(R.string.could_not_load_goods));
                        }
                    }
                }
            }
        }
    }
}
