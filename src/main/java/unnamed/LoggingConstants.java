/*
 * Holds a shared slf4j logger named after the content-negotiation plugin, and a set built by vc.e0
 * of five Kotlin classes, starting with byte arrays and strings.
 */
package unnamed;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LoggingConstants {
    public static final Logger    LOGGER;
    public static final Set       SUPPORTED_TYPES;

    static {
        final Logger logger = LoggerFactory.getLogger("io.ktor.client.plugins.contentnegotiation.ContentNegotiation");
        // Fails fast with the given message if the factory returned null.
        Intrinsics.checkNotNullExpressionValue(logger, "getLogger(name)");
        LOGGER = logger;
        SUPPORTED_TYPES = vc.e0(new KClass[]{Reflection.getOrCreateKotlinClass(byte[].class), Reflection.getOrCreateKotlinClass(String.class), Reflection.getOrCreateKotlinClass(zs1.class), Reflection.getOrCreateKotlinClass(cs.class), Reflection.getOrCreateKotlinClass(a33.class)});
    }
}
