package unnamed;

import android.content.Context;

public abstract class SharedPrefsKt {
    /**
     * Both arguments must be non-null; returns the platform result and needs API 24 or later.
     */
    public static final boolean deletePreferences(Context context, String name) {
        NullCheck.checkParameter(context, "context");
        NullCheck.checkParameter(name, "name");
        return context.deleteSharedPreferences(name);
    }
}
