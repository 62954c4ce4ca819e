/*
 * Groups request settings in public mutable fields; priority and retryCount start at -1, and the
 * rest start at false or null.
 */
package unnamed;

import java.util.HashMap;

public class RequestOptions {

    public boolean visible;
    public boolean enabled;
    public RequestConfig2 config;
    public HashMap extras;
    public String secondaryText;
    public String identifier;
    public String primaryText;
    public ImageLoader loader;
    public int priority = -1;
    public int retryCount = -1;

}
