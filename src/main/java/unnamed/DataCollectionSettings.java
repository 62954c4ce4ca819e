/*
 * Holds data collection settings for the application context, seeded from an optional
 * RemoteConfig.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;

public final class DataCollectionSettings {

    public final Context appContext;

    public RemoteConfig settings;

    public String version;

    public final Long initialTime;

    public long lastUpdated;

    public boolean enabled = true;

    public Boolean defaultEnabled;

    /**
     * Keeps the application context rather than the one passed in. Without settings, enabled stays
     * true, defaultEnabled null, lastUpdated 0 and version null; with settings but no extras,
     * defaultEnabled stays null.
     */
    public DataCollectionSettings(Context context, RemoteConfig settings, Long initialTime) {
        Checks.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Checks.checkNotNull(applicationContext);
        appContext = applicationContext;
        this.initialTime = initialTime;
        if (settings != null) {
            this.settings = settings;
            enabled = settings.enabled;
            lastUpdated = settings.lastUpdated;
            version = settings.version;
            BaseBundle extras = settings.extras;
            if (extras != null) {
                // A missing key reads as true.
                defaultEnabled = extras.getBoolean("dataCollectionDefaultEnabled", true);
            }

        }
    }
}
