/*
 * Defines one boolean flag, default false, built when the class loads from the uri that xj5.a()
 * returns.
 */
package unnamed;

import android.net.Uri;

public final class ConfigFlags implements js5
{
    public static final zj5 disableInstanceIdFlag;

    static {
        Uri uri = xj5.a();
        disableInstanceIdFlag = new ys5(uri, true, true).A("measurement.integration.disable_firebase_instance_id", false);
    }
}
