package com.vk.push.common;

/** Stand-in for the VK push SDK's logger type (not served by any registry): only the members called. */
public interface Logger {
    Logger createLogger(Object any);

    Logger createLogger(String tag);

    void debug(String message, Throwable throwable);

    void error(String message, Throwable throwable);

    void info(String message, Throwable throwable);

    void verbose(String message, Throwable throwable);

    void warn(String message, Throwable throwable);

    final class DefaultImpls {
        /** A logger tagged with the object's class name. */
        public static Logger createLogger(Logger logger, Object any) {
            return logger.createLogger(any.getClass().getSimpleName());
        }
    }
}
