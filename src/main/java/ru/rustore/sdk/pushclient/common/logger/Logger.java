/*
 * Extends the common Logger with a createLogger that takes a string tag and returns this package's
 * type. DefaultImpls forwards creation from an object to the common default after a null check.
 */
package ru.rustore.sdk.pushclient.common.logger;

import kotlin.jvm.internal.Intrinsics;

public interface Logger extends com.vk.push.common.Logger {
    Logger createLogger(String str);

    final class DefaultImpls {
        public static com.vk.push.common.Logger createLogger(Logger logger, Object any) {
            Intrinsics.checkNotNullParameter(any, "any");
            return com.vk.push.common.Logger.DefaultImpls.createLogger(logger, any);
        }
    }
}
