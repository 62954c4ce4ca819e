/*
 * Holds a token with the app version and timestamp it was stored with. It can parse either a JSON
 * object or a bare token string into that form.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenInfo {
    /**
     * Seven days, which is 604,800,000 ms.
     */
    public static final long EXPIRY_MS = TimeUnit.DAYS.toMillis(7);
    public static final int DEFAULT_VERSION = 0;
    public final String token;
    public final String appVersion;
    public final long timestamp;

    public TokenInfo(final String token, final String appVersion, final long timestamp) {
        super();
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * Null or empty input gives null. Input starting with "{" must be a JSON object with token,
     * appVersion and timestamp, and a missing key or malformed JSON gives null. Any other input is
     * taken whole as the token, with appVersion null and timestamp 0.
     */
    public static TokenInfo parseToken(final String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (value.startsWith("{")) {
            try {
                final JSONObject jsonObject = new JSONObject(value);
                return new TokenInfo(jsonObject.getString("token"), jsonObject.getString("appVersion"), jsonObject.getLong("timestamp"));
            }
            catch (JSONException ex) {
                final int length = String.valueOf(ex).length();
                new StringBuilder(length + 23);
                return null;
            }
        }
        return new TokenInfo(value, null, 0L);
    }

}
