/*
 * Turns an install-referrer JSON string into an InstallReferrerDto.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallReferrerParser {
    public static InstallReferrerDto parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The first four keys are required: getString and getLong throw JSONException when one
            // is missing. VERSION_CODE_KEY is optional, and optLong gives 0 when it is absent.
            return new InstallReferrerDto(
                    jsonObject.getString("PACKAGE_NAME_KEY"),
                    jsonObject.getString("REFERRER_ID_KEY"),
                    jsonObject.getLong("RECEIVED_TIMESTAMP_KEY"),
                    jsonObject.getLong("INSTALL_APP_TIMESTAMP_KEY"),
                    jsonObject.optLong("VERSION_CODE_KEY"));
        } catch (JSONException e) {
            // Bad or incomplete JSON surfaces as an unchecked RuntimeException wrapping the
            // JSONException.
            throw new RuntimeException(e);
        }
    }
}
