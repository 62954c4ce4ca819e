/*
 * Records when an ad unit's exposure starts or stops. execute takes the exposure tracker from the
 * context and calls begin or end with the unit id and the timestamp the task carries, depending on
 * the action code.
 */
package unnamed;

/**
 * Begins or ends the exposure of an ad unit, depending on the action.
 */
public final class AdExposureTask extends MeasurementTask {
    public final String adUnitId;
    public final MeasurementContext context;
    public final int action;

    public AdExposureTask(MeasurementContext context, String adUnitId, int i) {
        super(context, true);
        this.action = i;
        this.adUnitId = adUnitId;
        this.context = context;
    }

    @Override
    public final void execute() {
        // Only action 0 begins exposure; every other value, such as 1, ends it.
        switch (this.action) {
            case 0 :
                AdExposureTracker tracker = this.context.adExposureTracker;
                ColorMath.checkNotNull(tracker);
                tracker.beginAdUnitExposure(this.adUnitId, timestamp);
                return;
            default :
                AdExposureTracker tracker2 = this.context.adExposureTracker;
                ColorMath.checkNotNull(tracker2);
                tracker2.endAdUnitExposure(this.adUnitId, timestamp);
                return;
        }
    }
}
