package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The Application's storage: strings the read loop keeps (DispatchTask kinds 1 and 7), in a settings file of their own. */
public final class StringStorage {
    public final Context context;

    public StringStorage(Context context) {
        this.context = context;
    }

    /** Keeps text: beside the strings kept before when append is set, else in their place. */
    public synchronized void saveString(String text, boolean append) {
        SharedPreferences prefs = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
        Set<String> kept = new HashSet<>(append ? prefs.getStringSet("strings", Collections.emptySet()) : Collections.emptySet());
        kept.add(text);
        prefs.edit().putStringSet("strings", kept).commit();
    }

    /** The kept string equal to text is dropped. */
    public synchronized void removeValue(String text) {
        SharedPreferences prefs = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
        Set<String> kept = new HashSet<>(prefs.getStringSet("strings", Collections.emptySet()));
        kept.remove(text);
        prefs.edit().putStringSet("strings", kept).commit();
    }
}
