/*
 * Builds an OsmAnd navigate URI from optional key-value parameters.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Set;

public final class NavigateUriBuilder {
    public HashMap params;

    public Uri toUri() {
        final HashMap params = this.params;
        final StringBuilder sb = new StringBuilder();
        sb.append("osmand.api://");
        sb.append("navigate");
        if (params != null && params.size() > 0) {
            sb.append("?");
            // Keys follow HashMap iteration order, which is unspecified, and keys and values are
            // appended without encoding.
            for (String key : (Set<String>) params.keySet()) {
                sb.append(key)
                        .append("=")
                        .append((String) params.get(key))
                        .append("&");
            }
            // Drop the trailing '&'
            sb.delete(sb.length() - 1, sb.length());
        }
        return Uri.parse(sb.toString());
    }
}
