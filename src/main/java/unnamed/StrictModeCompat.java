/*
 * Applies permitUnsafeIntentLaunch to the builder and returns the builder that call gives back,
 * for chaining.
 */
package unnamed;

import android.os.StrictMode;

public abstract class StrictModeCompat {

    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder vmPolicyBuilder) {
        return vmPolicyBuilder.permitUnsafeIntentLaunch();
    }
}
