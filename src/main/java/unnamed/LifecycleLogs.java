/*
 * Holds one static SLF4J Logger, created once at class load by Checks2.b under the Ktor
 * request-lifecycle plugin name.
 */
package unnamed;

import org.slf4j.Logger;

public abstract class LifecycleLogs {
    public static final Logger logger = Checks2.b("io.ktor.client.plugins.HttpRequestLifecycle");
}
