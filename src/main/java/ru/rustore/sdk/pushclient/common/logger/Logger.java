package ru.rustore.sdk.pushclient.common.logger;

import unnamed.Preconditions2;

public interface Logger extends com.vk.push.common.Logger {
    Logger createLogger(String str);

    final class DefaultImpls {
        /**
         * The Object overload checks for null, then delegates to the base logger's default.
         */
        public static com.vk.push.common.Logger createLogger(Logger logger, Object any) {
            Preconditions2.checkParameter(any, "any");
            return com.vk.push.common.Logger.DefaultImpls.createLogger(logger, any);
        }
    }
}
