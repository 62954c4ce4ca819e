package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Trace;
import android.view.View;

import com.google.android.material.button.MaterialButton;
// library material side sheet import that nothing in the app builds; kept out of the compile
/*
import com.google.android.material.sidesheet.SideSheetBehavior;
*/
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.maplibre.android.maps.MapView;
import org.maplibre.android.snapshotter.MapSnapshotter;

import ru.ok.tracer.lite.crash.report.TracerCrashReportLite;

import telsanix.activity.SeeOrderOnMap;
import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.ordermenu.InfoOrderActivityOSM;

/**
 * Runs one of 29 actions on target, chosen by type. Target must be the class that branch casts to,
 * or run throws ClassCastException.
 */
public final class TaskDispatcher2 implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        // Any type outside 0..28 falls to default, so its target must be a
        // ViewOrderDialogActivity.
        switch (this.type) {
            // library cases (profile trace, typefaces, crash reports, side sheets, worker queues) that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                Rebuilder.rebuild((Rebuilder) this.target);
                return;
            }
            case 1: {
                ResultDelivery resultDelivery = (ResultDelivery) this.target;
                resultDelivery.sink.deliver(Payloads.encode(resultDelivery.data));
                return;
            }
            case 2: {
                TrimState trimState = (TrimState) this.target;
                Condition condition = trimState.trimmed;
                LogCategory logCategory = LogCategory.CACHE;
                ReentrantLock lock = trimState.lock;
                lock.lock();
                try {
                    // The trimming flag is cleared under the lock before the scan starts, not
                    // after it ends.
                    trimState.trimming = false;
                } finally {
                    lock.unlock();
                }
                try {
                    Logs.logger.write(logCategory, "u81", "trim started");
                    // Files leave the queue in FileTimestamp's ordering, so that class decides
                    // which files are deleted first.
                    PriorityQueue priorityQueue = new PriorityQueue();
                    File[] fileArray = trimState.cacheDir.listFiles(CoroutineUtils2.fileFilter);
                    long totalSize = 0L;
                    long fileCount = 0L;
                    if (fileArray != null) {
                        for (int index = 0; index < fileArray.length; index++) {
                            File file = fileArray[index];
                            Preconditions2.checkNotNullExpressionValue(file, "file");
                            FileTimestamp fileTimestamp = new FileTimestamp(file);
                            priorityQueue.add(fileTimestamp);
                            Logs.logger.write(logCategory, "u81", "  trim considering time="
                                    + fileTimestamp.lastModified + " name=" + file.getName());
                            totalSize += file.length();
                            ++fileCount;
                        }
                    }
                    // Remove files in queue order until the cache holds at most 1 MiB and 1024 files.
                    while (totalSize > 0x100000L || fileCount > 1024) {
                        File file = ((FileTimestamp) priorityQueue.remove()).file;
                        Logs.logger.write(logCategory, "u81", "  trim removing " + file.getName());
                        totalSize -= file.length();
                        --fileCount;
                        file.delete();
                    }
                } finally {
                    // Waiters on trimmed are signalled in finally, so they wake even if listing or
                    // deleting throws.
                    lock.lock();
                    try {
                        condition.signalAll();
                    } finally {
                        lock.unlock();
                    }
                }
                return;
            }
            case 3: {
                EmojiFontLoader emojiFontLoader = (EmojiFontLoader) this.target;
                synchronized (emojiFontLoader.lock) {
                    // With no callback there is nobody to notify, so no fetch is attempted.
                    if (emojiFontLoader.callback == null) {
                        return;
                    }
                }
                Throwable throwable;
                try {
                    FontResult fontResult = emojiFontLoader.fetch();
                    int statusCode = fontResult.statusCode;
                    if (statusCode == 2) {
                        synchronized (emojiFontLoader.lock) {
                        }
                    }
                    // Any non-zero status becomes an exception, which the catch below passes to
                    // onFailed.
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }
                    SocketWrapper socketWrapper;
                    // Each Trace section is closed in a finally block, so begin and end calls stay
                    // balanced when building or parsing throws.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    try {
                        Context context = emojiFontLoader.context;
                        emojiFontLoader.holder.getClass();
                        FontResult[] fontResultArray = new FontResult[]{fontResult};
                        Typeface typeface = TypefaceBuilder.DEFAULT.build(context, fontResultArray, 0);
                        MappedByteBuffer mappedByteBuffer = AppHelpers.mapUriToBuffer(emojiFontLoader.context, fontResult.uri);
                        if (mappedByteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        try {
                            EmojiMetadata emojiMetadata = CoroutineUtils.parse(mappedByteBuffer);
                            socketWrapper = new SocketWrapper(typeface, emojiMetadata);
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read and invoked under the lock. reset runs after both
                    // success and failure.
                    synchronized (emojiFontLoader.lock) {
                        LoaderCallback loaderCallback = emojiFontLoader.callback;
                        if (loaderCallback != null) {
                            loaderCallback.onLoaded(socketWrapper);
                        }
                    }
                    emojiFontLoader.reset();
                    return;
                } catch (Throwable caught) {
                    throwable = caught;
                }
                synchronized (emojiFontLoader.lock) {
                    LoaderCallback loaderCallback = emojiFontLoader.callback;
                    if (loaderCallback != null) {
                        loaderCallback.onFailed(throwable);
                    }
                }
                emojiFontLoader.reset();
                return;
            }
            case 4: {
                OrderCard orderCard = (OrderCard) this.target;
                orderCard.stateHolder.saver.saveState(orderCard.savedState);
                orderCard.savedState = null;
                return;
            }
            case 5: {
                Iterator iterator = ((FragmentManagerCompat) this.target).fragments.iterator();
                // An empty fragment collection returns normally. Any remaining fragment makes this
                // branch throw.
                if (!iterator.hasNext()) return;
                throw ExceptionUtil.createException(iterator);
            }
            case 6: {
                this.flushPending();
                return;
            }
            */
            case 7: {
                InfoOrderActivityOSM infoOrderActivityOSM = (InfoOrderActivityOSM) this.target;
                // Caps the zoom at 18. A zoom at or below 18 is left unchanged.
                if (infoOrderActivityOSM.mapView.getZoom() <= 18.0) return;
                infoOrderActivityOSM.mapView.setZoom(18.0);
                return;
            }
            // library cases (coroutine jobs, MapLibre snapshots and views, text fields, buttons, flushers) and the S3 worker's start that nothing in the app builds; kept out of the compile
            /*
            case 8: {
                ParentJob parentJob = (ParentJob) this.target;
                // A null target is allowed and does nothing.
                if (parentJob == null) return;
                parentJob.cancel(null);
                return;
            }
            case 9: {
                ((MapSnapshotter) this.target).getClass();
                return;
            }
            case 10: {
                MapView mapView = (MapView) this.target;
                // The static read is kept before posting.
                int ignored = MapView.t;
                mapView.post(new org.maplibre.android.maps.h(mapView));
                return;
            }
            case 11: {
                MaterialButton.a((MaterialButton) this.target);
                return;
            }
            case 12: {
                ((ProxyResolver) this.target).setActive(true);
                return;
            }
            case 13: {
                ((Refresher) this.target).refresh();
                return;
            }
            case 14: {
                LifecycleTracker lifecycleTracker = (LifecycleTracker) this.target;
                EventBus2 eventBus = lifecycleTracker.bus;
                // ON_PAUSE is sent only when nothing is resumed. ON_STOP follows only if paused
                // and nothing is started, and stopped is set after it is dispatched.
                if (lifecycleTracker.resumeCount == 0) {
                    lifecycleTracker.paused = true;
                    eventBus.dispatch(Event.ON_PAUSE);
                }
                if (lifecycleTracker.startCount != 0 || !lifecycleTracker.paused) return;
                eventBus.dispatch(Event.ON_STOP);
                lifecycleTracker.stopped = true;
                return;
            }
            case 15: {
                this.runWorkerLoop();
                return;
            }
            case 16: {
                ((Flusher) this.target).flush();
                return;
            }
            */
            case 17: {
                SeeOrderOnMap seeOrderOnMap = (SeeOrderOnMap) this.target;
                if (seeOrderOnMap.mapView.getZoom() <= 18.0) return;
                seeOrderOnMap.mapView.setZoom(18.0);
                return;
            }
            // library cases (persisted queues, tags, maps, Facebook view tracking) that nothing in the app builds; kept out of the compile
            /*
            case 18: {
                this.persistQueue();
                return;
            }
            case 19: {
                SideSheetScroll sideSheetScroll = (SideSheetScroll) this.target;
                sideSheetScroll.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetScroll.behavior;
                ScrollTracker scrollTracker = sideSheetBehavior.i;
                if (scrollTracker != null && scrollTracker.isTracking()) {
                    sideSheetScroll.scrollTo(sideSheetScroll.target);
                    return;
                }
                if (sideSheetBehavior.h != 2) return;
                sideSheetBehavior.x(sideSheetScroll.target);
                return;
            }
            case 20: {
                SnapshotWriter snapshotWriter = (SnapshotWriter) this.target;
                try {
                    // The map is copied before writing, so the loop iterates the copy.
                    Object object = ((AtomicReference) ((LazyValue) snapshotWriter.lazyMap).getValue()).get();
                    Preconditions2.checkNotNullExpressionValue(object, "map.get()");
                    Map map = JsonElements.copyOf((Map) object);
                    File file = (File) ((Action) ((ValueProducer) snapshotWriter.fileProvider)).invoke();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);
                    try {
                        DataOutputStream dout = dataOutputStream;
                        // Format: version, entry count, then key, type tag and value per entry.
                        dout.writeInt(1);
                        dout.writeInt(map.size());
                        // Each entry holds its key, then an int tag (1 String, 2 Boolean, 3
                        // Integer, 4 Long, 5 Float, 6 Double), then the value.
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            dout.writeUTF((String) entry.getKey());
                            Object value = entry.getValue();
                            if (value instanceof Boolean) {
                                dout.writeInt(2);
                                dout.writeBoolean(((Boolean) value).booleanValue());
                                continue;
                            }
                            if (value instanceof Integer) {
                                dout.writeInt(3);
                                dout.writeInt(((Number) value).intValue());
                                continue;
                            }
                            if (value instanceof Long) {
                                dout.writeInt(4);
                                dout.writeLong(((Number) value).longValue());
                                continue;
                            }
                            if (value instanceof Float) {
                                dout.writeInt(5);
                                dout.writeFloat(((Number) value).floatValue());
                                continue;
                            }
                            if (value instanceof Double) {
                                dout.writeInt(6);
                                dout.writeDouble(((Number) value).doubleValue());
                                continue;
                            }
                            if (value instanceof String) {
                                dout.writeInt(1);
                                dout.writeUTF((String) value);
                                continue;
                            }
                            // An unsupported value type throws, which ends the whole snapshot
                            // write. The outer catch discards it.
                            throw new IllegalArgumentException("Write unknown type of value " + value);
                        }
                    } catch (Throwable throwable) {
                        // The stream is closed with the failure attached, then the failure is
                        // rethrown.
                        CloseUtils.closeFinally(dataOutputStream, throwable);
                        throw throwable;
                    }
                    dataOutputStream.close();
                } catch (Exception exception) {
                    // Snapshot writing is best-effort.
                }
                return;
            }
            case 21: {
                AbstractMap listeners = (ListenerMap) ((ProxyResolver) this.target).listeners;
                // A null listener map is tolerated. Otherwise every entry is released.
                if (listeners == null) return;
                for (ListenerEntry listenerEntry : (Collection<ListenerEntry>) listeners.values()) {
                    listenerEntry.release();
                }
                return;
            }
            case 22: {
                ((MappedTask) this.target).execute();
                return;
            }
            case 23: {
                this.persistTags();
                return;
            }
            case 24: {
                ((TextInputLayout) this.target).e.requestLayout();
                return;
            }
            case 25: {
                CrashReporter crashReporter = (CrashReporter) this.target;
                // Skips the flush when CrashLogger disables this class. Failures are reported
                // rather than propagated.
                if (CrashLogger.isDisabled(CrashReporter.class)) return;
                try {
                    crashReporter.flush();
                    return;
                } catch (Throwable throwable) {
                    CrashLogger.report(CrashReporter.class, throwable);
                    return;
                }
            }
            case 26: {
                TracerCrashReportLite.a((TracerCrashReportLite) this.target);
                return;
            }
            case 27: {
                this.flushMarkedMap();
                return;
            }
            case 28: {
                ViewTracker viewTracker = (ViewTracker) this.target;
                if (CrashLogger.isDisabled(ViewTracker.class)) return;
                try {
                    // The referenced activity may be gone, so both it and its root view are
                    // null-checked before collecting.
                    Reference reference = viewTracker.ref;
                    View rootView = RootViews.findRootView((Activity) reference.get());
                    Activity activity = (Activity) reference.get();
                    if (rootView != null && activity != null) {
                        ArrayList views = ViewCollector.collectViews(rootView);
                        int size = views.size();
                        int index = 0;
                        while (index < size) {
                            Object item = views.get(index);
                            ++index;
                            View view = (View) item;
                            if (ViewExclusions.isExcluded(view)) continue;
                            String description = ViewCollector.getDescription(view);
                            // Only descriptions of 1 to 300 characters are recorded.
                            if (description.length() > 0 && description.length() <= 300) {
                                HashSet registered = EventRegistry.registered;
                                String localClassName = activity.getLocalClassName();
                                Preconditions2.checkNotNullExpressionValue(localClassName, "activity.localClassName");
                                Logger2.record(view, rootView, localClassName);
                            }
                        }
                    }
                } catch (Exception exception) {
                } catch (Throwable throwable) {
                    CrashLogger.report(ViewTracker.class, throwable);
                }
                return;
            }
            */
            default: {
                ViewOrderDialogActivity viewOrderDialogActivity = (ViewOrderDialogActivity) this.target;
                if (viewOrderDialogActivity.mapView.getZoom() <= 18.0) return;
                viewOrderDialogActivity.mapView.setZoom(18.0);
                return;
            }
        }
    }

    // the S3 line fallback's worker loop (S3Transport holds no session format: its batches, push and inbox poll are in no file of the tree, and nothing starts it) and library persistence helpers; kept out of the compile
    /*
    // Pushes due batches, polls the inbox and sleeps until the next deadline; always closes the transport on exit.
    private final void runWorkerLoop() {
        // The target must be an S3Transport.
        S3Transport s3Transport = (S3Transport) this.target;
        try {
            while (!s3Transport.closed) {
                long now = System.currentTimeMillis();
                boolean shouldPush;
                PendingBatch pendingBatch;
                // The batch is built under the lock. pushBatch and pollInbox run outside it, so
                // other threads can take the lock while they run.
                synchronized (s3Transport.lock) {
                    if (s3Transport.closed) {
                        break;
                    }
                    boolean hasOutbox = !s3Transport.outbox.isEmpty();
                    long pendingSince = s3Transport.pendingSince;
                    // A push is due 300 ms after pendingSince was set, or 5 s after the last put
                    // while the outbox holds entries. A pendingSince of 0 means nothing is
                    // pending.
                    boolean pendingDue = pendingSince != 0L && now - pendingSince >= 300L;
                    boolean outboxDue = hasOutbox && now - s3Transport.lastPutTime >= 5000L;
                    if (!pendingDue && !outboxDue) {
                        pendingBatch = null;
                        shouldPush = false;
                    } else {
                        shouldPush = true;
                        long seconds = now / 1000;
                        String sessionId = s3Transport.sessionId;
                        long lastReceivedSeq = s3Transport.lastReceivedSeq;
                        ValuePair firstEntry = (ValuePair) ListSorter.firstOrNull(s3Transport.outbox);
                        // With an empty outbox, the batch starts at nextSeq.
                        long firstSeq = firstEntry != null ? ((Number) firstEntry.first).longValue() : s3Transport.nextSeq;
                        ArrayDeque outbox = s3Transport.outbox;
                        ArrayList payloads = new ArrayList<>(CollectionUtils2.sizeOrDefault(outbox, 10));
                        for (ValuePair entry : (ArrayDeque<ValuePair>) outbox) {
                            payloads.add((String) entry.second);
                        }
                        int batchSize = s3Transport.batchSize;
                        double sampleRate = s3Transport.sampleRate;
                        pendingBatch = new PendingBatch(1, seconds, sessionId, lastReceivedSeq, firstSeq, payloads, batchSize, sampleRate);
                    }
                }
                if (shouldPush) {
                    Preconditions2.checkNotNull(pendingBatch);
                    s3Transport.pushBatch(pendingBatch);
                }
                // closed is checked again after each step, so a close during a push or poll stops
                // the loop before the next step.
                if (s3Transport.closed) {
                    break;
                }
                if (System.currentTimeMillis() >= s3Transport.nextPollTime) {
                    s3Transport.pollInbox();
                }
                if (s3Transport.closed) {
                    break;
                }
                synchronized (s3Transport.lock) {
                    if (s3Transport.closed) {
                        break;
                    }
                    long current = System.currentTimeMillis();
                    // Sleeps until the earliest of the next poll, the pending deadline and the
                    // outbox deadline. For example, a poll due in 2000 ms and pendingSince set 100
                    // ms ago give a 200 ms wait.
                    long timeout = s3Transport.nextPollTime - current;
                    long pendingSince = s3Transport.pendingSince;
                    if (pendingSince != 0L) {
                        timeout = Math.min(timeout, pendingSince + 300L - current);
                    }
                    if (!s3Transport.outbox.isEmpty()) {
                        timeout = Math.min(timeout, s3Transport.lastPutTime + 5000L - current);
                    }
                    Object lock = s3Transport.lock;
                    // Object.wait(0) would block until notified, so a deadline already passed
                    // becomes a 200 ms wait.
                    if (timeout <= 0L) {
                        timeout = 200L;
                    }
                    lock.wait(timeout);
                }
            }
        } catch (InterruptedException interruptedException) {
        } catch (Exception exception) {
            s3Transport.log.invoke("worker died: " + exception);
        } finally {
            s3Transport.close();
        }
    }

    private final void persistQueue() {
        PrefsQueue prefsQueue = (PrefsQueue) this.target;
        // Holding the queue's monitor keeps the saved text consistent with one queue state.
        synchronized ((ArrayDeque) prefsQueue.queue) {
            SharedPreferences.Editor editor = ((SharedPreferences) prefsQueue.prefs).edit();
            String key = (String) prefsQueue.key;
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : (ArrayDeque<String>) prefsQueue.queue) {
                // Every item, including the last, is followed by the separator. For example, "a"
                // and "b" with "," give "a,b,".
                stringBuilder.append(item);
                stringBuilder.append((String) prefsQueue.separator);
            }
            // commit writes synchronously on the calling thread.
            editor.putString(key, stringBuilder.toString()).commit();
            return;
        }
    }

    private final void persistTags() {
        TagHolder tagHolder = (TagHolder) this.target;
        // State 2 is set before any file work, so it is set even when writing fails.
        tagHolder.setState(2);
        try {
            Context context = tagHolder.context;
            Preconditions2.checkNotNullParameter(context, "context");
            String processName = ProcessNames.getProcessName(context);
            String dirName;
            // The main process uses "tracer". Another process such as "app:remote" uses
            // "tracer-app-remote", because ':' becomes '-' before Uri.encode.
            if (processName.equals(context.getPackageName())) {
                dirName = "tracer";
            } else {
                String sanitized = processName.replace(':', '-');
                Preconditions2.checkNotNullExpressionValue(sanitized, "replace(...)");
                dirName = "tracer-" + Uri.encode(sanitized);
            }
            File dir = new File(context.getCacheDir(), dirName);
            Ranges.ensureDirectory(dir);
            File tagsFile = FilePathUtils.resolveChild(dir, "tags");
            List tags;
            // Tags are copied under their lock, and the copy is written outside it.
            synchronized (tagHolder.tags) {
                tags = ListSorter.snapshot(tagHolder.tags);
            }
            ColorMath.writeLines(tagsFile, tags);
            return;
        } catch (Exception exception) {
            // Tag persistence is best-effort.
        }
    }

    private final void flushPending() {
        FlushState flushState = (FlushState) this.target;
        // Clears pending and hands over at most one queued task, all under the monitor.
        synchronized (flushState.monitor) {
            flushState.pending = null;
            PendingTask queued = flushState.queued;
            if (queued == null) return;
            flushState.queued = null;
            flushState.submit(queued);
        }
    }

    private final void flushMarkedMap() {
        KeysWriteState keysWriteState = (KeysWriteState) this.target;
        ((AtomicReference) keysWriteState.holder).set(null);
        Map map = null;
        synchronized (keysWriteState) {
            // Writes happen only when the mark is set. The mark is cleared in the same locked step
            // as the copy.
            if (((AtomicMarkableReference) keysWriteState.state).isMarked()) {
                MapHolder mapHolder = (MapHolder) ((AtomicMarkableReference) keysWriteState.state).getReference();
                synchronized (mapHolder) {
                    // The entries are copied under the holder's lock into an unmodifiable map, so
                    // the write below sees a fixed snapshot.
                    map = Collections.unmodifiableMap(new HashMap<>(mapHolder.entries));
                }
                AtomicMarkableReference stateReference = (AtomicMarkableReference) keysWriteState.state;
                stateReference.set((MapHolder) stateReference.getReference(), false);
            }
        }
        // The write runs outside both locks.
        if (map == null) return;
        CrashlyticsFiles files = (CrashlyticsFiles) keysWriteState.files;
        ((MetadataWriter) files.writer).write((String) files.name, map, keysWriteState.flag);
    }
    */

    /**
     * Always builds type 9, and debugName is not stored.
     */
    public TaskDispatcher2(MapSnapshotter mapSnapshotter, String debugName) {
        this.type = 9;
        this.target = mapSnapshotter;
    }

    public TaskDispatcher2(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
