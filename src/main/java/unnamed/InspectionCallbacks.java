package unnamed;

/**
 * What a flash check reports to: the photo screen, the once-only flag shared with its timeout
 * (ProbeTask kind 20) and the capture to run afterwards (PhotoInspectRunnable).
 */
public final class InspectionCallbacks {
    public final Object activity;
    public final Object frontCamera;
    public final Object probeTask;
    public final Object inspectRunnable;

    public InspectionCallbacks(Object activity, Object frontCamera, Object probeTask, Object inspectRunnable) {
        this.activity = activity;
        this.frontCamera = frontCamera;
        this.probeTask = probeTask;
        this.inspectRunnable = inspectRunnable;
    }
}
