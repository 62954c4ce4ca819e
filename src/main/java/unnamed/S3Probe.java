package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reachability probes of the S3 stores' hosts (ProbeTask kind 26): an HTTPS HEAD request whose
 * answer code is returned, or null, with the reason kept as the host's last result. A host whose
 * last probe failed less than a minute ago counts as blocked and is not probed again yet.
 */
public final class S3Probe {
    /** The last result of each probed host. */
    public static final ConcurrentHashMap<String, Result> cache = new ConcurrentHashMap<>();

    public static final class Result {
        public final Integer code;
        public final String reason;
        public final long timeMillis = System.currentTimeMillis();

        Result(Integer code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }

    public static boolean isBlocked(String host) {
        Result last = cache.get(host);
        return last != null && last.code == null && System.currentTimeMillis() - last.timeMillis < 60000L;
    }

    public static Integer probe(String host) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host + "/").openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                int code = connection.getResponseCode();
                cache.put(host, new Result(code, "http " + code));
                return code;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            cache.put(host, new Result(null, String.valueOf(e)));
            return null;
        }
    }

    public static Result lastResult(String host) {
        return cache.get(host);
    }
}
