package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * A single Runnable that runs one of many small tasks selected by kind. Each task reads its inputs
 * from first, second and third. These must have the types that task casts to, or run throws
 * ClassCastException.
 */
public final class ProbeTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    // library constructors of kinds 8 and 10 that nothing in the app builds; kept out of the compile
    /*
    public ProbeTask(RenderProcessor owner, DynamicRangeSpec range, SurfaceListener listener) {
        kind = 8;
        Map map = Collections.EMPTY_MAP;
        this.first = owner;
        this.second = range;
        this.third = listener;
    }

    public ProbeTask(DualRenderProcessor owner, DynamicRangeSpec range, SurfaceListener listener) {
        kind = 10;
        Map map = Collections.EMPTY_MAP;
        this.first = owner;
        this.second = range;
        this.third = listener;
    }
    */

    /**
     * The caller must pass the kind that matches the argument types.
     */
    public ProbeTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 21. readWindowMs is not stored.
     */
    public ProbeTask(PhotoInspectActivity activity, ClipClassifier session, CaptionStyle smoothed,
            long readWindowMs) {
        this.kind = 21;
        this.first = activity;
        this.second = session;
        this.third = smoothed;
    }

    // Probes the preferred storages and closes the current session once one of them answers.
    private final void runProbe() {
        // first holds the S3Storage candidates in preference order, second the manager, and third
        // the storage in use when the probe started.
        List preferred = (List) this.first;
        S3FallbackManager manager = (S3FallbackManager) this.second;
        S3Storage active = (S3Storage) this.third;
        try {
            Iterator iterator = preferred.iterator();
            while (iterator.hasNext()) {
                S3Storage candidate = (S3Storage) iterator.next();
                ConcurrentHashMap cache = S3Probe.cache;
                // Blocked hosts are skipped without probing, and nothing is recorded for them.
                if (S3Probe.isBlocked(candidate.host)) {
                    continue;
                }
                Integer responded = S3Probe.probe(candidate.host);
                // Any non-null response counts as success. The result is written under the
                // manager's lock together with the time of the probe.
                synchronized (manager) {
                    manager.probeCache.put(candidate.host, new ProbeResult(responded != null, System.currentTimeMillis()));
                }
                OsmandApplication osmandApplication = manager.app;
                String label = candidate.label;
                String host = candidate.host;
                String answer;
                // The diagnostic line carries either the response value or the reason stored for
                // the host's last result.
                if (responded == null || (answer = responded.toString()) == null) {
                    answer = "no answer: " + S3Probe.lastResult(candidate.host).reason;
                }
                AppHelpers.recordDiagnostic(osmandApplication, "probe", label, host, answer);
                if (responded == null) {
                    manager.logStatus("preferred " + candidate.label + " " + candidate.host + ": no answer, staying on " + active.label);
                } else {
                    synchronized (manager) {
                        if (manager.enabled) {
                            S3Storage s3Storage = manager.storage;
                            String selected = s3Storage != null ? s3Storage.label : null;
                            // The session is closed only if the manager is still enabled and still
                            // on the storage this probe was started for. If the selection changed
                            // in the meantime, nothing is closed.
                            if (Intrinsics.areEqual(selected, active.label)) {
                                manager.logStatus("preferred " + candidate.label + " answers (" + responded + "), leaving " + active.label);
                                S3Transport s3Transport = manager.session;
                                if (s3Transport != null) {
                                    s3Transport.close();
                                }
                            }
                        }
                    }
                    // The first candidate that answers ends the probe, whether or not a session
                    // was closed. Candidates after it are not probed.
                    return;
                }
            }
        } catch (Exception e) {
            manager.app.logException(e);
        } finally {
            // probeRunning is cleared on every exit path, including exceptions and early returns,
            // so a later probe can start.
            manager.probeRunning = false;
        }
    }

    @Override
    public final void run() {
        int authKeysIndex;
        boolean hasNoteHint;
        int nextAction;
        // library local of kind 22 that nothing in the app builds; kept out of the compile
        /*
        // Used only by kind 22, where it is the default result.
        boolean success = true;
        */
        switch (this.kind) {
            // library lambdas (CameraX capture/session/render lambdas, an emoji font loader, SDK header and share-dialog lambdas, a fragment animation end) that nothing in the app builds; kept out of the compile
            /*
            case 0:
                CaptureControl control = (CaptureControl) this.first;
                Executor executor = (Executor) this.second;
                CaptureListener captureCallback = (CaptureListener) this.third;
                CameraCallbackDispatcher cameraCallbackDispatcher = control.callbackDispatcher;
                ((HashSet) cameraCallbackDispatcher.first).add(captureCallback);
                ((ArrayMap) cameraCallbackDispatcher.second).put(captureCallback, executor);
                return;
            case 1:
                CapturePipelineTask pipelineTask = (CapturePipelineTask) this.first;
                AtomicReference cameraControl = (AtomicReference) this.second;
                SurfaceListener completer = (SurfaceListener) this.third;
                CameraLog.isLoggable(3, "Camera2CapturePipeline");
                ResultWaiter previewTracker = pipelineTask.resultWaiter;
                long currentTimeMillis = System.currentTimeMillis();
                // The wait has a deadline 3 s from now. For example, starting at 10 000 ms it
                // waits until 13 000 ms. The completer is then completed with null whether or not
                // the condition was met.
                previewTracker.waitUntil(TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis, (ResultCondition) cameraControl.get());
                completer.complete(null);
                return;
            case 2:
                SessionStateCallbackWrapper sessionCallback = (SessionStateCallbackWrapper) this.first;
                CameraCaptureSession session = (CameraCaptureSession) this.second;
                Surface surface = (Surface) this.third;
                sessionCallback.callback.onSurfacePrepared(session, surface);
                return;
            case 3:
                BlockingLoader blockingLoader = (BlockingLoader) this.first;
                NamedItem font = (NamedItem) this.second;
                CountDownLatch waiter = (CountDownLatch) this.third;
                Preconditions2.checkNotNullParameter(blockingLoader, "this$0");
                EmptyValue.accept(OverlayPermissionUtils.singletonList2(font));
                waiter.countDown();
                return;
            case 4:
                HeaderRequest request = (HeaderRequest) this.first;
                String headerName = (String) this.second;
                String headerValue = (String) this.third;
                HeaderStore store = request.headerStore;
                store.getClass();
                try {
                    ((HeaderSink) store.target.sink).put(headerName, headerValue);
                } catch (IllegalArgumentException e) {
                    Context context = store.context;
                    if (context != null) {
                        authKeysIndex = context.getApplicationInfo().flags;
                    } else {
                        authKeysIndex = 0;
                    }
                    // Flag bit 2 of ApplicationInfo is FLAG_DEBUGGABLE. A rejected header is
                    // rethrown only in debuggable builds. Otherwise, or when there is no context,
                    // it is silently dropped.
                    if ((authKeysIndex & 2) != 0) {
                        throw e;
                    }
                }
                return;
            case 5:
                ShareDialogHandler dialogHandler = (ShareDialogHandler) this.first;
                DialogCall appCall = (DialogCall) this.second;
                Bundle parameters = (Bundle) this.third;
                try {
                    // The parameters are validated before finishing. On failure, finish gets null
                    // parameters and the error.
                    dialogHandler.validate(appCall, parameters);
                    dialogHandler.finish(appCall, parameters, null);
                    return;
                } catch (SdkException e2) {
                    dialogHandler.finish(appCall, null, e2);
                    return;
                }
            case 6:
                ViewGroup viewGroup = (ViewGroup) this.first;
                View viewToAnimate = (View) this.second;
                AnimationEffect effect = (AnimationEffect) this.third;
                Preconditions2.checkNotNullParameter(viewGroup, "$container");
                Preconditions2.checkNotNullParameter(effect, "this$0");
                // The view transition ends before the effect is reported complete.
                viewGroup.endViewTransition(viewToAnimate);
                EffectTracker transitioningViews = (EffectTracker) effect.operation.tracker;
                transitioningViews.complete(effect);
                return;
            case 7:
                RenderProcessor s3Repository = (RenderProcessor) this.first;
                Runnable track = (Runnable) this.second;
                Runnable notRecorded = (Runnable) this.third;
                if (s3Repository.active) {
                    track.run();
                    return;
                } else {
                    notRecorded.run();
                    return;
                }
            case 8:
                RenderProcessor processor = (RenderProcessor) this.first;
                DynamicRangeSpec range = (DynamicRangeSpec) this.second;
                Map map = Collections.EMPTY_MAP;
                SurfaceListener completer2 = (SurfaceListener) this.third;
                // Only a RuntimeException from init is caught. It is delivered through the
                // completer instead of being thrown.
                try {
                    processor.renderer.init(range);
                    completer2.complete(null);
                    return;
                } catch (RuntimeException e3) {
                    completer2.completeExceptionally(e3);
                    return;
                }
            */
            case 9:
                ((AppWorker) this.first).registerSound((String) this.second, (String) this.third);
                return;
            // library lambdas (CameraX render lambdas, EmojiCompat init, an intent receiver, billing bridges, the AppMetrica plugin error reporter, a reference swap, a web dialog) that nothing in the app builds; kept out of the compile
            /*
            case 10:
                DualRenderProcessor dualProcessor = (DualRenderProcessor) this.first;
                DynamicRangeSpec range2 = (DynamicRangeSpec) this.second;
                Map map2 = Collections.EMPTY_MAP;
                SurfaceListener completer3 = (SurfaceListener) this.third;
                try {
                    dualProcessor.renderer.init(range2);
                    completer3.complete(null);
                    return;
                } catch (RuntimeException e4) {
                    completer3.completeExceptionally(e4);
                    return;
                }
            case 11:
                DualRenderProcessor s3Repository2 = (DualRenderProcessor) this.first;
                Runnable track2 = (Runnable) this.second;
                Runnable notRecorded2 = (Runnable) this.third;
                if (s3Repository2.active) {
                    track2.run();
                    return;
                } else {
                    notRecorded2.run();
                    return;
                }
            case 12:
                EmojiInitTask initTask = (EmojiInitTask) this.first;
                LoaderCallback conversion = (LoaderCallback) this.second;
                ThreadPoolExecutor executor2 = (ThreadPoolExecutor) this.third;
                try {
                    EmojiConfig emojiCompatConfig = ViewAndTensorUtils.createDefaultEmojiConfig(initTask.context);
                    if (emojiCompatConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    EmojiFontLoader fontProviderHelper = (EmojiFontLoader) emojiCompatConfig.metadataLoader;
                    // The executor is assigned under the loader's lock before loading starts.
                    synchronized (fontProviderHelper.lock) {
                        fontProviderHelper.executor = executor2;
                    }
                    ((ValueConsumer) emojiCompatConfig.metadataLoader).load(new EmojiLoadCallback(conversion, executor2));
                } catch (Throwable th2) {
                    conversion.onFailed(th2);
                    executor2.shutdown();
                }
                return;
            case 13:
                IntentReceiver receiver = (IntentReceiver) this.first;
                Intent intent = (Intent) this.second;
                ErrorHandler completion = (ErrorHandler) this.third;
                try {
                    receiver.handleIntent(intent);
                    return;
                } finally {
                    // The result is set even when handleIntent throws. The exception itself still
                    // propagates.
                    completion.setResult(null);
                }
            case 14:
                BillingBridge bridge = (BillingBridge) this.first;
                PurchaseQuery query = (PurchaseQuery) this.second;
                Runnable runnable = (Runnable) this.third;
                // The whole query is skipped while CrashGuard has the bridge class disabled. Any
                // failure is handed to CrashGuard rather than thrown.
                if (!CrashGuard.isDisabled(BillingBridge.class)) {
                    try {
                        Class cls = bridge.listenerClass;
                        // The proxy implements the listener interface that is loaded at runtime,
                        // so results come back through the handler.
                        Object newProxyInstance = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new BillingListenerHandler(bridge, query, runnable));
                        Class clientClass = bridge.clientClass;
                        Method method = bridge.queryMethod;
                        Object client = null;
                        if (!CrashGuard.isDisabled(bridge)) {
                            try {
                                // If reading the client fails, the query is still invoked, with a
                                // null client.
                                client = bridge.client;
                            } catch (Throwable th) {
                                CrashGuard.handle(bridge, th);
                            }
                        }
                        TextEscaper.invokeMethod(clientClass, method, client, query.type, newProxyInstance);
                    } catch (Throwable th3) {
                        CrashGuard.handle(BillingBridge.class, th3);
                    }
                }
                return;
            case 15:
                BillingBridgeV2 bridgeV2 = (BillingBridgeV2) this.first;
                PurchaseQuery query2 = (PurchaseQuery) this.second;
                Runnable runnable2 = (Runnable) this.third;
                if (!CrashGuard.isDisabled(BillingBridgeV2.class)) {
                    try {
                        Class cls2 = bridgeV2.listenerClass;
                        Object newProxyInstance2 = Proxy.newProxyInstance(cls2.getClassLoader(), new Class[]{cls2}, new BillingListenerProxy(bridgeV2, new Object[]{query2, runnable2}, 1));
                        Class clientClass2 = bridgeV2.clientClass;
                        Method method2 = bridgeV2.queryMethod;
                        Object client2 = null;
                        if (!CrashGuard.isDisabled(bridgeV2)) {
                            try {
                                client2 = bridgeV2.client;
                            } catch (Throwable th) {
                                CrashGuard.handle(bridgeV2, th);
                            }
                        }
                        Class builderClass = bridgeV2.builderClass;
                        Object params = null;
                        if (!CrashGuard.isDisabled(bridgeV2)) {
                            try {
                                // The query parameters are built through the builder. If building
                                // fails, params stays null and the query is still invoked with it.
                                Object builder = TextEscaper.invokeMethod(bridgeV2.paramsClass, bridgeV2.newBuilderMethod, null);
                                Object typedBuilder = TextEscaper.invokeMethod(builderClass, bridgeV2.setTypeMethod, builder, query2.type);
                                params = TextEscaper.invokeMethod(builderClass, bridgeV2.buildMethod, typedBuilder);
                            } catch (Throwable th4) {
                                CrashGuard.handle(bridgeV2, th4);
                            }
                        }
                        TextEscaper.invokeMethod(clientClass2, method2, client2, params, newProxyInstance2);
                    } catch (Throwable th5) {
                        CrashGuard.handle(BillingBridgeV2.class, th5);
                    }
                }
                return;
            case 16:
                L0.a((L0) this.first, (PluginErrorDetails) this.second, (String) this.third);
                return;
            case 17:
                RefSwapper swapper = (RefSwapper) this.first;
                CountedRef previous = (CountedRef) this.second;
                CountedRef next = (CountedRef) this.third;
                ReferenceCounter referenceCounter = (LoaderBase) swapper.counter;
                if (previous != null) {
                    // The previous reference is released before the next one is attached. A null
                    // previous reference is allowed.
                    referenceCounter.detach(previous);
                }
                referenceCounter.attach(next);
                return;
            case 18:
                WebDialogHandler webDialogHandler = (WebDialogHandler) this.first;
                DialogCall appCall2 = (DialogCall) this.second;
                Bundle parameters2 = (Bundle) this.third;
                try {
                    webDialogHandler.validate(appCall2, parameters2);
                    webDialogHandler.onSuccess(appCall2, parameters2);
                    return;
                } catch (WebDialogFailure e5) {
                    WebDialogException dialogException = e5.error;
                    // The numeric error code is passed on as a string.
                    webDialogHandler.onError(appCall2, dialogException.errorType, dialogException.errorMessage(), String.valueOf(dialogException.errorCode));
                    return;
                } catch (SdkException e6) {
                    // Other SDK errors carry only a message, with no type or code.
                    webDialogHandler.onError(appCall2, null, e6.getMessage(), null);
                    return;
                }
            */
            case 19:
                PhotoInspectActivity inspectActivity = (PhotoInspectActivity) this.first;
                ClipClassifier clipClassifier = (ClipClassifier) this.second;
                String currentMatcherTid = (String) this.third;
                int unset = PhotoInspectActivity.DEFAULT_STATE;
                String modelState = "unavailable";
                StringBuilder line = new StringBuilder("matcher ");
                // The log and event record whether the matcher loaded and how long loading took
                // since the session started.
                line.append(clipClassifier == null ? "unavailable" : "ready");
                line.append(", description='");
                line.append(inspectActivity.description);
                line.append("' -> prompt=");
                line.append(currentMatcherTid);
                line.append(clipClassifier != null ? " thr=" + clipClassifier.thresholdOf(currentMatcherTid) : "");
                CrashReporter.writeLine(line.toString());
                CrashReporter.setStage("ready");
                try {
                    CrashReporter.logEvent("ready", new JSONObject().put("model", clipClassifier != null ? "ok" : modelState).put("cfg_ver", clipClassifier != null ? clipClassifier.promptBank.version : JSONObject.NULL).put("prompt", currentMatcherTid == null ? JSONObject.NULL : currentMatcherTid).put("load_ms", System.currentTimeMillis() - inspectActivity.sessionStartMillis));
                } catch (Exception unused) {
                }
                // No UI work is done once the activity is finishing.
                if (!inspectActivity.isFinishing()) {
                    // In each fallback case, matching is skipped but the activity is marked ready
                    // so the shutter can still be used.
                    if (clipClassifier == null) {
                        inspectActivity.textStatus.setText(R.string.foto_inspect_unavailable);
                        inspectActivity.setStatus(0);
                        inspectActivity.ready = true;
                        inspectActivity.updateShutterState();
                        return;
                    } else if (!clipClassifier.promptBank.enabled) {
                        inspectActivity.textStatus.setText(R.string.foto_inspect_disabled);
                        inspectActivity.setStatus(0);
                        inspectActivity.ready = true;
                        inspectActivity.updateShutterState();
                        return;
                    } else if (currentMatcherTid == null) {
                        inspectActivity.textStatus.setText(R.string.foto_inspect_unknown_description);
                        inspectActivity.setStatus(0);
                        inspectActivity.ready = true;
                        inspectActivity.updateShutterState();
                        return;
                    } else {
                        PhotoPrompt currentMatcherTid2 = clipClassifier.findPrompt(currentMatcherTid);
                        String displayLabel;
                        // A missing prompt or an empty label falls back to the description.
                        if (currentMatcherTid2 != null && currentMatcherTid2.title != null && !currentMatcherTid2.title.isEmpty()) {
                            displayLabel = currentMatcherTid2.title;
                        } else {
                            displayLabel = inspectActivity.description;
                        }
                        inspectActivity.textStatus.setText(inspectActivity.getString(R.string.foto_inspect_point_at, displayLabel));
                        inspectActivity.running = true;
                        inspectActivity.matchStartMillis = System.currentTimeMillis();
                        inspectActivity.startAnywayCountdown(clipClassifier.promptBank.anywayDelaySec);
                        return;
                    }
                } else {
                    return;
                }
            case 20:
                PhotoInspectActivity timeoutActivity = (PhotoInspectActivity) this.first;
                boolean[] done = (boolean[]) this.second;
                PhotoInspectRunnable collector = (PhotoInspectRunnable) this.third;
                int unset2 = PhotoInspectActivity.DEFAULT_STATE;
                // done[0] is checked and set here, so the timeout acts at most once for a given
                // flag array.
                if (!done[0]) {
                    done[0] = true;
                    CrashReporter.writeLine("flash TIMEOUT");
                    ShotQualityInspector shotQualityInspector = timeoutActivity.qualityInspector;
                    // The analyzer may be absent, in which case only the collector runs.
                    if (shotQualityInspector != null) {
                        shotQualityInspector.reset();
                    }
                    collector.run();
                    return;
                }
                return;
            case 21:
                PhotoInspectActivity activity = (PhotoInspectActivity) this.first;
                ClipClassifier session2 = (ClipClassifier) this.second;
                CaptionStyle smoothed = (CaptionStyle) this.third;
                int unset3 = PhotoInspectActivity.DEFAULT_STATE;
                // Frames that arrive after the activity is finishing or stopped are ignored.
                if (!activity.isFinishing() && !activity.locked) {
                    activity.closenessScore = smoothed.size;
                    activity.topLabel = smoothed.text;
                    if (smoothed.size > activity.peakScore) {
                        activity.peakScore = smoothed.size;
                    }
                    // A frame counts as a match only if its score reaches the prompt's threshold
                    // and its top label equals promptId. A null promptId never matches.
                    if (!(smoothed.size >= session2.thresholdOf(activity.promptId)) || activity.promptId == null || !activity.promptId.equals(smoothed.fontFamily)) {
                        hasNoteHint = false;
                    } else {
                        hasNoteHint = true;
                    }
                    // Streaks need at least one frame, even when minConsecutive is 0 or negative.
                    int matchesNeeded = Math.max(1, session2.promptBank.minConsecutive);
                    // The state changes with hysteresis. It takes N consecutive matches to become
                    // verified and N consecutive misses to stop being verified. With N = 3, the
                    // sequence match, match, miss, match leaves the state unverified because the
                    // miss resets the match streak.
                    if (hasNoteHint) {
                        int matches = ++activity.matchStreak;
                        activity.missStreak = 0;
                        if (!activity.verified && matches >= matchesNeeded) {
                            activity.verified = true;
                            // A value of 0 means unset, so only the first verification records the
                            // end time.
                            if (activity.matchEndMillis == 0L) {
                                activity.matchEndMillis = System.currentTimeMillis();
                            }
                        }
                    } else {
                        int misses = ++activity.missStreak;
                        activity.matchStreak = 0;
                        if (activity.verified && misses >= matchesNeeded) {
                            activity.verified = false;
                        }
                    }
                    if (activity.verified) {
                        nextAction = 2;
                    } else {
                        nextAction = 1;
                    }
                    activity.setStatus(nextAction);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // The text and hint are refreshed at most once every 300 ms. Status and
                    // streaks still update on every frame.
                    if (currentTimeMillis2 - activity.lastTextUpdateMillis > 300L) {
                        activity.lastTextUpdateMillis = currentTimeMillis2;
                        PhotoPrompt currentPrompt = session2.findPrompt(activity.promptId);
                        String displayLabel2 = activity.description;
                        if (currentPrompt != null) {
                            displayLabel2 = currentPrompt.title;
                        }
                        // The smoothed score is taken as a 0..1 fraction. For example, 0.876 is
                        // shown as 88%.
                        int percent = Math.round(smoothed.size * 100.0F);
                        if (activity.verified) {
                            // While verified, the no-match timer is cleared so the next miss
                            // period starts from zero.
                            activity.noMatchSinceMillis = 0L;
                            activity.textStatus.setText(activity.getString(R.string.foto_inspect_match, displayLabel2) + " " + percent + "%");
                            View view = activity.hintText;
                            if (view != null) {
                                view.setVisibility(8);
                            }
                        } else {
                            if (activity.noMatchSinceMillis == 0L) {
                                activity.noMatchSinceMillis = currentTimeMillis2;
                            }
                            activity.textStatus.setText(activity.getString(R.string.foto_inspect_no_match, displayLabel2) + " " + percent + "%");
                            boolean showNote = false;
                            if (currentPrompt != null) {
                                String hint = currentPrompt.hint;
                                // The hint appears only when the prompt has a non-empty hint and
                                // there has been no match for more than 4000 ms since the first
                                // unverified refresh.
                                if (!(hint == null || hint.length() == 0) && currentTimeMillis2 - activity.noMatchSinceMillis > 4000L) {
                                    showNote = true;
                                }
                            }
                            TextView view2 = activity.hintText;
                            if (view2 != null) {
                                if (showNote) {
                                    view2.setText(currentPrompt.hint);
                                }
                                // 8 is View.GONE and 0 is View.VISIBLE.
                                view2.setVisibility(!showNote ? 8 : 0);
                            }
                        }
                    }
                    activity.updateTakeAnywayButton();
                    activity.updateShutterState();
                    return;
                }
                return;
            // library lambdas (a work-tracker future listener, a loader removal) that nothing in the app builds; kept out of the compile
            /*
            case 22:
                ExecutionTracker tracker = (ExecutionTracker) this.first;
                Task2 ruleIds = (Task2) this.second;
                DatabaseHolder2 normalization = (DatabaseHolder2) this.third;
                // success starts as true and stays true if the future is interrupted or fails, so
                // listeners then see a successful state.
                Objects.requireNonNull(tracker);
                try {
                    success = (Boolean) ruleIds.future.get();
                } catch (InterruptedException unused2) {
                } catch (ExecutionException unused3) {
                }
                Object lock = tracker.lock;
                synchronized (lock) {
                    MenuItemModel profileIconName = AnrStorage.idOf(normalization.spec);
                    String iconName = profileIconName.id;
                    DatabaseHolder2 iconRes = tracker.lookup(iconName);
                    // The entry is removed only if the id still maps to this same holder instance.
                    // A newer holder registered under the same id is kept.
                    if (iconRes == normalization) {
                        tracker.remove(iconName);
                    }
                    Logger2.get().getClass();
                    // Listeners are notified while the tracker lock is still held.
                    ArrayList packages = tracker.listeners;
                    Iterator iterator2 = packages.iterator();
                    while (iterator2.hasNext()) {
                        ((SelectionListener) iterator2.next()).onStateChanged(profileIconName, success);
                    }
                }
                return;
            case 23:
                LoaderResult loaderResult = (LoaderResult) this.first;
                ErrorInfo exception2 = (ErrorInfo) this.second;
                Subscriber loader = (Subscriber) this.third;
                Objects.toString(exception2);
                ((List) loaderResult.loaders).remove(loader);
                return;
            */
            case 24:
                SidemenuSampleActivity menuActivity = (SidemenuSampleActivity) this.first;
                S3Links s3Links = (S3Links) this.second;
                OsmandApplication app = (OsmandApplication) this.third;
                try {
                    if (!menuActivity.isFinishing() && !menuActivity.isDestroyed()) {
                        String priceText = ReportFactory.formatAmount(s3Links.price);
                        String message2 = menuActivity.getString(R.string.s3_consent_text, priceText, app.currency);
                        // Only when consent was already given is the price fetched again, to check
                        // whether it has risen since.
                        if (Intrinsics.areEqual(app.getSetting("s3_consent"), "yes")) {
                            Double freshPrice = null;
                            try {
                                S3Links links = AppEventsHelper.fetchLinks(app);
                                if (links != null && links.price > 0.0d) {
                                    freshPrice = Double.valueOf(links.price);
                                }
                            } catch (Exception unused4) {
                            }
                            // The price counts as changed only if it exceeds the accepted price by
                            // more than 1e-6. For example, accepted 10.0 and fresh 10.5 shows the
                            // price-changed text, while 10.0000005 does not. A failed fetch or a
                            // non-positive price keeps the normal text.
                            if (freshPrice != null && freshPrice.doubleValue() > ReportFactory.acceptedPrice(app) + 1.0E-6d) {
                                message2 = menuActivity.getString(R.string.s3_consent_text_price_changed, ReportFactory.formatAmount(ReportFactory.acceptedPrice(app)), priceText, app.currency);
                            }
                        }
                        Intrinsics.checkNotNull(message2);
                        // The dialog cannot be cancelled, so it closes only through the yes or no
                        // answer.
                        new AlertDialog.Builder((Context) menuActivity, (int) R.style.MyAlertDialogTheme).setTitle((int) R.string.s3_consent_title).setMessage(message2).setCancelable(false).setPositiveButton((int) R.string.yes, new ConsentAnswerListener(0, app)).setNegativeButton((int) R.string.no, new ConsentAnswerListener(1, app)).create().show();
                        return;
                    }
                    // When the activity is finishing or destroyed, no dialog is shown and the
                    // showing flag is cleared so consent can be requested again.
                    ReportFactory.consentShowing = false;
                    return;
                } catch (Exception e7) {
                    ReportFactory.consentShowing = false;
                    app.logException(e7);
                    return;
                }
            case 25:
                // Uploads the queued diagnostics and drops the sent events from storage.
                JSONArray array = (JSONArray) this.first;
                OsmandApplication application = (OsmandApplication) this.second;
                String login = (String) this.third;
                try {
                    // len is the number of events in this batch. After a successful send, only
                    // that many entries are removed from the stored queue.
                    int len = array.length();
                    // The main host is tried before the backup host. The loop stops at the first
                    // host whose reply contains "ok":1.
                    Iterator hosts = Arrays.asList(new String[]{"https://" + application.primaryServerHost, "https://" + application.secondaryServerHost}).iterator();
                    while (true) {
                        if (!hosts.hasNext()) {
                            break;
                        }
                        String host = (String) hosts.next();
                        ArrayList form = new ArrayList<>();
                        form.add(new BasicNameValuePair("login", login));
                        form.add(new BasicNameValuePair("events", array.toString()));
                        String response = application.postRequest(6000, host + "/driverService2/s3Diag.php", form);
                        if (response != null && response.contains("\"ok\":1")) {
                            synchronized (AppHelpers.diagLock) {
                                JSONArray current;
                                try {
                                    // The queue is reread under the lock because events may have
                                    // been appended since the batch was taken. A missing or
                                    // unparsable value is treated as an empty queue.
                                    String lockedValue2 = application.getSetting("s3_diag");
                                    current = (lockedValue2 == null || lockedValue2.length() == 0) ? new JSONArray() : new JSONArray(lockedValue2);
                                } catch (Exception unused5) {
                                    current = new JSONArray();
                                }
                                JSONArray remaining = new JSONArray();
                                int total = current.length();
                                // Only events past the sent batch are kept. For example, with 5
                                // sent and 7 stored, indices 5 and 6 remain. This relies on the
                                // sent events still being the first len entries.
                                for (int index = len; index < total; index++) {
                                    remaining.put(current.get(index));
                                }
                                application.putSetting("s3_diag", remaining.toString());
                            }
                            break;
                        }
                    }
                    // If no host accepts the batch, the stored queue is left as it is and the same
                    // events are sent on the next flush.
                    return;
                } catch (Exception e8) {
                    application.logException(e8);
                    return;
                } finally {
                    // The in-progress flag is cleared on every exit path so a later flush is not
                    // blocked.
                    AppHelpers.flushInProgress = false;
                }
            case 26:
                runProbe();
                return;
            case 27:
                OsmandApplication app2 = ((S3FallbackManager) this.first).app;
                SidemenuSampleActivity sideActivity = (SidemenuSampleActivity) this.second;
                S3Links s3Links2 = (S3Links) this.third;
                try {
                    String string = sideActivity.getString(R.string.s3_consent_title);
                    String string2 = sideActivity.getString(R.string.s3_low_balance, ReportFactory.formatAmount(s3Links2.price), app2.currency);
                    app2.showMessage(sideActivity, string, string2);
                    return;
                } catch (Exception e9) {
                    app2.logException(e9);
                    return;
                }
            // library lambdas (a proxy entry handler, the CameraX SurfaceView surface request) that nothing in the app builds; kept out of the compile
            /*
            case 28:
                ((ProxyResolver) this.first).handleEntry((ProxyEntrySource) this.second, (Map.Entry) this.third);
                return;
            default:
                SurfaceViewPreview preview = (SurfaceViewPreview) this.first;
                PreviewRequest surfaceRequest = (PreviewRequest) this.second;
                MappedTask completer4 = (MappedTask) this.third;
                SurfaceState ensureSurface = preview.surfaceState;
                PreviewRequest previousSurfaceRequest = ensureSurface.request;
                // A pending request is cancelled before it is replaced, so at most one request is
                // held at a time.
                if (previousSurfaceRequest != null) {
                    Objects.toString(previousSurfaceRequest);
                    CameraLog.isLoggable(3, "SurfaceViewImpl");
                    ensureSurface.request.cancel();
                }
                // If the surface was detached, the flag is consumed, and the new request is
                // cancelled and completed with null instead of being stored.
                if (ensureSurface.detached) {
                    ensureSurface.detached = false;
                    surfaceRequest.cancel();
                    surfaceRequest.completion.set(null);
                    return;
                }
                ensureSurface.request = surfaceRequest;
                ensureSurface.completer = completer4;
                Size size = surfaceRequest.resolution;
                ensureSurface.resolution = size;
                // The new request has no surface yet, so surfaceProvided is reset before the
                // completion attempt.
                ensureSurface.surfaceProvided = false;
                // If the request cannot be completed right away, the holder is asked for a surface
                // of the requested resolution.
                if (!ensureSurface.tryToComplete()) {
                    CameraLog.isLoggable(3, "SurfaceViewImpl");
                    ensureSurface.preview.surfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
                    return;
                }
                return;
            */
        }
    }
}
