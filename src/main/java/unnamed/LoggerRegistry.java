/*
 * Provides a logger named after this class and a statically shared concurrent map of instances.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public abstract class LoggerRegistry {
    public static final Logger LOG = Logger.getLogger(LoggerRegistry.class.getName());
    public static final ConcurrentHashMap instances = new ConcurrentHashMap<>();
}
