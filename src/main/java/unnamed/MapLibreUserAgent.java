/*
 * Builds a user agent string once, when the class loads, from the app package and version, the
 * MapLibre version and the device's Android level and ABI. The string is then limited to printable
 * ASCII. The class also keeps one shared HTTP client, created on the first call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.maplibre.android.MapLibre;

/**
 * Builds the MapLibre user agent string and holds a lazily created shared HTTP client.
 */
public final class MapLibreUserAgent implements UserAgentProvider {

    /**
     * Computed once when the class loads, from MapLibre's application context.
     */
    public static final String USER_AGENT = buildUserAgent(MapLibre.getApplicationContext());

    public RequestHandle handle;

    /**
     * Format: "<package>/<versionName> (<versionCode>) MapLibre Android/<version> (<commit>) Android/<sdk> (<abi>)".
     * Characters outside printable ASCII are replaced with '?'.
     */
    private static String buildUserAgent(Context ctx) {
        String library;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            // For example "app.pkg/2.4 (57)"; if the package lookup fails, the prefix is empty and
            // the result starts with a space.
            library = ctx.getPackageName() + "/" + info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            ErrorLogger.log(e);
            library = "";
        }

        String model = "MapLibre Android/13.7.1 (4cf121e)";
        // Only the first supported ABI is reported, for example "Android/33 (arm64-v8a)".
        String android = "Android/" + Build.VERSION.SDK_INT + " (" + Build.SUPPORTED_ABIS[0] + ")";
        String userAgent = new StringBuilder().append(library).append(" ").append(model).append(" ").append(android).toString();

        int length = userAgent.length();
        int index = 0;
        while (index < length) {
            int codePoint = userAgent.codePointAt(index);
            // Printable ASCII runs from 32 to 126; a string made only of these is returned
            // unchanged, with no copy.
            if (codePoint > 31 && codePoint < 127) {
                index += Character.charCount(codePoint);
                continue;
            }
            // First non-printable character found: copy the clean prefix, then sanitize the rest.
            TextBuffer buffer = new TextBuffer();
            buffer.writeRange(0, index, userAgent);
            for (; index < length; index += Character.charCount(codePoint)) {
                codePoint = userAgent.codePointAt(index);
                // Each bad code point becomes one '?', so a surrogate pair such as an emoji
                // becomes a single '?', not two.
                buffer.writeCodePoint(codePoint > 31 && codePoint < 127 ? codePoint : 63);
            }
            userAgent = buffer.readString();
            break;
        }
        return userAgent;
    }

    public static volatile HttpClient2 scopeStore = null;

    /**
     * The method lock ensures only one client is built, even when several threads call at once;
     * later calls return the stored client.
     */
    public static synchronized HttpClient2 getSharedClient() {
        if (scopeStore == null) {
            ClientBuilder clientBuilder = new ClientBuilder();
            ClientConfig config = new ClientConfig(1);
            synchronized (config) {
                // Sets maxRequests to 20 under the config's own lock, then calls applyLimit before
                // the config is handed to the builder.
                config.maxRequests = 20;
            }
            config.applyLimit();
            clientBuilder.config = config;
            scopeStore = new HttpClient2(clientBuilder);
        }
        return scopeStore;
    }

    public static volatile HttpClient2 libEvent = null;
}
