/*
 * Removes analytics events that the fetched settings mark as deprecated. loadDeprecatedEvents
 * reads a JSON deprecation config for the current app id. It fills two static collections: whole
 * deprecated event names, and per-event lists of deprecated parameters. filterDeprecatedEvents
 * removes in place every event whose name is in that set, and does so only while isEnabled is
 * true. Both methods return at once when CrashLogger reports them disabled. filterDeprecatedEvents
 * reports any failure, while loadDeprecatedEvents drops exceptions silently and reports only other
 * throwables.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeprecatedEventManager {
    public static final ArrayList deprecatedEvents = new ArrayList();
    public static boolean isEnabled;
    public static final HashSet deprecatedEventNames = new HashSet();
    public static final DeprecatedEventManager INSTANCE = new DeprecatedEventManager();

    public static final void filterDeprecatedEvents(ArrayList events) {
        if (CrashLogger.isDisabled(DeprecatedEventManager.class))
            return;
        try {
            if (isEnabled) {
                Iterator<AnalyticsEvent> it = events.iterator();
                while (it.hasNext()) {
                    if (deprecatedEventNames.contains(it.next().eventName)) {
                        it.remove();
                    }
                }
            }
        } catch (Throwable error) {
            CrashLogger.report(DeprecatedEventManager.class, error);
        }
    }

    public final synchronized void loadDeprecatedEvents() {
        if (CrashLogger.isDisabled(this))
            return;
        try {
            FetchedSettings settings = SettingsStore.getSettings(AppContextProvider.getAppId(), false);
            if (settings == null) {
                return;
            }
            String config = settings.deprecationConfig;
            // A null or empty config leaves the collections from the previous load untouched.
            if (config != null && config.length() > 0) {
                JSONObject json = new JSONObject(config);
                // Both collections are cleared before the new config is read.
                deprecatedEvents.clear();
                deprecatedEventNames.clear();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject eventConfig = json.getJSONObject(key);
                    if (eventConfig != null) {
                        // A fully deprecated event goes only into the name set. Any other entry is
                        // kept with its deprecated_param list, which is empty when that key is
                        // absent. For example,
                        // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} puts a
                        // in the set and b, with a list built from ["x"], into deprecatedEvents.
                        if (eventConfig.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(key);
                        } else {
                            JSONArray deprecatedParams = eventConfig.optJSONArray("deprecated_param");
                            ItemListHolder holder = new ItemListHolder();
                            holder.eventName = key;
                            holder.params = new ArrayList();
                            if (deprecatedParams != null) {
                                holder.params = AppState.toStringList(deprecatedParams);
                            }
                            deprecatedEvents.add(holder);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } catch (Throwable error) {
            CrashLogger.report(this, error);
        }
    }
}
