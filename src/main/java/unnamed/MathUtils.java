package unnamed;

import org.json.JSONObject;

import telsanix.driver.OsmandApplication;

/** Small helpers of the app's code. */
public final class MathUtils {
    private MathUtils() {
    }

    /** A builder that starts with a and b. */
    public static StringBuilder startBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /** Saves the firm field jsonKey of json as the setting settingKey, when the field is there. */
    public static void saveJsonSetting(OsmandApplication app, JSONObject json, String jsonKey, String settingKey) {
        if (json.has(jsonKey))
            app.putSetting(settingKey, OsmandApplication.getJsonString(jsonKey, json));
    }
}
