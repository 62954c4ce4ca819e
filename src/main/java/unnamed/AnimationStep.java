/*
 * Holds one animation step: an id, interpolator and duration fixed at construction, plus a raw
 * progress that callers set and then read back through the interpolator.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class AnimationStep {
    public final int id;
    public float progress;
    public final Interpolator interpolator;
    public final long duration;

    public AnimationStep(int id, Interpolator interpolator, long duration) {
        this.id = id;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    public float getInterpolatedProgress() {
        // A null interpolator yields the raw progress unchanged, so 0.4 comes back as 0.4.
        return interpolator != null ? interpolator.getInterpolation(progress) : progress;
    }

    public int getId() {
        return id;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
