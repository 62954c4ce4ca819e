/*
 * Acts in one of several roles depending on what its single delegate holds: a session tracker over
 * a ServiceAdapter, a continuation that retries or rewrites failed app set ID tasks, a provider of
 * AppSetIdHelper objects, a writer of nested message fields on a CodedOutput, or a forwarder of
 * events and success callbacks. Each method casts delegate to the one type it needs, so calling it
 * on an instance built for another role throws ClassCastException. The session methods share state
 * through the host's prefs: checkSessionTimeout and updateSession set pendingSessionStart, and
 * startSession clears it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

public final class AnalyticsSessionManager implements Callback2, TaskContinuation, Provider, SuccessCallback {
    public AnalyticsSessionManager(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds a chain of memoized providers over one shared ClientHolder, each stage taking earlier
     * ones. The third stage is an instance of this class wrapping the holder, so its get()
     * supplies the AppSetIdHelper. The last stage becomes this object's delegate.
     */
    public AnalyticsSessionManager(ThreadOrder mg) {
        ClientHolder holder = new ClientHolder(mg);
        Provider first = Memo.of(new ProviderImpl(6, holder));
        Provider second = Memo.of(new ProviderCombo(holder, 20, first));
        Provider third = Memo.of(new AnalyticsSessionManager(holder));
        Provider fourth = Memo.of(new ProviderPair(second, third, holder, 4));
        this.delegate = Memo.of(new ProviderImpl(3, fourth));
    }

    public AnalyticsSessionManager(CodedOutput output) {
        Charset charset = CharsetHolder.charset;
        this.delegate = output;
        output.writer = this;
    }

    /**
     * A null, empty or multi-character annotation maps to CharKind.UNINITIALIZED, and only a
     * single character is classified: "x" goes through CharKinds.of('x') while "xy" does not.
     */
    public static AnalyticsSessionManager fromString(final String annotation) {
        CharKind ck;
        if (TextUtils.isEmpty(annotation) || annotation.length() > 1) {
            ck = CharKind.UNINITIALIZED;
        } else {
            ck = CharKinds.of(annotation.charAt(0));
        }
        return new AnalyticsSessionManager(ck);
    }

    @Override
    public Object get() {
        Context context = ((ThreadOrder)((ClientHolder)this.delegate).value).context;
        return new AppSetIdHelper(context);
    }

    @Override
    public void onResult(Event2 p0) {
        ((EventSink) delegate).dispatch(p0);
    }

    /**
     * Checks for a timeout against the current wall-clock time. When one has passed, a new session
     * is marked pending and is started at once only if this process is in the foreground;
     * otherwise the flag waits for the next updateSession.
     */
    public void checkSessionTimeout() {
        ((ServiceAdapter)this.delegate).ensureStarted();
        ServiceHost host = ((ServiceHost)((ServiceAdapter)this.delegate).host);

        ServiceHost.checkPrefs(host.prefs);
        host.clock.getClass();
        if (host.prefs.isSessionTimedOut(System.currentTimeMillis())) {
            ServiceHost.checkPrefs(host.prefs);
            host.prefs.pendingSessionStart.set(true);
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                ServiceHost.checkLogger(host.logger);
                host.logger.channel.log("Detected application was in foreground");
                host.clock.getClass();
                this.startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * n is passed straight to startSession, so it must use the same millisecond scale that
     * checkSessionTimeout reads from System.currentTimeMillis. lastActivity is written only after
     * the timeout check, so that check sees prefs as they stood before this activity.
     */
    public void updateSession(long n) {
        ((ServiceAdapter)this.delegate).ensureStarted();
        ((ServiceAdapter)this.delegate).ensureNotMain();
        ServiceHost host = ((ServiceHost)((ServiceAdapter)this.delegate).host);
        ServiceHost.checkPrefs(host.prefs);
        if (host.prefs.isSessionTimedOut(n)) {
            ServiceHost.checkPrefs(host.prefs);
            host.prefs.pendingSessionStart.set(true);
            host.sessions().reset();
        }
        ServiceHost.checkPrefs(host.prefs);
        host.prefs.lastActivity.set(n);
        if (host.prefs.pendingSessionStart.get()) {
            this.startSession(n);
        }
    }

    @Override
    public Object then(Task p0) {
        FirmRowBinder firmRowBinder = (FirmRowBinder) this.delegate;
        // Only failed, non-cancelled tasks are examined; successes, cancellations and
        // non-ApiException failures return the task unchanged.
        if (!p0.isSuccessful() && !((TaskImpl) p0).cancelled) {
            Exception nonNull = p0.getException();
            if (nonNull instanceof ApiException) {
                int status = ((ApiException) nonNull).status.statusCode;
                // For these codes the lookup is retried on the client's executor and the returned
                // task becomes the retry's task. 43000 and 15 become plain exceptions with a
                // message, and any other code keeps the original failure.
                if (status == 43001 || status == 43002 || status == 43003 || status == 17) {
                    AppSetIdClient client = (AppSetIdClient) firmRowBinder.client;
                    client.getClass();
                    ErrorHandler taskCompletionSource = new ErrorHandler();
                    ((ExecutorService) client.executor).execute(new ActionRunnable(11, client, taskCompletionSource, false));
                    p0 = taskCompletionSource.task;
                } else if (status == 43000) {
                    return TaskResults.forException(new Exception(
                        "Failed to get app set ID due to an internal error. Please try again later."));
                } else if (status == 15) {
                    return TaskResults.forException(new Exception(
                        "The operation to get app set ID timed out. Please try again later."));
                }
            }
        }
        return p0;
    }

    public void startSession(long n) {
        Bundle bundle;
        long l;
        ((ServiceAdapter)this.delegate).ensureStarted();
        ServiceHost host = ((ServiceHost)((ServiceAdapter)this.delegate).host);
        if (!host.isActive()) {
            return;
        }
        ServiceHost.checkPrefs(host.prefs);
        host.prefs.lastActivity.set(n);
        host.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ServiceHost.checkLogger(host.logger);
        host.logger.channel.logValue(elapsedRealtime, "Session started, time");
        // The session id is n divided by 1000 and truncated, so n = 12_345 gives 12. That id is
        // set as "_sid", saved in prefs and sent in the "_s" event.
        long l2 = n / 1000L;
        ServiceHost.checkEvents(host.eventManager);
        host.eventManager.setProperty("auto", n, Long.valueOf(l2), "_sid");
        ServiceHost.checkPrefs(host.prefs);
        host.prefs.sessionId.set(l2);
        host.prefs.pendingSessionStart.set(false);
        Bundle element = new Bundle();
        element.putLong("_sid", l2);
        ServiceHost.checkEvents(host.eventManager);
        host.eventManager.logEvent(n, element, "auto", "_s");
        String string = host.prefs.ffr.get();
        if (!TextUtils.isEmpty(string)) {
            bundle = new Bundle();
            bundle.putString("_ffr", string);
            l = n;
            ServiceHost.checkEvents(host.eventManager);
            host.eventManager.logEvent(l, bundle, "auto", "_ssr");
        }
    }

    /**
     * Writes a length-delimited field: the tag packs the field number with wire type 2, so field 5
     * gives (5 << 3) | 2 = 42. The serialized size follows, then the body through the writer
     * linked in the CodedOutput constructor.
     */
    public void writeMessageField(int n, Object object, Schema schema) throws WriteException {
        SerializableMessage autoUpdateValue = (SerializableMessage)object;
        CodedOutput codedOutput = (CodedOutput)this.delegate;
        codedOutput.writeVarint32(n << 3 | 2);
        codedOutput.writeVarint32(autoUpdateValue.getSerializedSize(schema));
        schema.writeTo(autoUpdateValue, codedOutput.writer);
    }

    /**
     * Frames the body with wire-type 3 and wire-type 4 tags for the same field number instead of a
     * length prefix.
     */
    public void writeGroupField(int n, Object object, Schema schema) throws WriteException {
        SerializableMessage autoUpdateValue = (SerializableMessage)object;
        CodedOutput codedOutput = (CodedOutput)this.delegate;
        codedOutput.writeTag(n, 3);
        schema.writeTo(autoUpdateValue, codedOutput.writer);
        codedOutput.writeTag(n, 4);
    }

    public final Object delegate;

    @Override
    public void onSuccess(Object obj) {
        // The success value is ignored; the only effect is completing the task of the ErrorHandler
        // held in the ClientHolder.
        Void p0 = (Void)obj;
        ((ErrorHandler)((ClientHolder)this.delegate).value).task.complete();
    }
}
