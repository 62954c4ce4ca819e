/*
 * Static pass-throughs to Animator: one reads the total duration, the other seeks to a play time.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

public abstract class AnimatorCompat {

    public static long getTotalDuration(Animator property) {
        return property.getTotalDuration();
    }

    /**
     * Throws ClassCastException unless the animator is an AnimatorSet.
     */
    public static void setCurrentPlayTime2(Animator property, long fraction) {
        ((AnimatorSet) property).setCurrentPlayTime(fraction);
    }
}
