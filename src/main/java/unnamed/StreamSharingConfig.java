/*
 * Configuration wrapper that exposes a given bundle as the config for the three config interfaces
 * it implements. It also declares the stream-sharing capture-types option, whose values are Lists.
 */
package unnamed;

import java.util.List;

public final class StreamSharingConfig implements ConfigSource, ImageConfigSource, TargetConfigSource {
    public static final ConfigOption CAPTURE_TYPES = new ConfigOption(
            "camerax.core.streamSharing.captureTypes", List.class, null);
    public final ConfigBundle config;

    public StreamSharingConfig(ConfigBundle config) {
        this.config = config;
    }

    @Override
    public final ConfigView getConfig() {
        return this.config;
    }
}
