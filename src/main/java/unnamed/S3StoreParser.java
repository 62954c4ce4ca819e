package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One store of the getS3Links answer (AppEventsHelper.parseConfig): null when it gives no upload or download link. */
public final class S3StoreParser {
    public static S3Storage parse(String defaultName, JSONObject json) {
        String putUp = json.optString("put_up", ""), getDown = json.optString("get_down", "");
        if (putUp.isEmpty() || getDown.isEmpty())
            return null;
        List<String> ips = new ArrayList<>();
        JSONArray array = json.optJSONArray("ips");
        for (int i = 0; array != null && i < array.length(); i++)
            ips.add(array.optString(i));
        return new S3Storage(json.optString("name", defaultName), json.optString("probe_host", ""), putUp, getDown, json.optLong("expires", 0), ips);
    }
}
