/*
 * Base for request tasks. It copies a RequestOptions bundle into final fields when the object is
 * built, and leaves preparing, executing and handling results to subclasses through three abstract
 * hooks. The mutable active, retryCount and stage fields hold per-run state that subclasses may
 * change.
 */
package unnamed;

import java.util.HashMap;

public abstract class AbstractRequestTask extends BaseTask2
{

    public AbstractRequestTask(RequestOptions requestoptions)
    {
        // Every request task passes the same fixed 3 to the superclass.
        super(3);
        // The options map across to differently named fields: secondaryText becomes appId and
        // primaryText becomes appName, so swapping these two lines would swap the strings.
        appId = requestoptions.secondaryText;
        appName = requestoptions.primaryText;
        timeoutMs = requestoptions.priority;
        secure = requestoptions.enabled;
        headers = requestoptions.extras;
        endpoint = requestoptions.identifier;
        verbose = requestoptions.visible;
        handler = requestoptions.config;
        callback = requestoptions.loader;
    }

    public abstract void onPrepare();

    public abstract void onExecute();

    public abstract void onResults(Packet apacket[]);

    public boolean active;
    public final String appId;
    public final String appName;
    public final ImageLoader callback;
    public final String endpoint;
    public final RequestConfig2 handler;
    public final HashMap headers;
    public int retryCount;
    public final boolean secure;
    public String stage;
    public final int timeoutMs;
    public final boolean verbose;
}
