/*
 * Declares the config option that holds an Executor under the key camerax.core.io.ioExecutor.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface IoExecutorOption extends ConfigDelegate {
    public static final ConfigOption ioExecutor = new ConfigOption("camerax.core.io.ioExecutor", Executor.class, null);
}
