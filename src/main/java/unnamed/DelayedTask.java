/*
 * Runs one of three deferred jobs, chosen by kind, against the target object given at
 * construction. Kind 0 closes out a session timer and stamps the app state with the current
 * elapsed time. Kind 1 starts an upload through an upload controller. Any other kind sends the
 * next queued trigger notification to an app. The target must be of the type its kind expects, or
 * the cast in onRun throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.os.SystemClock;

public final class DelayedTask extends ScheduledAction {
    public final int kind;
    public final Object target;

    public DelayedTask(Object target, ActionScheduler scheduler, int kind) {
        super(scheduler);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRun() {
        switch (this.kind) {
            case 0: {
                SessionTimer timer = (SessionTimer) this.target;
                HostComponent owner = (HostComponent) timer.owner;
                owner.checkWorkerThread();
                ServiceHost host = (ServiceHost) owner.host;
                // The getClass call only forces a null check on the clock; its result is
                // discarded.
                host.clock.getClass();
                // Elapsed time is taken from the monotonic clock, so wall-clock changes do not
                // affect it.
                timer.recordElapsed(SystemClock.elapsedRealtime(), false, false);
                AppStateTracker appState = host.appState;
                // The app state must pass this readiness check before its time is recorded.
                ServiceHost.requireStateReady(appState);
                host.clock.getClass();
                appState.recordTime(SystemClock.elapsedRealtime());
                return;
            }
            case 1: {
                UploadController controller = (UploadController) this.target;
                controller.verifyInitialized();
                MeasurementLogger logger = ((ServiceHost) controller.host).logger;
                ServiceHost.requireLoggerReady(logger);
                logger.verbose.log("Starting upload from DelayedRunnable");
                controller.uploader.startUpload();
                return;
            }
            default: {
                MeasurementService service = (MeasurementService) this.target;
                service.scheduler().checkWorkerThread();
                // A null package, as from an empty queue, skips the notification.
                String packageName = (String) service.pendingTriggerPackages.pollFirst();
                if (packageName != null) {
                    service.clock().getClass();
                    // The send time is stored before the intent goes out.
                    service.lastTriggerNotificationTime = SystemClock.elapsedRealtime();
                    service.logger().verbose.logValue(packageName, "Sending trigger URI notification to app");
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intent.setPackage(packageName);
                    MeasurementService.notifyApp(service.appHost.context, intent);
                }
                // This runs whether or not a notification was sent, so trigger processing
                // continues even when nothing was pending.
                service.continueTriggers();
                return;
            }
        }
    }
}
