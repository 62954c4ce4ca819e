package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.driver.R;

/**
 * One class serves many callback interfaces. `mode` picks the branch inside multi-branch methods,
 * and `state` and `extra` are cast to whatever types that branch expects. A mode paired with the
 * wrong objects fails with ClassCastException.
 */
// library interfaces of the merged callbacks that nothing in the app builds; kept out of the compile
/*
public final class DispatchingCallback implements VoidTransformer, Transformer, Callback, ValueCallback, EventListener2, Producer, ImageCallback, ChangeListener, Notifier, Dispatcher, SuccessCallback, Visitor {
*/
public final class DispatchingCallback implements OnSuccessListener {
    public final int mode;
    public final Object state;
    public final Object extra;

    /**
     * The caller must pair `mode` with `state` and `extra` objects of the types the matching
     * branch casts to.
     */
    public DispatchingCallback(Object state, int mode, Object extra) {
        this.mode = mode;
        this.state = state;
        this.extra = extra;
    }

    /**
     * Fixes mode 7, so runAction's case 7 can cast `state` to GlRenderer and `extra` to
     * DynamicRange.
     */
    // library GlRenderer constructor (mode 7) that nothing in the app builds; kept out of the compile
    /*
    public DispatchingCallback(GlRenderer state, DynamicRange extra) {
        this.mode = 7;
        Map map = Collections.EMPTY_MAP;
        this.state = state;
        this.extra = extra;
    }
    */

    /**
     * Fixes mode 9, so runAction's case 9 can cast `state` to GlRendererSource.
     */
    // library GL renderer source constructor (mode 9) that nothing in the app builds; kept out of the compile
    /*
    public DispatchingCallback(GlRendererSource state, DynamicRange extra) {
        this.mode = 9;
        Map map = Collections.EMPTY_MAP;
        this.state = state;
        this.extra = extra;
    }
    */

    /**
     * Fixes mode 16. The owner is not stored; only the session and the waiter list are kept.
     */
    // library capture-session constructor (mode 16) that nothing in the app builds; kept out of the compile
    /*
    public DispatchingCallback(CaptureOwner owner, CaptureSession state, ArrayList extra) {
        this.mode = 16;
        this.state = state;
        this.extra = extra;
    }
    */

    // library callbacks (CameraX capture and timer futures, event-store loading, recorder output, GL input format) that nothing in the app builds; kept out of the compile
    /*
    @Override
    public ListenableFuture apply(Object obj) {
        // Only modes 0 and 2 have their own branch. Every other mode takes the capture branch.
        switch (this.mode) {
            case 0: {
                PendingOperation operation = (PendingOperation) this.state;
                Step step = (StepTask) this.extra;
                Void unused = (Void) obj;
                // The operation is begun before the step starts. The caller gets the operation's
                // future, not a future from the step.
                operation.begin();
                step.start();
                return operation.getFuture();
            }
            case 2: {
                TimerHolder holder = (TimerHolder) this.state;
                Task2 task = (Task2) this.extra;
                // The timeout is 3 seconds, passed on as 3000 ms.
                long toMillis = TimeUnit.SECONDS.toMillis(3L);
                ScheduledExecutorService scheduler = holder.scheduler;
                return FutureAdapter.create(new TimeoutResolver(task, scheduler, toMillis, 2));
            }
            default: {
                CaptureRequestSource source = (CaptureRequestSource) this.state;
                ArrayList settingsList = (ArrayList) this.extra;
                Void unused = (Void) obj;
                MultiFunction function = (MultiFunction) source.callback;
                // Only the first settings entry is read. An empty list throws
                // IndexOutOfBoundsException here.
                OptionSet qualityOptions = ((CaptureSettings) settingsList.get(0)).options;
                OptionKey qualityKey = CaptureSettings.QUALITY_OPTION;
                // Quality defaults to 100 and rotation to 0 below. A stored value that is not an
                // Integer throws ClassCastException at the cast.
                Object qualityValue = 100;
                try {
                    qualityValue = qualityOptions.retrieve(qualityKey);
                } catch (IllegalArgumentException e) {
                    // the default stays when the option is missing
                }
                Integer qualityBoxed = (Integer) qualityValue;
                Objects.requireNonNull(qualityBoxed);
                int quality = qualityBoxed;
                OptionSet rotationOptions = ((CaptureSettings) settingsList.get(0)).options;
                OptionKey rotationKey = CaptureSettings.ROTATION_OPTION;
                Object rotationValue = 0;
                try {
                    rotationValue = rotationOptions.retrieve(rotationKey);
                } catch (IllegalArgumentException e) {
                    // the default stays when the option is missing
                }
                Integer rotationBoxed = (Integer) rotationValue;
                Objects.requireNonNull(rotationBoxed);
                int rotation = rotationBoxed;
                ProxyResolver pipeline = ((CameraUseCase) function.target).pipelineHolder;
                ListenableFuture future;
                // Without a pipeline, the error is delivered through an already-completed future
                // instead of being thrown to the caller.
                if (pipeline != null) {
                    GlRenderer renderer = (GlRenderer) pipeline.payload;
                    future = Preconditions2.propagateFuture(FutureAdapter.create(new TakePictureResolver(quality, rotation, renderer)));
                } else {
                    Exception error = new Exception("Failed to take picture: pipeline is not ready.");
                    future = new CompletedFuture(1, error);
                }
                return future;
            }
        }
    }

    @Override
    public Object applyToDatabase(Object obj) {
        EventStore store = (EventStore) this.state;
        EventQuery query = (EventQuery) this.extra;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        StoreConfig config = store.config;
        ArrayList list = store.loadEvents(database, query, config.loadBatchSize);
        // fill the remaining batch with events of the other priorities
        for (EventPriority priority : EventPriority.values()) {
            if (priority != query.priority) {
                int remaining = config.loadBatchSize - list.size();
                // Stops once the batch is full, so later priorities are never queried.
                if (remaining <= 0) {
                    break;
                }
                list.addAll(store.loadEvents(database, query.withPriority(priority), remaining));
            }
        }
        HashMap<Long, Set<MetadataEntry>> metadata = new HashMap<>();
        // Builds a clause such as "event_id IN (3,7,9)". With no events loaded it becomes
        // "event_id IN ()".
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            builder.append(((EventRecord) list.get(i)).id);
            if (i < list.size() - 1) {
                builder.append(',');
            }
        }
        builder.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, builder.toString(),
                null, null, null, null);
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set<MetadataEntry> entries = metadata.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadata.put(eventId, entries);
                }
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // attach the loaded metadata to each event
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            EventRecord record = (EventRecord) iterator.next();
            long id = record.id;
            // Events without metadata rows stay in the list unchanged.
            if (!metadata.containsKey(id)) {
                continue;
            }
            EventBuilder eventBuilder = record.event.toBuilder();
            for (MetadataEntry entry : metadata.get(id)) {
                eventBuilder.addMetadata(entry.name, entry.value);
            }
            EventQuery recordQuery = record.query;
            EventData data = eventBuilder.build();
            // Replacing through the iterator keeps the order in which events were loaded.
            iterator.set(new EventRecord(id, recordQuery, data));
        }
        return list;
    }

    @Override
    public void setOutputFile(File file) {
        Recorder recorder = (Recorder) this.state;
        OutputConfig config = (OutputConfig) this.extra;
        Preconditions2.checkNotNullParameter(recorder, "$slave");
        Preconditions2.checkNotNullParameter(file, "file");
        recorder.outputConfig = config;
        recorder.outputFile = file;
        Runnable onReady = recorder.onReady;
        if (onReady != null) {
            onReady.run();
        }
    }

    @Override
    public void accept(ScanResult yuvResult) {
        GlRenderer renderer = (GlRenderer) this.state;
        SurfaceRequest request = (SurfaceRequest) this.extra;
        // Throws NullPointerException if the renderer is null.
        renderer.getClass();
        InputFormat format;
        if (request.settings.isEnabled() && yuvResult.useYuv) {
            format = InputFormat.YUV;
        } else {
            format = InputFormat.DEFAULT;
        }
        RenderEngine engine = renderer.engine;
        // The engine must be initialized, and this must run on its GL thread, before the input
        // format is touched.
        GlChecks.checkInitialized(engine.initialized, true);
        GlChecks.checkGlThread(engine.glThread);
        if (engine.inputFormat != format) {
            engine.inputFormat = format;
            engine.applyProgram(engine.program);
        }
    }
    */

    /**
     * Every stage is wrapped so that throwables go to CrashShield.handle instead of reaching the
     * caller.
     */
    // library activation-event logger that nothing in the app builds; kept out of the compile
    /*
    public void sendActivationEvent() {
        ActivationConfig config = (ActivationConfig) this.state;
        String value = (String) this.extra;
        if (!CrashShield.isDisabled(ActivationLogger.class)) {
            try {
                // Needs a non-null config with enabled set, plus the feature flag. A failure while
                // loading the flag counts as disabled.
                int enabled = config != null && config.enabled ? 1 : 0;
                SdkSettings settings = SdkSettings.INSTANCE;
                FeatureConfig featureConfig = FeatureConfig.INSTANCE;
                boolean featureEnabled;
                if (!CrashShield.isDisabled(FeatureConfig.class)) {
                    try {
                        FeatureConfig.INSTANCE.load();
                        featureEnabled = FeatureConfig.flag.isEnabled();
                    } catch (Throwable e) {
                        CrashShield.handle(FeatureConfig.class, e);
                        featureEnabled = false;
                    }
                } else {
                    featureEnabled = false;
                }
                if (enabled != 0 && featureEnabled) {
                    ActivationLogger logger = ActivationLogger.INSTANCE;
                    if (!CrashShield.isDisabled(logger)) {
                        try {
                            // only the first call starts the task
                            if (!ActivationLogger.started) {
                                ActivationLogger.started = true;
                                SdkSettings.getExecutor().execute(new ActivationTask(value, 0));
                            }
                        } catch (Throwable e) {
                            CrashShield.handle(logger, e);
                        }
                    }
                }
            } catch (Throwable e) {
                CrashShield.handle(ActivationLogger.class, e);
            }
        }
    }
    */

    // library callbacks (app-info entries, todo and event stores, CameraX image and init callbacks) that nothing in the app builds; kept out of the compile
    /*
    @Override
    public Object buildAppInfo(SessionRegistry sessionRegistry) {
        switch (this.mode) {
            case 6: {
                String str = (String) this.state;
                Storage storage = (Storage) this.extra;
                try {
                    Trace.beginSection(str);
                    return storage.delegate.resolve(sessionRegistry);
                } finally {
                    Trace.endSection();
                }
            }
            // Every other mode returns a VersionEntry whose value depends on spec.kind. An empty
            // string stands for "not available".
            default: {
                String name = (String) this.state;
                AppInfoSpec spec = (AppInfoSpec) this.extra;
                Context context = (Context) sessionRegistry.get(Context.class);
                String value;
                switch (spec.kind) {
                    case 20: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        // Missing application info gives an empty value instead of failing.
                        value = "";
                        break;
                    }
                    case 21: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.minSdkVersion);
                            break;
                        }
                        value = "";
                        break;
                    }
                    case 22:
                        // Device types are checked in a fixed order: tv, watch, auto, embedded.
                        // The first match wins, and no match gives "".
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                            break;
                        }
                        value = "";
                        break;
                    // Every other kind reports the installer package. An app with no recorded
                    // installer gets "".
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.safeValue(installerPackageName);
                            break;
                        }
                        value = "";
                        break;
                    }
                }
                return new VersionEntry(name, value);
            }
        }
    }

    @Override
    public Object removeEntry(TaskResult taskOptions) {
        TodoDatabase database = (TodoDatabase) this.state;
        String key = (String) this.extra;
        synchronized (database) {
            ((PendingMap) database.pending).remove(key);
            return taskOptions;
        }
    }

    @Override
    public Object deleteOrUpdateEvents() {
        switch (this.mode) {
            case 24: {
                SoundPlayer player = (SoundPlayer) this.state;
                Iterable ids = (Iterable) this.extra;
                EventStore store = (EventStore) (EventStoreView) player.eventStore;
                store.getClass();
                // An empty id set skips the DELETE entirely.
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids);
                    store.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            // Every mode other than 24 records each map entry's count as dropped events under its
            // key. Values must be Integers; they are widened to long.
            default: {
                SoundPlayer player = (SoundPlayer) this.state;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.extra).entrySet()) {
                    ClientMetrics metrics = (ClientMetrics) player.metrics;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((EventStore) metrics).recordDrop(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public void onChange(ChangeEvent changeEvent) {
        ChangeListener first = (ChangeListener) this.state;
        ChangeListener second = (ChangeListener) this.extra;
        first.onChange(changeEvent);
        second.onChange(changeEvent);
    }

    @Override
    public void dispatchTo(CameraSessionWrapper cameraSessionWrapper) {
        switch (this.mode) {
            case 14: {
                MapTypeProvider provider = (MapTypeProvider) this.state;
                ImageCallback callback = (ImageCallback) this.extra;
                provider.getClass();
                callback.dispatchTo(provider);
                return;
            }
            default: {
                ImageSource source = (ImageSource) this.state;
                ImageCallback callback = (ImageCallback) this.extra;
                source.getClass();
                callback.dispatchTo(source);
                return;
            }
        }
    }

    @Override
    public void onComplete(TaskResult task) {
        ((IntentCompletion) this.state).complete((Intent) this.extra);
    }

    */

    /** The store's answer to the GPRS tab's update check (Worksheet.checkForUpdate). */
    @Override
    public void onSuccess(Object obj) {
        ProxyResolver resolver = (ProxyResolver) this.state;
        Activity activity = (Worksheet) this.extra;
        AppUpdateInfo info = (AppUpdateInfo) obj;
        int installStatus = info.installStatus();
        // Status 11 calls onUpdateDownloaded and status 4 calls onUpdateInstalled. Without a host,
        // nothing happens.
        if (installStatus == 11) {
            Worksheet worksheet = (Worksheet) resolver.host;
            if (worksheet != null) {
                worksheet.onUpdateDownloaded();
                return;
            }
        } else if (installStatus == 4) {
            Worksheet worksheet = (Worksheet) resolver.host;
            if (worksheet != null) {
                worksheet.onUpdateInstalled();
                return;
            }
        } else if (info.updateAvailability() == 2) {
            byte flags = (byte) ((byte) 1 | 2);
            if (flags != 3) {
                StringBuilder builder = new StringBuilder();
                if ((flags & 1) == 0) {
                    builder.append(" appUpdateType");
                }
                if ((flags & 2) == 0) {
                    builder.append(" allowAssetPackDeletion");
                }
                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            // AppUpdateInfo keeps the store's intent for a flexible update private; isUpdateTypeAllowed
            // tells whether it exists.
            boolean updateIntent = info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
            // The prompt is shown only when an update intent exists, the activity is not finishing
            // and a host is set.
            if (updateIntent && !activity.isFinishing()) {
                Worksheet worksheet = (Worksheet) resolver.host;
                if (worksheet != null) {
                    String message = worksheet.app.getLocalizedString(R.string.update_has_available);
                    BottomSheetDialog sheet = new BottomSheetDialog(worksheet);
                    View view = worksheet.getLayoutInflater().inflate(R.layout.bottom_sheet_load_prompt, null);
                    ((AppCompatTextView) view.findViewById(R.id.appCompatTextView)).setText(message);
                    ((AppCompatButton) view.findViewById(R.id.appCompatButtonYes))
                            .setOnClickListener(new ClickAction(14, worksheet, sheet, false));
                    ((AppCompatButton) view.findViewById(R.id.appCompatButtonNo)).setOnClickListener(new DismissAction(sheet, 3));
                    sheet.setContentView(view);
                    sheet.show();
                }
            }
        }
    }

    // library callbacks (CameraX surface, GL renderer and image actions) that nothing in the app builds; kept out of the compile
    /*
    @Override
    public Object runAction(SurfaceListener completer) {
        switch (this.mode) {
            case 1: {
                TimerHolder holder = (TimerHolder) this.state;
                AtomicReference reference = (AtomicReference) this.extra;
                CameraExecutors.mainThreadExecutor().execute(new CompleterTask(holder, reference, completer, 1));
                return "OnScreenFlashStart";
            }
            case 3: {
                CameraInitializer initializer = (CameraInitializer) this.state;
                PhotoInspectActivity activity = (PhotoInspectActivity) this.extra;
                Executor executor = initializer.executor;
                // elapsedRealtime is monotonic, so wall-clock changes do not skew the recorded
                // start time.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new InitAttempt(initializer, activity, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            }
            case 7: {
                GlRenderer renderer = (GlRenderer) this.state;
                DynamicRange range = (DynamicRange) this.extra;
                Map map = Collections.EMPTY_MAP;
                renderer.execute(new CompleterTask(renderer, range, completer), new SimpleAction(8));
                return "Init GlRenderer";
            }
            case 9: {
                GlRendererSource source = (GlRendererSource) this.state;
                DynamicRange range = (DynamicRange) this.extra;
                Map map = Collections.EMPTY_MAP;
                source.execute(new CompleterTask(source, range, completer), new SimpleAction(8));
                return "Init GlRenderer";
            }
            case 16: {
                CaptureSession session = (CaptureSession) this.state;
                ArrayList waiters = (ArrayList) this.extra;
                // The waiter is kept in the list and also registered on the direct executor, which
                // delivers results on whatever thread the session calls back on.
                CaptureResultWaiter waiter = new CaptureResultWaiter(completer, session);
                waiters.add(waiter);
                ((CaptureSession) session).addCallback(CameraExecutors.directExecutor(), waiter);
                return "waitForCaptureResult";
            }
            case 17: {
                ProviderHolder holder = (ProviderHolder) this.state;
                CameraInitializer initializer = (CameraInitializer) this.extra;
                Preconditions2.checkNotNullParameter(holder, "this$0");
                // The init chain is built and wired while holding holder.lock.
                synchronized (holder.lock) {
                    FutureChain chain = FutureChain.from(CompletedFuture.EMPTY);
                    InitFunction function = new InitFunction(14, initializer);
                    FutureChain initChain = Preconditions2.transform(chain, new MultiFunction(2, function), CameraExecutors.directExecutor());
                    MapTypeProvider callback = new MapTypeProvider(29, completer, initializer, false);
                    CameraExecutor executor = CameraExecutors.directExecutor();
                    initChain.addListener(new FutureCallbackListener(initChain, 0, callback), executor);
                }
                return "ProcessCameraProvider-initializeCameraX";
            }
            case 21: {
                SurfaceRequest request = (SurfaceRequest) this.state;
                ((AtomicReference) this.extra).set(completer);
                // The hash code lets labels from different requests be told apart.
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
            }
            case 22: {
                SurfaceProvider provider = (SurfaceProvider) this.state;
                Surface surface = (Surface) this.extra;
                LogUtil.isLoggable(3, "TextureViewImpl");
                provider.surfaceRequest.provideSurface(surface, CameraExecutors.directExecutor(), new ResultCompleter(2, completer));
                return "provideSurface[request=" + provider.surfaceRequest + " surface=" + surface + "]";
            }
            default: {
                Executor executor = (Executor) this.state;
                Action action = (Action) this.extra;
                // The flag is set when the completer is cancelled and is handed to the task that
                // runs the action.
                AtomicBoolean cancelled = new AtomicBoolean(false);
                completer.addCancellationListener(new CancelFlagSetter(cancelled, 1), InlineExecutor.INSTANCE);
                executor.execute(new GuardedTask(cancelled, completer, action, 1));
                return UnitValue.INSTANCE;
            }
        }
    }
    */
}
