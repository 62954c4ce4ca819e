/*
 * Wraps a camera2 OutputConfiguration in a version-specific OutputConfigImpl and compares wrappers
 * through it. The surface constructor picks the implementation from the SDK level; the other
 * constructor stores one supplied by the caller.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

/**
 * The compat layer class to wrap the different output configurations.
 */
public final class OutputConfigWrapper {

    public final OutputConfigImpl configuration;

    public OutputConfigWrapper(int surfaceGroupId, Surface surface) {
        // SDK 33 and above passes the OutputConfiguration straight to OutputConfigImpl33; SDK 28
        // to 32 and older versions first wrap it in OutputConfigWrapper28 or
        // OutputConfigWrapperBase.
        if (Build.VERSION.SDK_INT >= 33) {
            this.configuration = new OutputConfigImpl33(
                    new OutputConfiguration(surfaceGroupId, surface));
        } else if (Build.VERSION.SDK_INT >= 28) {
            this.configuration = new OutputConfigImpl28(
                    new OutputConfigWrapper28(new OutputConfiguration(surfaceGroupId, surface)));
        } else {
            this.configuration = new OutputConfigImpl(
                    new OutputConfigWrapperBase(new OutputConfiguration(surfaceGroupId, surface)));
        }
    }

    public OutputConfigWrapper(OutputConfigImpl configuration) {
        this.configuration = configuration;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof OutputConfigWrapper)) {
            return false;
        }

        OutputConfigWrapper otherConfiguration = (OutputConfigWrapper) other;
        return this.configuration.equals(otherConfiguration.configuration);
    }

    @Override
    public final int hashCode() {
        // Hashes the configuration's configObject rather than the configuration itself.
        return this.configuration.configObject.hashCode();
    }
}
