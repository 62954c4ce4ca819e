package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default settings file. */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static SharedPreferences openPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return openPreferences(context);
    }

    /** The name of the default settings file. */
    public static String getDefaultName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
