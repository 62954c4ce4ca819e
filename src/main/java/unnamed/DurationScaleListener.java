/*
 * Listens for changes to the platform's animator duration scale. Each reported scale is written
 * into the monitor's shared state, replacing the previous value.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {

    public final DurationScaleMonitor monitor;

    public DurationScaleListener(DurationScaleMonitor durationScaleMonitor) {
        this.monitor = durationScaleMonitor;
    }

    @Override // android.animation.ValueAnimator.DurationScaleChangeListener
    public final void onChanged(float scale) {
        this.monitor.state.durationScale = scale;
    }
}
