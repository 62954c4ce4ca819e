package unnamed;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

// library analytics interface that nothing in the app builds; kept out of the compile
/* import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable; */

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

import org.maplibre.android.geometry.LatLng;

import ru.rustore.sdk.core.tasks.OnCompletionListener;
// library store SDK helper that nothing in the app builds; kept out of the compile
/* import ru.rustore.sdk.core.tasks.TaskHelper; */

import telsanix.activity.SeeOrderOnMap;
import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.activity.rightmenu.goRaionActivity;
import telsanix.activity.tab.Worksheet;

/**
 * One listener serves many callback interfaces, and kind picks the branch each method takes. Each
 * branch casts target to a fixed type, so a kind paired with a target of another type fails with
 * ClassCastException when the callback fires.
 */
public final class DispatchListener implements ImageAnalysis.Analyzer, ItemMatcher, ActivityResultCallback, MapLongClickListener {
    public final int kind;
    public final Object target;

    // library function callback (Task continuation) that nothing in the app builds; kept out of the compile
    /*
    @Override
    public MappedValue apply(Object obj) {
        return (MappedValue) ((InvokableFunction) this.target).invoke(obj);
    }
    */

    // library completion callback of the store SDK task that nothing in the app builds; kept out of the compile
    /*
    @Override
    public void onComplete(Throwable th) {
        TaskHelper.a((SuspendedCall) this.target, th);
    }
    */

    // library value transformers (metrics service lookups) that nothing in the app builds; kept out of the compile
    /*
    @Override
    public Object applyTo(Object obj) {
        // Kind 3 and kind 27 have their own branches. Every other kind, including ones never meant
        // for this method, takes the default branch.
        switch (this.kind) {
            case 3:
                return (TransformedValue) ((InvokableFunction) this.target).invoke(obj);
            default:
                return io.appmetrica.analytics.impl.u2.c((io.appmetrica.analytics.impl.c2) this.target, (UsageStatsManager) obj);
            case 27:
                return io.appmetrica.analytics.location.impl.u.a((io.appmetrica.analytics.location.impl.u) this.target, (LocationManager) obj);
        }
    }
    */

    // library task-completion callbacks (wakeful intent, pending request, scheduled future) that nothing in the app builds; kept out of the compile
    /*
    @Override
    public void onComplete(TaskResult taskResult) {
        switch (this.kind) {
            case 19:
                WakefulIntentHelper.complete((Intent) this.target);
                return;
            case 20:
                ((PendingRequest) this.target).completion.trySetResult(null);
                return;
            // cancel(false) leaves a task that is already running to finish. It only stops a task
            // that has not started yet.
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }
    */

    public DispatchListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public boolean matches(MapMarker mapMarker) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 6:
                SeeOrderOnMap seeOrderOnMap = (SeeOrderOnMap) obj;
                // A marker with an empty message shows nothing. Both branches return true, so the
                // click is always reported as handled.
                if (!mapMarker.message.equals("")) {
                    seeOrderOnMap.app.showMessage(0, mapMarker.message);
                }
                return true;
            default:
                ((Worksheet) obj).showPassDialog(mapMarker.message);
                return true;
        }
    }

    @Override
    public void onLongPress(LatLng latLng) {
        goRaionActivity goraionactivity = (goRaionActivity) this.target;
        goraionactivity.app.logMessage("longPressHelper lat=" + latLng.getLatitude() + " lon=" + latLng.getLongitude());
        goraionactivity.drawRadiusArea(latLng);
    }

    // library no-backup database opener factory that nothing in the app builds; kept out of the compile
    /*
    @Override
    public DatabaseOpener openDatabase(DatabaseConfig databaseConfig) {
        Context context = (Context) this.target;
        String str = (String) databaseConfig.name;
        OrderMenuAction orderMenuAction = (OrderMenuAction) databaseConfig.callback;
        // The callback is checked before the name, so a config missing both reports the callback
        // first.
        NullChecks.checkNotNull(orderMenuAction, "callback");
        // Both a null name and an empty name are rejected, because the opener is built for the
        // no-backup directory.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new DatabaseOpenHelper(context, str, orderMenuAction, true, true);
    }
    */

    // library crash-report file deletion that nothing in the app builds; kept out of the compile
    /*
    @Override
    public Object deleteCrashFile(TaskResult taskResult) {
        boolean z;
        // The result depends only on whether the task succeeded. A file that fails to delete still
        // yields true, and only a failed task yields false.
        if (taskResult.isSuccessful()) {
            CrashReportFile crashReportFile = (CrashReportFile) taskResult.getResult();
            String str = crashReportFile.sessionId;
            Log.isLoggable("FirebaseCrashlytics", 3);
            File file = crashReportFile.file;
            boolean delete = file.delete();
            z = true;
            if (delete) {
                file.getPath();
                Log.isLoggable("FirebaseCrashlytics", 3);
            } else {
                file.getPath();
            }
        } else {
            taskResult.getException();
            z = false;
        }
        return z;
    }
    */

    // library event-store database tasks that nothing in the app builds; kept out of the compile
    /*
    @Override
    public Object runDatabaseTask() {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 16:
                EventStore eventStore = (EventStore) ((MetricsStore) obj);
                eventStore.getClass();
                SocketWrapper socketWrapper = new SocketWrapper(1, false);
                socketWrapper.source = null;
                socketWrapper.sink = new ArrayList<>();
                socketWrapper.extra = null;
                socketWrapper.name = "";
                HashMap hashMap = new HashMap<>();
                SQLiteDatabase sQLiteDatabase = eventStore.getDatabase();
                // endTransaction in finally commits only when setTransactionSuccessful was
                // reached. Otherwise the transaction rolls back.
                sQLiteDatabase.beginTransaction();
                HealthMetrics healthMetrics;
                try {
                    healthMetrics = (HealthMetrics) EventStore.tryWithCursor(sQLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new MappedTask(eventStore, hashMap, socketWrapper, 11));
                    sQLiteDatabase.setTransactionSuccessful();
                } finally {
                    sQLiteDatabase.endTransaction();
                }
                return healthMetrics;
            case 17:
                EventStore eventStore2 = (EventStore) ((EventRecordStore) obj);
                // Example: with a clock time of 1,000,000 ms and eventMaxAge of 600,000, rows
                // stamped before 400,000 are counted as too old and then deleted.
                long cutoff = eventStore2.clock.getTime() - eventStore2.config.eventMaxAge;
                SQLiteDatabase sQLiteDatabase2 = eventStore2.getDatabase();
                sQLiteDatabase2.beginTransaction();
                try {
                    // The count and the delete share one argument array and one transaction, so
                    // the rows recorded as dropped are the rows removed. Counting must come first,
                    // because the rows are gone after the delete.
                    String[] strArr = {String.valueOf(cutoff)};
                    Cursor rawQuery = sQLiteDatabase2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
                    try {
                        Cursor cursor = rawQuery;
                        while (cursor.moveToNext()) {
                            eventStore2.recordDroppedEvents(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        rawQuery.close();
                    }
                    int i3 = sQLiteDatabase2.delete("events", "timestamp_ms < ?", strArr);
                    sQLiteDatabase2.setTransactionSuccessful();
                    return Integer.valueOf(i3);
                } finally {
                    sQLiteDatabase2.endTransaction();
                }
            case 18:
                EventStore eventStore3 = (EventStore) ((MetricsStore) ((SoundPlayer) obj).app);
                SQLiteDatabase sQLiteDatabase3 = eventStore3.getDatabase();
                sQLiteDatabase3.beginTransaction();
                try {
                    // Clearing the drop counters and stamping the upload time share one
                    // transaction. Either both persist or neither does.
                    sQLiteDatabase3.compileStatement("DELETE FROM log_event_dropped").execute();
                    sQLiteDatabase3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore3.clock.getTime()).execute();
                    sQLiteDatabase3.setTransactionSuccessful();
                } finally {
                    sQLiteDatabase3.endTransaction();
                }
                return null;
            default:
                SocketWrapper socketWrapper2 = (SocketWrapper) obj;
                // Every target the query returns is scheduled. An empty result schedules nothing.
                for (TransportTarget transportTarget : (Iterable<TransportTarget>) ((EventStore) ((EventRecordStore) socketWrapper2.source)).inTransaction(new IndexedQuery(25))) {
                    ((UploadScheduler) socketWrapper2.sink).schedule(transportTarget, 1, false);
                }
                return null;
        }
    }
    */

    // library tracer endpoint provider that nothing in the app builds; kept out of the compile
    /*
    @Override
    public Object get() {
        TracerSettings tracerSettings = (TracerSettings) this.target;
        // The target is only checked for null. The returned string does not depend on it.
        NullChecks.checkNotNull(tracerSettings, "this$0");
        return "https://sdk-api.apptracer.ru";
    }
    */

    // library camera zero-shutter-lag frame callback that nothing in the app builds; kept out of the compile
    /*
    @Override
    public void onZslFrame(CameraSessionWrapper cameraSessionWrapper) {
        ZslController zslController = (ZslController) this.target;
        zslController.getClass();
        // An IllegalStateException from the session is logged and that frame is skipped. A null
        // input configuration is skipped quietly.
        try {
            CapturedImage inputConfiguration = cameraSessionWrapper.getInputConfiguration();
            if (inputConfiguration != null) {
                zslController.imageBuffer.enqueue(inputConfiguration);
            }
        } catch (IllegalStateException e) {
            e.getMessage();
            Log2.error("ZslControlImpl");
        }
    }
    */

    @Override
    public void onActivityResult(Object obj) {
        StepperActivity stepperActivity = (StepperActivity) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = StepperActivity.INITIAL_INDEX;
        int i2 = activityResult.getResultCode();
        int i3 = stepperActivity.currentId;
        // -1 equals Activity.RESULT_OK. The toast duration 1 equals Toast.LENGTH_LONG.
        if (i2 == -1) {
            try {
                stepperActivity.savePhotoAsBase64(i3);
                return;
            } catch (Exception e) {
                e.getMessage();
                Toast.makeText(stepperActivity, "Ошибка обработки фото: " + e.getMessage(), 1).show();
                return;
            }
        }
        Toast.makeText(stepperActivity, "Камера вернула ошибку, resultCode: " + i2, 1).show();
    }

    @Override
    public void analyze(ImageProxy analysisFrame) {
        // This flag stays 1 only while frameCount is still 0, so the extra crash stages are
        // written only for the first classified frame.
        int i = 1;
        PhotoInspectActivity photoInspectActivity = (PhotoInspectActivity) this.target;
        int i2 = PhotoInspectActivity.DEFAULT_STATE;
        try {
            ClipClassifier clipClassifier = photoInspectActivity.detector;
            String str = photoInspectActivity.promptId;
            ShotQualityInspector shotQualityInspector = photoInspectActivity.qualityInspector;
            int i3 = 0;
            boolean z = shotQualityInspector != null && shotQualityInspector.isInspecting();
            if (photoInspectActivity.running && clipClassifier != null && str != null && !photoInspectActivity.locked) {
                i3 = 1;
            }
            // If neither quality inspection nor classification can run, the frame is closed and
            // dropped before any bitmap is made.
            if (!z && i3 == 0) {
                analysisFrame.close();
                return;
            }
            Bitmap bitmap = analysisFrame.toBitmap();
            int rotation = analysisFrame.getImageInfo().getRotationDegrees();
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may return the same instance. Recycling it in that case would leave
                // the bitmap in use already recycled.
                if (createBitmap != bitmap) {
                    bitmap.recycle();
                }
                bitmap = createBitmap;
            }
            if (z) {
                shotQualityInspector.onFrame(bitmap);
            }
            if (i3 != 0) {
                long currentTimeMillis = System.currentTimeMillis();
                if (photoInspectActivity.frameCount != 0) {
                    i = 0;
                }
                if (i != 0) {
                    // The stages are set before and after the first encode, so a crash inside it
                    // leaves "inference" as the last recorded stage.
                    CrashReporter.setStage("inference " + analysisFrame.getWidth() + "x" + analysisFrame.getHeight() + " rot=" + rotation);
                }
                float[] encodeImage = clipClassifier.encodeImage(bitmap);
                if (i != 0) {
                    CrashReporter.setStage("inference_ok " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                }
                // The bitmap is no longer needed once it is encoded, because matching uses only
                // the embedding.
                bitmap.recycle();
                CaptionStyle match = clipClassifier.classify(str, encodeImage);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                float focusDistance = photoInspectActivity.focusDistance;
                StringBuilder sb = new StringBuilder("frame ");
                sb.append(analysisFrame.getWidth());
                sb.append("x");
                sb.append(analysisFrame.getHeight());
                sb.append(" rot=");
                sb.append(rotation);
                sb.append(" ");
                sb.append(currentTimeMillis2);
                sb.append("ms target=");
                sb.append(str);
                sb.append(" p=");
                sb.append(Math.round(match.size * 100.0f));
                sb.append("% thr=");
                sb.append(Math.round(clipClassifier.thresholdOf(str) * 100.0f));
                sb.append("% top: ");
                sb.append(match.text);
                // A positive value is shown as its reciprocal in metres, so 4.0 prints "
                // focus=0.25m". Zero prints " focus=inf", and a negative value adds nothing.
                sb.append(focusDistance > 0.0f ? String.format(Locale.US, " focus=%.2fm", Float.valueOf(1.0f / focusDistance)) : focusDistance == 0.0f ? " focus=inf" : "");
                String sb2 = sb.toString();
                SimpleDateFormat simpleDateFormat = CrashReporter.TIMESTAMP_FORMAT;
                // At most one line is written every 500 ms under the class lock. Frames in between
                // are still counted and still reach the UI.
                synchronized (CrashReporter.class) {
                    long currentTimeMillis3 = System.currentTimeMillis();
                    if (currentTimeMillis3 - CrashReporter.lastTime >= 500) {
                        CrashReporter.lastTime = currentTimeMillis3;
                        CrashReporter.writeLine(sb2);
                    }
                }
                photoInspectActivity.frameCount++;
                photoInspectActivity.inferTotalMillis += currentTimeMillis2;
                // The match goes to the main handler, so UI work stays off the analysis thread.
                photoInspectActivity.mainHandler.post(new ProbeTask(photoInspectActivity, clipClassifier, match, currentTimeMillis2));
            } else {
                bitmap.recycle();
            }
        } catch (Throwable th) {
            // Any failure drops the frame, but the frame is still closed.
            analysisFrame.close();
            return;
        }
        // Each path closes the frame exactly once.
        analysisFrame.close();
    }

    // library future completer callbacks that nothing in the app builds; kept out of the compile
    /*
    @Override
    public Object completeFuture(FutureCompleter futureCompleter) {
        Object obj = this.target;
        switch (this.kind) {
            case 5:
                RequestCompletion requestCompletion = (RequestCompletion) obj;
                requestCompletion.completer = futureCompleter;
                // Each branch stores the completer on its target for later completion. The
                // returned string serves only as a label for the future.
                return "RequestCompleteListener[" + requestCompletion + "]";
            case 10:
                ((SettableResult) obj).completer = futureCompleter;
                return "SettableFuture hashCode: " + ((SettableResult) obj).hashCode();
            case 11:
                ((SurfaceOutputHandle) obj).closeCompleter = futureCompleter;
                return "SurfaceOutputImpl close future complete";
            default:
                ((TextureViewPreview) obj).nextFrameCompleter.set(futureCompleter);
                return "textureViewImpl_waitForNextFrame";
        }
    }
    */
}
