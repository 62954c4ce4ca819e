/*
 * Builds one shared DialogBuilder default with position 4 and data weakly referencing
 * DialogBuilder.LOG.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class ConfigHolder2 {
    public static final DialogBuilder DEFAULT_CONFIG;

    static {
        DialogBuilder config = new DialogBuilder(0, (byte) 0);
        config.position = 4;
        config.data = new WeakReference<>(DialogBuilder.LOG);
        DEFAULT_CONFIG = config;
    }

}
