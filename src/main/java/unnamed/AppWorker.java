/*
 * Runs one background job on its own thread, chosen by the mode number fixed at construction:
 * fetching and registering a named sound, starting driver work or scheduled work, sending a
 * command, setting up the sound player with built-in sounds, starting an AppTask, announcing order
 * timeliness, or uploading stored track rows. The first constructor starts the thread at once,
 * while the other two leave it unstarted, and the no-argument one also leaves app unset, so app
 * must be assigned before start. Sound jobs feed SoundPlayer through registerSound, and the upload
 * job reads and then prunes the "predz" table of the app's taxometr DAO.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.StrictMode;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.apache.http.message.BasicNameValuePair;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class AppWorker extends Thread {

    public final int mode;
    public OsmandApplication app;

    public AppWorker(int mode, OsmandApplication a) {
        this.mode=mode;
        // The default label shares case 8, so every mode value reaches start() and the thread runs
        // as soon as it is built.
        switch (mode) {
            default:
            case 8:
                app=a;
                start();
                break;
        }
    }

    /**
     * Leaves the thread unstarted, so the caller decides when start() is called.
     */
    public AppWorker(OsmandApplication a, int mode, boolean start) {
        this.mode=mode;
        app=a;
    }

    public AppWorker() {
        this.mode=9;
    }

    @Override
    public final void run(){
        switch (mode) {
            case 0:
                // Lifts StrictMode limits for this worker thread only, so the network downloads
                // below are allowed to run on it.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String slug = app.soundName;
                // The file name has slashes mapped to underscores, which keeps the downloaded file
                // directly inside the app's files directory.
                String path = toMp3FileName(slug);
                File file = new File(app.getBaseContext().getFilesDir().getPath(), path);
                if (!file.exists()) {
                    String ag = slug;
                    String uri = app.getServerUrl() + "/sound/slugbi/";
                    try {
                        // A true result ends the job here and leaves further handling to
                        // ProbeTask; false or an exception falls through to the second download
                        // below.
                        boolean probeResult = ServerRequestKt.downloadToFile(app,uri+ URLEncoder.encode( Intrinsics.stringPlus(ag,".mp3"), "UTF-8"),path,new ProbeTask(this,path,ag,9));
                        if (probeResult) return;
                    } catch (Exception e) {
                        app.logException(e);
                    }

                    String s2;
                    try {
                        s2 = uri + URLEncoder.encode( Intrinsics.stringPlus(ag,".mp3"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        s2=Intrinsics.stringPlus(uri,Intrinsics.stringPlus(ag,".mp3"));
                    }
                    // Only the exact string "ok" counts as success; any other result resets
                    // soundName to "noname" before retry().
                    String str = SoundLoader.downloadSound(app,s2,path,0L);
                    if (str.equals("ok"))
                        this.registerSound(path, ag);
                    else {
                        app.soundName=("noname");
                        retry();
                    }
                } else {
                    registerSound(path, slug);
                }
                break;
            case 1:
                app.startDriverWork();
                break;
            case 2:
                app.runScheduledWork();
                break;
            case 3:
                app.runScheduledWork();
                break;
            case 4:
                app.runScheduledWork();
                break;
            case 5:
                app.sendCommand("get_pol_hochu_domoi");
                break;
            case 6:
                // initialise the sound player and load the built-in sounds
                SoundPlayer player = app.soundPlayer;
                player.context = app.getBaseContext();
                // Pool of at most 4 simultaneous streams on the app's audio stream type; the
                // listener is attached before any load so that no load completion is missed.
                player.soundPool = new SoundPool(4, ((OsmandApplication) player.app).audioStreamType, 0);
                player.settingsSource = new HashMap<>();
                ((SoundPool) player.soundPool).setOnLoadCompleteListener(new SoundLoadListener(player));
                player.soundIds = new HashMap<>();
                player.soundPaths = new HashMap<>();
                player.audioManager = (AudioManager) ((Context) player.context).getSystemService("audio");
                // Built-in sounds take slots 0, 1, 2, 5, 6 and 7; slots 3 and 4 are not filled
                // here.
                app.soundPlayer.loadRawSound(0, R.raw.tone2);
                app.soundPlayer.loadRawSound(1, R.raw.gromkiy);
                app.soundPlayer.loadRawSound(2, R.raw.tutum);
                app.soundPlayer.loadRawSound(5, R.raw.sms_echo);
                app.soundPlayer.loadRawSound(6, R.raw.ring);
                app.soundPlayer.loadRawSound(7, R.raw.vudi);
                break;
            case 7:
                new AppTask(0,app);
                break;
            case 8:
                //reporting timeliness
                try {
                	// Nothing is played without an order; a null setting makes equals throw, which
                	// the catch below logs.
                	if (app.hasOrder) {
                        int govorit_dobro=app.getIntSetting("govorit_dobro_pojalovat");
                        String ustpel=app.getSetting("uspel");
                        // With both flags set, "dpoz" plays first and the timeliness sound follows
                        // 7 seconds later; with only the first set, just "dpoz" plays; with only
                        // the second, just the timeliness sound.
                        if (govorit_dobro==1 && (ustpel.equals("uspel") || ustpel.equals("opozdal"))) {
                            app.playSound("dpoz");
                            Thread.sleep(7000L);
                            reportTimeliness();
                        }else if (govorit_dobro==1) {
                            app.playSound("dpoz");
                        }else if (ustpel.equals("uspel") || ustpel.equals("opozdal")) {
                            reportTimeliness();
                        }
                    }
                } catch (Exception e) {
                    app.logException(e);
                }
                break;
            case 9:
            default:
                //sendTrek2
                long t1=System.currentTimeMillis();
                String trek = "";
                // maxId starts at -1, so if no row is read, the later delete condition would match
                // no real id.
                long maxId = -1L;
                Cursor c = null;
                try {
                    if (app.taxometrDao==null) app.taxometrDao=app.getTaxometrDao();
                    c = app.taxometrDao.db.query("predz",
                            new String[] {"_id", "messanger", "date", "description","analitika"}, null,
                            null, null, null, "date ASC");
                    while (c.moveToNext()) {
                        maxId = Math.max(maxId, c.getLong(0));
                        String messanger = c.getString(1);
                        String date = c.getString(2);
                        String description = c.getString(3);
                        String analitika = c.getString(4);
                        // Each row becomes fields joined by ';' and ended by '#', e.g. "a", "d",
                        // "x", "y" gives "a;d;x;y#".
                        trek += messanger + ";" + date + ";" + description + ";" + analitika + "#";
                    }
                    c.close();
                } catch (Exception e) {
                    // A read failure discards whatever rows were joined before it and sends
                    // nothing, so the rows stay for the next run.
                    trek = "";
                    if (c!=null) c.close();
                }
                long t2=System.currentTimeMillis();
                String s3="timing:"+(t2-t1)+" sendTrek2()";
                // Timing is logged only when the read takes more than 100 ms.
                if ((t2-t1)>100L) app.logMessage(s3);
                if (trek.length()>0) {
                    long t3=System.currentTimeMillis();
                    ArrayList pairs = new ArrayList();
                    pairs.add(new BasicNameValuePair("REMOTE_ADDR", app.remoteAddr));
                    pairs.add(new BasicNameValuePair("DB_PORT",String.valueOf(app.dbPort)));
                    pairs.add(new BasicNameValuePair("trek", trek));
                    // Sends the rows along with the app's remote address and database port as form
                    // pairs.
                    String res = app.postRequest(app.getServerUrl() + "/driverService2/insertTrek.php", pairs);
                    if (res.equals("ok")) {
                        if (app.taxometrDao==null) app.taxometrDao=app.getTaxometrDao();
                        // Only after an "ok" reply are rows up to maxId deleted; rows added after
                        // the query with higher ids stay for the next run.
                        app.taxometrDao.db.delete("predz", "_id<=?", new String[] {String.valueOf(maxId)});
                    }
                    long t4=System.currentTimeMillis();
                    s3="timing:"+(t4-t3)+" sendingTrek()";
                    if ((t4-t3)>100L) app.logMessage(s3);
                }
                break;
        }
    }



    public void registerSound(String str, String str2) {
        OsmandApplication App = this.app;
        SoundPlayer soundPlayer = App.soundPlayer;
        // The new slot number is the soundIds map's size at call time, and that same number goes
        // to both setSoundName and loadSoundFile.
        int size = ((HashMap) soundPlayer.soundIds).size();
        App.setSoundName(size, str2);
        soundPlayer.loadSoundFile(size, str);
    }

    /**
     * A "uspel" setting plays "bolee3m" and "opozdal" plays "menee3m"; any other value plays
     * nothing, and exceptions are logged.
     */
    public void reportTimeliness() {
        try {
            OsmandApplication app2=this.app;
            String ustpel=app2.getSetting("uspel");
            if (ustpel.equals("uspel")) app2.playSound("bolee3m");
            else if (ustpel.equals("opozdal")) app2.playSound("menee3m");
        } catch (Exception e2) {
            this.app.logException(e2);
        }
    }

    public void retry() {
        try {
            this.app.getClass();
            getName();
        } catch (Exception e2) {
            e2.getMessage();
            retry();
        }
    }
    public static String toMp3FileName(String str) {
        // Null becomes the empty name, and both slash kinds become '_', e.g. "a/b\c" gives
        // "a_b_c.mp3".
        if (str==null) str="";
        return str.replace('/', '_').replace('\\', '_') + ".mp3";
    }
}
