/*
 * Reads the Android SDK level once by reflection when the class loads, so sdkInt is fixed for the
 * process lifetime.
 */
package unnamed;

import java.lang.reflect.Field;

public abstract class AndroidSdk {
    public static final Integer sdkInt;

    static {
        Integer parsedSdkInt = null;
        try {
            Class clazz = Class.forName("android.os.Build$VERSION");
            Field field = clazz.getField("SDK_INT");
            Object value = field.get(null);
            parsedSdkInt = value instanceof Integer ? (Integer) value : null;
        } catch (Throwable t) {
            // Not running on Android: leave the SDK level unknown
            parsedSdkInt = null;
        }
        // A positive Integer is kept; anything else, including a failed lookup, leaves sdkInt
        // null.
        sdkInt = parsedSdkInt != null && parsedSdkInt > 0 ? parsedSdkInt : null;
    }
}
