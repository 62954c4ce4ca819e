package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import telsanix.driver.OsmandApplication;

/**
 * Diagnostics for the photo-inspection flow: a small on-device text log, each event also
 * mirrored to the application log.
 *
 * Format:  MM-dd HH:mm:ss.SSS <line>
 *
 * Writing is best-effort and never throws into the caller.
 */
public abstract class CrashReporter {

    /**
     * Used inside the synchronized writeLine, since SimpleDateFormat is not thread-safe.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * 2 MiB, that is 2097152 bytes; the file can pass this by one line before the next write
     * rotates it.
     */
    private static final long MAX_LOG_SIZE = 2L * 1024 * 1024;

    public static Context appContext;
    public static File logFile;
    public static long timestamp;
    /** When the photo analyzer last wrote a frame line (at most one every 500 ms). */
    public static long lastTime;

    /** Key of the crash counter pref, tied to the install's last update time so a new build
     *  starts counting from zero. */
    public static String buildStampKey(Context context) {
        long stamp = 0;
        try {
            stamp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception ignored) {
            // Best effort.
        }
        // The stamp stays 0 if the package lookup fails, so all such builds share one counter.
        return "nn_crashes_" + stamp;
    }

    /** Convenience for a single detail: {@code logEvent(event, {key:value})}. */
    public static void logField(String event, String key, Object value) {
        JSONObject one = new JSONObject();
        try {
            // A null value is stored as JSONObject.NULL so the key stays in the event instead of
            // being dropped.
            one.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception ignored) {
            // Best effort.
        }
        logEvent(event, one);
    }

    /** Writes one JSON line: a copy of {@code details} plus the event name, device, SDK level
     *  and memory figures. Best effort: must never throw into the caller's flow. */
    public static void logEvent(String event, JSONObject details) {
        try {
            // Copies through toString so the caller's object gets no added fields.
            JSONObject json = details != null ? new JSONObject(details.toString()) : new JSONObject();
            json.put("ev", event);
            json.put("dev", Build.MANUFACTURER + " " + Build.MODEL);
            json.put("sdk", Build.VERSION.SDK_INT);
            addMemoryInfo(json);

            String payload = "foto_inspect:" + json;
            writeLine(payload);
            // Mirror to the application log.
            if (appContext instanceof OsmandApplication) {
                ((OsmandApplication) appContext).logMessage(payload);
            }
        } catch (Throwable ignored) {
            // Best effort: never throw into the caller's flow.
        }
    }

    public static synchronized void init(Context context) {
        try {
            // Keeps the application context, which outlives any single screen.
            appContext = context.getApplicationContext();
            // The external directory can be null when that storage is unavailable, so internal
            // storage is the fallback.
            File directory = context.getExternalFilesDir(null);
            if (directory == null) {
                directory = context.getFilesDir();
            }
            logFile = new File(directory, "foto_inspect.log");
        } catch (Exception ignored) {
            // Best effort.
        }
    }

    /** Appends a timestamped line, rotating the file to a single backup once it grows too large. */
    public static synchronized void writeLine(String line) {
        // Lines written before init are dropped.
        if (logFile == null) return;
        try {
            // Only one backup is kept: the old backup is deleted before the current file replaces
            // it.
            if (logFile.length() > MAX_LOG_SIZE) {
                File rotated = new File(logFile.getParentFile(), "foto_inspect.log.1");
                rotated.delete();
                logFile.renameTo(rotated);
            }
            try (Writer writer = new FileWriter(logFile, true)) {
                writer.write(TIMESTAMP_FORMAT.format(new Date()));
                writer.write(' ');
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException ignored) {}
    }

    /** Adds system memory and heap figures (in MB) to an event. */
    public static void addMemoryInfo(JSONObject json) {
        try {
            Context context = appContext;
            if (context == null) return;

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                json.put("mem_class", activityManager.getMemoryClass());
                // Bytes to MiB, e.g. 3221225472 / 1048576 = 3072.
                json.put("mem_avail", info.availMem / 1048576);
                json.put("mem_total", info.totalMem / 1048576);
                json.put("mem_low", info.lowMemory ? 1 : 0);
            }
            Runtime runtime = Runtime.getRuntime();
            json.put("heap_used", (runtime.totalMemory() - runtime.freeMemory()) / 1048576);
            json.put("heap_max", runtime.maxMemory() / 1048576);
        } catch (Throwable ignored) {
            // Best effort.
        }
    }

    /**
     * On startup: if a pending record exists but belongs to another process, the previous
     * process died during the inspection → log "crashed" with the stage and pending details.
     */
    public static void checkPendingCrash(Context context) {
        try {
            // Sets up the context and log file first, because this runs at startup before anything
            // else.
            init(context);
            SharedPreferences prefs = getStatePrefs();
            if (prefs == null) return;

            String raw = prefs.getString("pending", null);
            if (raw == null) return;

            JSONObject pending = new JSONObject(raw);
            // The same pid means this process wrote the record and is still alive, so it is not a
            // crash.
            if (pending.optInt("pid", -1) == Process.myPid()) return;
            final String stampKey = buildStampKey(context);
            // Counts crashes in a row for this build.
            final int inRow = prefs.getInt(stampKey, 0) + 1;
            JSONObject info = new JSONObject();

            // The record is removed and the count is written before logging, so the same record is
            // never reported on a later start.
            prefs.edit().remove("pending").putInt(stampKey, inRow).commit();
            info.put("id_foto", pending.opt("id_foto"));
            info.put("desc", pending.opt("desc"));
            info.put("stage", pending.optString("stage"));
            info.put("background", pending.optInt("background", 0));
            // Time from opening to the last stage, e.g. opened 1000 and stage_at 4500 give 3500; a
            // missing field reads as 0.
            info.put("stage_ms", pending.optLong("stage_at") - pending.optLong("opened"));
            info.put("ago_ms", System.currentTimeMillis() - pending.optLong("stage_at"));
            info.put("crashes", inRow);
            String[] abis = Build.SUPPORTED_ABIS;
            // The first ABI is the device's preferred one; the array can be empty.
            info.put("abi", abis.length > 0 ? abis[0] : "");
            // SOC_MODEL exists only from API 31; older devices report HARDWARE.
            info.put("soc", Build.VERSION.SDK_INT >= 31 ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL : Build.HARDWARE);
            // Why it actually died.
            addExitInfo(context, info, pending.optInt("pid", -1));
            logEvent("crashed", info);
        } catch (Throwable ignored) {
            // Best effort.
        }
    }

    /**
     * Breadcrumb of inspection progress: logs the stage and stores it in the pending record,
     * creating the record for this process if there is none yet.
     */
    public static void setStage(String stage) {
        writeLine("stage " + stage);

        try {
            SharedPreferences prefs = getStatePrefs();
            if (prefs == null) return;

            String raw = prefs.getString("pending", null);
            JSONObject pending = raw != null ? new JSONObject(raw)
                    : new JSONObject().put("opened", System.currentTimeMillis()).put("background", 1).put("pid", Process.myPid());
            pending.put("stage", stage);
            pending.put("stage_at", System.currentTimeMillis());
            // commit writes synchronously, so the stage is saved even if the process dies right
            // after.
            prefs.edit().putString("pending", pending.toString()).commit();
        } catch (Throwable ignored) {
            // Best effort.
        }
    }

    public static SharedPreferences getStatePrefs() {
        Context context = appContext;
        return context == null ? null : context.getSharedPreferences("foto_log_state", Context.MODE_PRIVATE);
    }

    /** Keeps only relevant printable runs of the trace (at least 6 chars, matching one of the
     *  keywords, not seen before), each cut to 160 chars, until the sink holds 1200 chars. */
    public static void appendIfRelevant(StringBuilder token, StringBuilder sink) {
        // The sink limit is checked before appending, so the sink can exceed 1200 by up to 163
        // characters.
        if (token.length() < 6 || sink.length() >= 1200) return;
        String str = token.toString();
        String lc = str.toLowerCase(Locale.US);
        if (!(lc.contains("onnx") || lc.contains("abort") || lc.contains("sig") || lc.contains("fault")
        		|| lc.contains("libc++") || lc.contains("telsanix") || lc.contains("camera") || lc.contains("ort"))) return;
        
        // Skips runs already in the sink.
        String cut = str.length() > 160 ? str.substring(0, 160) : str;
        if (sink.indexOf(cut) >= 0) return;
        sink.append(cut).append(" | ");
    }

    /** Why the previous process died: exit reason, status, memory and relevant trace lines.
     *  API 30+ only. */
    public static void addExitInfo(Context context, JSONObject info, int pid) {
        // getHistoricalProcessExitReasons needs API 30.
        if (Build.VERSION.SDK_INT < 30) return;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return;

            // A pid of 0 asks for all processes of the package, at most the 8 most recent.
            List<ApplicationExitInfo> runs = am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 8);
            ApplicationExitInfo current = null;
            for (ApplicationExitInfo exitInfo : runs) {
                ApplicationExitInfo candidate = exitInfo;
                if (candidate.getPid() == pid) {
                    current = candidate;
                    break;
                }
            }
            if (current == null && !runs.isEmpty()) {
                current = runs.get(0); // PID unknown — most recent rather than nothing
                info.put("exit_pid_mismatch", 1);
            }
            if (current == null) return;
            info.put("exit_reason", switch (current.getReason()) {
                case ApplicationExitInfo.REASON_CRASH_NATIVE -> "crash_native";
                case ApplicationExitInfo.REASON_CRASH -> "crash_java";
                case ApplicationExitInfo.REASON_ANR -> "anr";
                case ApplicationExitInfo.REASON_LOW_MEMORY -> "low_memory";
                case ApplicationExitInfo.REASON_SIGNALED -> "signaled";
                case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "init_failure";
                case ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "permission_change";
                case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "excessive_resource";
                case ApplicationExitInfo.REASON_USER_REQUESTED -> "user_requested";
                case ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "dependency_died";
                case ApplicationExitInfo.REASON_EXIT_SELF -> "exit_self";
                // Unmapped reasons keep their numeric code.
                default -> "other_" + current.getReason();
            });
            info.put("exit_status", current.getStatus());
            info.put("exit_desc", current.getDescription() != null ? current.getDescription() : JSONObject.NULL);
            info.put("exit_importance", current.getImportance());
            // PSS and RSS come in KiB, e.g. 204800 / 1024 = 200 MB.
            info.put("exit_pss_mb", current.getPss() / 1024);
            info.put("exit_rss_mb", current.getRss() / 1024);

            String trace = readTrace(current);
            if (trace != null) info.put("exit_trace", trace);
        } catch (Throwable ignored) {
            // Best effort.
        }
    }

    /** Scans at most about 512 KiB of the exit trace for relevant printable runs. */
    public static String readTrace(ApplicationExitInfo exitInfo) {
        try (InputStream in = exitInfo.getTraceInputStream()) {
            if (in == null) return null;

            StringBuilder token = new StringBuilder();
            StringBuilder sink = new StringBuilder();
            byte[] transferBuf = new byte[16384];
            int bytes = 0;
            int nb;
            // The limit is checked after each read, so at most 32 full 16384-byte buffers are
            // scanned.
            while ((nb = in.read(transferBuf)) != -1 && bytes < 512 * 1024 && sink.length() < 1200) {
                bytes += nb;
                for (int i = 0; i < nb; i++) {
                    // Masks the signed byte to 0..255.
                    int ch = transferBuf[i] & 0xff;
                    // Any control or non-ASCII byte ends the current printable run.
                    if (ch < 0x20 || ch >= 0x7f) {
                        appendIfRelevant(token, sink);
                        token.setLength(0);
                    } else {
                        token.append((char) ch);
                    }
                }
            }
            // Flushes the run still open at the end of the stream.
            appendIfRelevant(token, sink);
            // Null when nothing matched, so the caller adds no exit_trace.
            return sink.length() == 0 ? null : sink.toString();
        } catch (Throwable throwable) {
            // A failure is returned as text, so it still shows in exit_trace.
            return "trace unavailable: " + throwable;
        }
    }

}
