/*
 * Decides whether a server URL should be routed through the S3 fallback transport, and carries GET
 * and POST requests over that transport. resolveTarget turns a URL into a route and path, or null
 * when the plain HTTP path should be used. sendRequest then registers a PendingRequest under a
 * random id in the transport's pendingRequests map, sends one "s3:http" JSON message and blocks on
 * the pending latch until a response arrives or the wait times out. downloadToFile and postRequest
 * adapt that response to file and string results.
 */
package unnamed;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Routes server requests through the S3 transport when it is active.
 */
public abstract class ServerRequestKt {

    /**
     * Path prefixes checked in resolveTarget; a URL whose leading path segment starts with one of
     * them is not routed through S3.
     */
    public static final List excludedPaths = CollectionsKt.listOf(new String[]{"", ""});

    /** Should server requests be routed through the S3 transport? */
    public static final boolean isServiceActive(OsmandApplication app) {
        // All three conditions must hold: the fallback is enabled, its session is open, and the
        // cached link config is ready.
        if (app.s3Fallback.enabled) {
            S3FallbackManager service = app.s3Fallback;
            if (service.session == null || service.session.closed) {
                return false;
            }
            S3Links links = AppEventsHelper.loadCachedConfig(app);
            if (links != null && links.ready) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toast the unavailability notice and close the activity.
     * @return true when the S3 service is enabled and the activity was closed.
     */
    public static final boolean showUnavailableAndFinish(Activity activity, OsmandApplication app) {
        if (app.s3Fallback.enabled) {
            try {
                // A failed toast is only logged; the activity is still finished.
                Toast.makeText(activity, R.string.s3_web_unavailable, Toast.LENGTH_LONG).show();
            } catch (Exception exception) {
                app.logException(exception);
            }
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Tunnel one HTTP request through the S3 transport; null when the transport is
     * missing or closed, or when no response arrived in time.
     */
    public static HttpResponse sendRequest(OsmandApplication application, Pair target, String method,
                                           String contentType, byte[] body, int timeout) throws JSONException {
        S3Transport transport = application.s3Fallback.session;
        if (transport == null) {
            return null;
        }
        // A timeout of zero or less means 60 s. For example, 5000 becomes 15000, 90000 becomes
        // 60000, and 30000 is unchanged.
        int clamped = 60000;
        if (timeout > 0) {
            // Keep the timeout within 15..60 seconds
            clamped = RangesKt.coerceIn(timeout, 15000, 60000);
        }
        if (transport.closed) {
            return null;
        }
        // Masking clears the sign bit, so the id is a non-negative 63-bit value in hex with no
        // two's-complement ffff prefix.
        String requestId = Long.toHexString(S3Transport.random.nextLong() & Long.MAX_VALUE);
        JSONObject request = new JSONObject();
        request.put("", requestId);
        request.put("", (String) target.getFirst());
        request.put("", method);
        request.put("", (String) target.getSecond());
        if (contentType != null && contentType.length() != 0) {
            request.put("", contentType);
        }
        // NO_WRAP keeps the encoded body free of line breaks inside the single-line message.
        request.put("", Base64.encodeToString(body, Base64.NO_WRAP));
        request.put("", clamped);
        PendingRequest pending = new PendingRequest();
        // The pending entry is registered before sending, so a reply that arrives right away
        // already has a place to land.
        transport.pendingRequests.put(requestId, pending);
        try {
            transport.send("s3:http " + request);
            // The wait allows 15 s beyond the request timeout, so a clamped 15000 waits up to
            // 30000 ms. If the wait times out, response stays whatever it was, typically null.
            pending.latch.await(clamped + 15000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored for callers, and the method then returns whatever
            // response was recorded.
            Thread.currentThread().interrupt();
        } finally {
            // The id is removed whether the wait completed, timed out or was interrupted.
            transport.pendingRequests.remove(requestId);
        }
        return pending.response;
    }

    /**
     * S3 equivalent of downloadToFile; `onSuccess` runs on the calling thread.
     * @return true when the URL is routed through S3 and the request was handled,
     * false when the caller must use its plain HTTP path.
     */
    public static final boolean downloadToFile(OsmandApplication app, String url, String fileName, Runnable onSuccess) throws JSONException {
        Pair target = resolveTarget(url, app);
        if (target == null) {
            return false;
        }
        // A GET with an empty body and the maximum 60 s timeout.
        HttpResponse response = sendRequest(app, target, "GET", null, new byte[0], 60000);
        if (response != null) {
            byte[] data = response.body;
            int code = response.code;
            // Only a 2xx response with a non-empty body is written. Any other outcome still
            // returns true without running onSuccess.
            if (200 <= code && code < 300 && data.length != 0) {
                FileOutputStream stream;
                try {
                    // Mode 0 is Context.MODE_PRIVATE, which overwrites any existing file of that
                    // name in app storage.
                    stream = app.getApplicationContext().openFileOutput(fileName, 0);
                } catch (IOException | IllegalArgumentException e) {
                    app.logException(e);
                    // This still returns true, because the URL was routed through S3 and the
                    // caller must not fall back to plain HTTP.
                    return true;
                }
                try {
                    try {
                        stream.write(data);
                    } catch (Throwable t) {
                        // closeFinally closes the stream, keeps any close failure as a suppressed
                        // exception on t, and rethrows t. An IOException then reaches the outer
                        // catch and onSuccess is skipped.
                        CloseableKt.closeFinally(stream, t);
                        throw t;
                    }
                    stream.close();
                    // onSuccess runs only after both the write and the close succeed.
                    onSuccess.run();
                } catch (IOException | IllegalArgumentException e) {
                    app.logException(e);
                }
                return true;
            }
        }
        Objects.toString(target.getSecond());
        if (response != null) {
            String.valueOf(response.code);
        }
        return true;
    }

    /**
     * POST a form body through S3.
     * @return null when the URL is not routed through S3 (caller uses http://), "connectionerror"
     * on failure, the CRLF-normalized, trimmed body on a 2xx response.
     */
    public static final String postRequest(OsmandApplication app, String url, String contentType, String body, int timeout) throws JSONException {
        Pair target = resolveTarget(url, app);
        if (target == null) {
            return null;
        }
        // A null content type defaults to form-urlencoded, and the body is sent as UTF-8 bytes.
        HttpResponse response = sendRequest(app, target, "POST", contentType == null ? "application/x-www-form-urlencoded" : contentType, body.getBytes(Charsets.UTF_8), timeout);
        if (response != null) {
            int code = response.code;
            if (200 <= code && code < 300) {
                // For example, a body of "ok\r\n" becomes "ok\n" and then "ok" after trimming.
                return StringsKt.trim(StringsKt.replace(new String(response.body, Charsets.UTF_8), "\r\n", "\n", false)).toString();
            }
        }
        Objects.toString(target.getSecond());
        if (response != null) {
            String.valueOf(response.code);
        }
        // A missing response or a non-2xx code both produce the same sentinel string.
        return "connectionerror";
    }

    /**
     * Returns the route ("central" or "firm") and the path for a server URL, or null when
     * the service is inactive, the URL is invalid, the host is unknown or the path is excluded.
     */
    public static Pair resolveTarget(String url, OsmandApplication application) {
        if (!isServiceActive(application)) {
            return null;
        }
        URI uri;
        try {
            // Surrounding whitespace is trimmed first. Any parse failure means the URL is not
            // routed.
            uri = new URI(StringsKt.trim(url).toString());
        } catch (Exception e) {
            return null;
        }

        String host = uri.getHost();
        // URIs without a host, such as relative ones, are never routed.
        if (host == null) {
            return null;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        String rawPath = uri.getRawPath();
        if (rawPath == null) {
            rawPath = "";
        }
        if (rawPath.length() == 0) {
            rawPath = "/";
        }
        String rawQuery = uri.getRawQuery();
        String query = rawQuery == null ? "" : "?".concat(rawQuery);
        String fullPath = rawPath + query;

        // Excluded paths are never routed through S3
        for (Object excluded : excludedPaths) {
            if (StringsKt.startsWith((String) StringsKt.split(fullPath, new char[]{}, false, 0).get(0), (String) excluded, false)) {
                return null;
            }
        }
        String server = application.primaryServerHost;
        String serverLower = server.toLowerCase(Locale.ROOT);
        String route = "central";
        String firmId = "";
        // Hosts are compared case-insensitively. The primary and secondary servers both take the
        // "central" route.
        if (!lowerHost.equals(serverLower)) {
            String server2 = application.secondaryServerHost;
            String server2Lower = server2.toLowerCase(Locale.ROOT);
            if (lowerHost.equals(server2Lower)) {
                route = "central";
            } else {
                // Any other host must match one of the firm hosts collected from the multi-server
                // list, the webServerMulti setting, webServer, the proxy domain and the firm proxy
                // host.
                HashSet hosts = new HashSet();
                String serverList = application.serverJarMulti;
                if (serverList == null) {
                    serverList = "";
                }
                for (String entry : (List<String>) StringsKt.split(serverList, new char[]{}, false, 0)) {
                    addHost(hosts, entry);
                }
                String value = application.getSetting("webServerMulti");
                Iterator iterator = ((List<String>) StringsKt.split(value == null ? "" : value, new char[]{}, false, 0)).iterator();
                while (iterator.hasNext()) {
                    addHost(hosts, (String) iterator.next());
                }
                String serverAddress = application.webServer;
                addHost(hosts, serverAddress);

                String proxyServer = application.getSetting("https_proxy_server");
                if (proxyServer == null) {
                    proxyServer = "";
                }
                String proxyDomain = application.getSetting("ru_proxy_domain");
                if (proxyDomain == null) {
                    proxyDomain = "";
                }
                if (proxyDomain.length() > 0) {
                    String proxyDomainLower = proxyDomain.toLowerCase(Locale.ROOT);
                    hosts.add(proxyDomainLower);
                }
                String id = application.firmId;

                if (id != null) {
                    firmId = id;
                }
                // Firm proxy host: the firm id zero-padded to four characters, prefixed to the proxy server
                if (proxyServer.length() > 0 && firmId.length() > 0 && firmId.length() <= 4) {
                    StringBuilder sb = new StringBuilder();
                    String padding = "0000".substring(firmId.length());
                    sb.append(padding + firmId + "." + proxyServer);
                    String firmProxyHost = sb.toString().toLowerCase(Locale.ROOT);
                    hosts.add(firmProxyHost);
                }

                // An unknown host is not routed. Only a collected host leads to the "firm" route.
                if (!hosts.contains(lowerHost)) {
                    return null;
                }
                route = "firm";
            }
        }
        return new Pair(route, fullPath);
    }

    /**
     * Reduces one server entry to its lowercase host name and adds it to the set. Null, blank, the
     * literal "null", and entries that fail to parse or have no host add nothing.
     */
    public static final void addHost(HashSet set, String entry) {
        String host;
        if (entry == null) {
            return;
        }
        String trimmed = StringsKt.trim(entry).toString();
        if (trimmed == null || trimmed.length() == 0 || trimmed.equals("null")) {
            return;
        }
        try {
            URI uri = new URI(StringsKt.contains(trimmed, "://", false) ? trimmed : "http://" + trimmed);
            host = uri.getHost();
        } catch (Exception e) {
            host = null;
        }

        if (host == null || host.length() == 0) {
            return;
        }
        String lowerCase = host.toLowerCase(Locale.ROOT);
        set.add(lowerCase);
    }
}
