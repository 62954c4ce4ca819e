/*
 * Runs on its own thread, started by either constructor, to make each app sound available. It
 * fetches the sound list for the current locale from the server, and for each name either
 * registers the local .mp3 at once or downloads it first. loadSound tries a request through
 * ServerRequestKt with a callback and falls back to downloadSound. storeSound then records the
 * name and hands the file to the app's sound player. Progress, per-file failures and completion
 * are posted to the main activity's UI handler when an activity exists.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class SoundLoader extends Thread {
    /**
     * True for the constructor with an int argument: every sound is then reloaded, and progress
     * and completion are reported.
     */
    public final boolean notifyUi;

    public final OsmandApplication application;
    public final ConcurrentHashMap loadedSounds;
    public String locale;
    public final String TAG;
    /**
     * Counts the sounds that loadSound reported as "nofile" during run.
     */
    public int failedCount;

    public SoundLoader(int install, OsmandApplication ctx) {
        TAG="initSound";
        this.locale="";
        this.failedCount=0;
        application=ctx;
        notifyUi=true;
        loadedSounds= new ConcurrentHashMap<>();
        this.locale= application.getSetting("locale");
        start();
    }

    public SoundLoader(OsmandApplication app) {
        TAG="initSound";
        this.locale="";
        failedCount=0;
        application=app;
        notifyUi=false;
        loadedSounds= new ConcurrentHashMap<>();
        locale= application.getSetting("locale");
        start();
    }
    /**
     * Downloads into filename.part in the app files dir and renames it to filename only if the
     * byte count matches Content-Length. It returns "same" when the server's length equals
     * fileSize (nothing is downloaded), "ok" on success, and "nofile" when the length is unknown
     * or zero; otherwise it returns a message text.
     */
    public static String downloadSound(OsmandApplication app,String url, String filename, long fileSize) {
        File fout;
        try {
            fout = app.getApplicationContext().getFileStreamPath(filename + ".part");
        } catch (IllegalArgumentException e) {
            app.logException(e);
            return "плохое имя файла " + filename;
        }
        HttpURLConnection connection = null;
        String answer;
        try {
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                long fileSize2 = connection.getContentLength();
                if (fileSize2>0) {
                    if (fileSize==fileSize2) answer="same"; else {
                        StatFs stat_fs = new StatFs(app.getBaseContext().getFilesDir().getPath());
                        // The long cast makes the product long, so a large amount of storage does
                        // not overflow int.
                        long avail_space = stat_fs.getAvailableBlocks() * (long) stat_fs.getBlockSize();
                        if (avail_space>fileSize2) {
                            long downloaded = 0;
                            try (InputStream inputStream = connection.getInputStream()) {
                                try (FileOutputStream output = app.getApplicationContext().openFileOutput(fout.getName(), Context.MODE_PRIVATE)) {
                                    byte[] buffer = new byte[8192];
                                    int n ;
                                    while ((n = inputStream.read(buffer)) != -1) { output.write(buffer, 0, n); downloaded += n;}
                                }
                            }
                            if (downloaded == fileSize2) {
                                File fin = app.getApplicationContext().getFileStreamPath(filename);
                                if (!fout.renameTo(fin)) {
                                    // If the first rename fails, for example because the target
                                    // exists, the old file is deleted and the rename is retried
                                    // once.
                                    fin.delete();
                                    if (fout.renameTo(fin)) answer = "ok"; else answer = "не переименовать " + fout.getName();
                                } else answer = "ok";
                            } else answer = "оборвалось " + downloaded + " из " + fileSize2;
                       } else answer="Нет места в памяти телефона";
                   }
                } else answer="nofile";
            } else answer="http " + responseCode;
        } catch (Exception e) {
            app.logException(e);
            answer="ошибка " + e.getClass().getSimpleName();
        } finally {
            // Removes a leftover .part after any failure; after a successful rename it no longer
            // exists.
            if (fout.exists()) fout.delete();
            if (connection != null) connection.disconnect();
        }
        return answer;
    }

    public final void storeSound(int resource_id, String soundFile, String resource_name) {
        loadedSounds.put(resource_id,resource_name);
        OsmandApplication app= application;
        app.setSoundName(resource_id, resource_name);
        app.soundPlayer.loadSoundFile(resource_id, soundFile);
    }

    /**
     * Returns soundFile when a fresh copy was fetched, "" when the server copy has the same size
     * as the local one, and "nofile" on failure; my_size is the local file's length, or 0 if it is
     * absent.
     */
    public final String loadSound (long my_size, int resource_id, String soundFile) {        // soundFile без расширения .mp3
        String url = application.getServerUrl() + "/sound/" + locale + "/";
        String filename=soundFile+".mp3";
        String url2;
        try {
            url2= url+URLEncoder.encode(filename, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            url2=url+filename;
        }
        try {
            // An array, so the callback can set the flag. When downloadToFile returns true the
            // answer is read from it and downloadSound is skipped; on false or an exception,
            // downloadSound runs.
            boolean[] sound_exists={false};
            SoundCheckCallback callbackHandleHEADRequest = new SoundCheckCallback(this, filename, soundFile,  resource_id, sound_exists);
            if (ServerRequestKt.downloadToFile(application, url+URLEncoder.encode(filename, "UTF-8"), filename, callbackHandleHEADRequest) ) {
                if (sound_exists[0]) return soundFile;
                else  return "nofile";
            }
        } catch (Exception e) {
            application.logException(e);
        }
        String mess2 = downloadSound(application,url2, filename, my_size);
        if (mess2.equals("same") || mess2.equals("ok")) {
            // Passes the .mp3 filename as the file and the bare name as the resource name,
            // matching storeSound's parameters.
            storeSound(resource_id,filename, soundFile);
            return (mess2.equals("same")) ? "" : soundFile;
        } else {
            String out = TAG+ " " + mess2 + " " + filename;
            application.logMessage(out);
            // A failed download still registers the sound when a local copy exists, so the old
            // file stays usable.
            if (my_size>0) storeSound(resource_id,filename, soundFile);
            return "nofile";
        }
    }

    @Override
    public final void run() {
        String[] DEFAULT_SOUNDS = { "alarm2", "logon", "tutum", "gpsconnected","nogps","d15","mario","rubl","rublei","rublya","gryvna","gryvni","gryven","d0","d1","d1a","d2","d3","d4","d5","d6","d7","d8","d9","d10","d11","d12","d13","d14","d15","d16","d17","d18","d19","d20","d30","d40","d50","d60","d70","d80","d90","d100","d2e","d200","d300","d400","d500","d600","d700","d800","d900","d1000","d1000ch","d1000i","dpoz","noname","bolee3m","menee3m","sms_echo","gromkiy", "telsanix" };
        OsmandApplication app = application;
        String locale = app.getSetting("locale");
        String reply = app.postRequest(app.getServerUrl() + "/sound/" + locale + "/config.php", new ArrayList<>());
        if (reply.contains("connectionerror")) reply = null;
        if (reply!=null) {
            String sound_config_arr[] = reply.split(",");
            // The server list replaces the defaults only when it has more than 10 comma-separated
            // names; a reply containing connectionerror counts as no reply.
            if (sound_config_arr.length>10) DEFAULT_SOUNDS=sound_config_arr;
        }
        // sound_id is both the list index and the id the sound is registered under.
        int sound_id=0;
        while (sound_id < DEFAULT_SOUNDS.length) {
            String filename = DEFAULT_SOUNDS[sound_id] + ".mp3";
            File out_file = new File(application.getBaseContext().getFilesDir().getPath(), filename);
            int need_to_check = app.getIntSetting("check_sounds_file_at_start");
            // A sound is fetched when its file is missing, when the check_sounds_file_at_start
            // setting is 1, or always in the notifying mode. Otherwise the existing file is
            // registered without any network access.
            if (!out_file.exists() || need_to_check == 1 || notifyUi) {
                // For example, index 31 of 62 names gives 31/62*100 = 50, shown as "50 %".
                String progress=(int)((double)sound_id/(double)DEFAULT_SOUNDS.length*100.0)+" %";
                SidemenuSampleActivity progressActivity = application.mainActivity;
                if (progressActivity!=null && notifyUi) progressActivity.uiHandler.post(new ActionRunnable(this,3, progress));
                String soundFile=loadSound(out_file.exists() ? out_file.length() : 0, sound_id, DEFAULT_SOUNDS[sound_id]);
                if (soundFile.equals("nofile")) {
                    failedCount++;
                    String mess2= application.getLocalizedString(R.string.unable_to_load_audio_file);
                    mess2+=" ";
                    String mess3= application.getLocalizedString(R.string.from_the_server);
                    String mess4=mess2+DEFAULT_SOUNDS[sound_id]+" "+mess3;
                    SidemenuSampleActivity activity = application.mainActivity;
                    // The failure message is shown only while the activity is visible.
                    if (activity!=null && application.activityVisible ) activity.uiHandler.post(new TaskRunnable(this,2,mess4));
                }
            } else {
                storeSound(sound_id,filename, DEFAULT_SOUNDS[sound_id]);
            }
            sound_id++;
        }
        SidemenuSampleActivity activity = application.mainActivity;
        // Completion is posted as two runnables: code 0 only in the notifying mode, and code 1
        // also whenever the activity is visible.
        if (activity!=null && notifyUi) activity.uiHandler.post(new SoundLoaderRunnable(this,0));
        activity = application.mainActivity;
        if (activity!=null && (application.activityVisible || notifyUi)) activity.uiHandler.post(new SoundLoaderRunnable(this,1));
     }

}
