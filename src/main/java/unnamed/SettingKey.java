package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * The behaviour of readSetting depends on id. The static constants are shared instances, one per
 * id.
 */
// library interfaces of the merged pieces that nothing in the app builds; kept out of the compile
/*
public final class SettingKey implements ByteRangeCopier, JsonCallback, HandlerFactory, NetworkStack, ConfigSource, FeedbackCallback, ExecutorFactory, ResponseUnwrapper {
*/
public final class SettingKey {
    public static final SettingKey KIND_ONE = new SettingKey(1);
    public static final SettingKey KIND_TWENTY_FOUR = new SettingKey(24);
    public static final SettingKey KIND_TWENTY = new SettingKey(20);
    public static final SettingKey KIND_TWENTY_THREE = new SettingKey(23);
    public static final SettingKey KIND_TWENTY_TWO = new SettingKey(22);
    public static final SettingKey KIND_EIGHTEEN = new SettingKey(18);
    public static final SettingKey KIND_NINETEEN = new SettingKey(19);
    public static SettingKey cachedInstance;
    public static final SettingKey KIND_THREE = new SettingKey(3);
    public static final SettingKey KIND_TWENTY_ONE = new SettingKey(21);
    public static final SettingKey KIND_TWENTY_FIVE = new SettingKey(25);
    public static final SettingKey KIND_TWO = new SettingKey(2);
    public final int id;

    public SettingKey(int id) {
        super();
        this.id = id;
    }

    /**
     * This constructor always sets id to 17. The touch slop and the detector it builds are
     * discarded.
     */
    // library gesture constructor that nothing in the app builds; kept out of the compile
    /*
    public SettingKey(Context context, GestureTarget target) {
        super();
        this.id = 17;
        ViewConfiguration.get(context).getScaledTouchSlop();
        new GestureDetector(context, new GestureListener(2, this));
    }
    */

    /**
     * Emits one HeaderEntry per value. The null key, which HttpURLConnection uses for the status
     * line, is skipped. For example, {"A": ["1", "2"], null: [status]} gives A=1 and A=2.
     */
    // library members (HTTP headers and stack, measurement flags, byte ranges, JSON and result callbacks, DNS lookup) that nothing in the app builds; kept out of the compile
    /*
    public static ArrayList flattenHeaders(Map headerFields) {
        ArrayList headers = new ArrayList(headerFields.size());
        for (Object entryObj : headerFields.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            if (entry.getKey() == null) {
                continue;
            }

            for (Object value : (List) entry.getValue()) {
                headers.add(new HeaderEntry((String) entry.getKey(), (String) value));
            }
        }

        return headers;
    }

    @Override
    public Object readSetting() {
        // Ids 18 to 24 read one value each. Every other id, including 1, 2, 3 and 17, falls
        // through to FeatureFlags.enabled.
        switch (this.id) {
            case 18: {
                // The registry and snapshot reads are kept for their side effects.
                List flags = FlagRegistry.flags;
                FlagSnapshot.supplier.get();
                return Long.valueOf(((Long) MeasurementConfig.firstLong.read()).longValue());
            }
            case 19: {
                List flags = FlagRegistry.flags;
                FlagSnapshot.supplier.get();
                return (String) MeasurementConfig.stringValue.read();
            }
            case 20: {
                List flags = FlagRegistry.flags;
                FlagSnapshot.supplier.get();
                return Long.valueOf(((Long) MeasurementConfig.secondLong.read()).longValue());
            }
            case 21: {
                List flags = FlagRegistry.flags;
                FlagSnapshot.supplier.get();
                return Long.valueOf(((Long) MeasurementConfig.thirdLong.read()).longValue());
            }
            case 22: {
                List flags = FlagRegistry.flags;
                FlagSnapshot.supplier.get();
                // The narrowing cast keeps only the low 32 bits of a stored long outside the int
                // range.
                return (int) ((Long) MeasurementConfig.firstCount.read()).longValue();
            }
            case 23: {
                List flags = FlagRegistry.flags;
                FlagSnapshot.supplier.get();
                return (int) ((Long) MeasurementConfig.secondCount.read()).longValue();
            }
            case 24: {
                List flags = FlagRegistry.flags;
                SessionModel model = (SessionModel) SessionModelProvider.INSTANCE.provider.value;
                return ((Boolean) MeasurementFlags.updateWithAnalyticsFix.read()).booleanValue();
            }
        }

        List flags = FlagRegistry.flags;
        FeatureModel model = (FeatureModel) FeatureModelProvider.INSTANCE.provider.value;
        return ((Boolean) FeatureFlags.enabled.read()).booleanValue();
    }

    @Override
    public byte[] copyRange(byte[] source, int offset, int length) {
        // A negative length, or offset + length past the end of source, throws before anything is
        // returned.
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    @Override
    public void onResult(RequestError error) {
        // The string is discarded; a null error only turns into "null".
        Objects.toString(error);
    }

    @Override
    public Object resolveExecutor(DependencyContainer container) {
        // The executor is looked up under the background qualifier, and a null result fails the
        // check before wrapping.
        Object executor = container.resolve(new QualifiedKey(BackgroundQualifier.class, Executor.class));
        NullChecks.checkValue(executor, "get(...)");
        return ExecutorAdapters.wrap((Executor) executor);
    }

    @Override
    public Object unwrapResponse(AsyncResult result) throws IOException {
        if (result.isSuccessful()) {
            return (Bundle) result.getValue();
        }

        if (Log.isLoggable("Rpc", 3)) {
            "Error making request: ".concat(String.valueOf(result.getError()));
        }

        // Every unsuccessful result surfaces as SERVICE_NOT_AVAILABLE, with the original error
        // kept as the cause.
        throw new IOException("SERVICE_NOT_AVAILABLE", result.getError());
    }

    @Override
    public void onJson(JSONObject object) {
        // optString returns an empty string for a missing key, so only a null object stops here.
        String id = object != null ? object.optString("id") : null;
        if (id == null) {
            return;
        }

        // Without a fallback, a missing link comes back as an empty string and is still parsed.
        // The picture uses a null fallback, so it can be absent.
        String link = object.optString("link");
        Uri missingPicture = null;
        String picture = object.optString("profile_picture", null);
        UserProfile profile = new UserProfile(id, object.optString("first_name"), object.optString("middle_name"), object.optString("last_name"), object.optString("name"), (link != null ? Uri.parse(link) : null), (picture != null ? Uri.parse(picture) : missingPicture));
        ProfileStore store = ProfileStore.INSTANCE;
        store.getManager().setProfile(profile, true);
    }

    @Override
    public boolean canHandle(Class type) {
        // Always false, so createHandler is not expected to be reached; if it is, it throws.
        return false;
    }

    @Override
    public TypeDescriptor createHandler(Class type) {
        throw new IllegalStateException("This should never be called.");
    }
    */

    /**
     * Method 0 sends GET and method 1 sends POST. Any other value throws inside the try, so the
     * connection is still disconnected.
     */
    /*
    public HttpResponse performRequest(HttpRequest request, Map additionalHeaders) throws IOException {
        int method = request.method;
        String urlText = request.url;
        HashMap headers = new HashMap();
        headers.putAll(additionalHeaders);
        headers.putAll(Collections.emptyMap());
        URL url = new URL(urlText);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // The same value in milliseconds bounds both connecting and reading.
        int timeoutMs = request.retryPolicy.timeoutMs;
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Set to 1 once the returned stream owns the connection. The error path then leaves the
        // connection open for that stream to close.
        int streamHandedOff = 0;
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The protocol check has no effect on the connection.
        "https".equals(url.getProtocol());
        HttpResponse response;
        try {
            for (Object key : headers.keySet()) {
                String name = (String) key;
                connection.setRequestProperty(name, (String) headers.get(name));
            }

            if (method != 0) {
                if (method != 1) {
                    throw new IllegalStateException("Unknown method type.");
                }
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    // Caller headers were already applied above, so a Content-Type they supply is
                    // kept.
                    if (!connection.getRequestProperties().containsKey("Content-Type")) {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    }

                    // The body must be written before getResponseCode, which sends the request.
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(body);
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }

            int responseCode = connection.getResponseCode();
            // HttpURLConnection reports -1 when the response is not valid HTTP.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            // A body stream is returned unless the status is 1xx, 204 or 304, which carry no body.
            // For example, 200 returns a stream, while 204 gives length -1 and no body.
            if (method != 4 && (100 > responseCode || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
                // The response stream now owns the connection.
                streamHandedOff = 1;
                return new HttpResponse(responseCode, SettingKey.flattenHeaders(connection.getHeaderFields()), connection.getContentLength(), new ConnectionInputStream(connection));
            }

            response = new HttpResponse(responseCode, SettingKey.flattenHeaders(connection.getHeaderFields()), -1, null);
        } catch (Throwable e) {
            if (streamHandedOff == 0) {
                connection.disconnect();
            }
            throw e;
        }
        // Bodiless responses release the connection here, after the headers have been read.
        connection.disconnect();
        return response;
    }

    @Override
    public List lookup(String hostname) {
        try {
            NullChecks.checkParam(hostname, "hostname");
            try {
                InetAddress[] addresses = InetAddress.getAllByName(hostname);
                NullChecks.checkValue(addresses, "getAllByName(hostname)");
                return ArraysCompat.toList(addresses);
            } catch (NullPointerException e) {
                UnknownHostException error = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                error.initCause(e);
                throw error;
            }
        } catch (Throwable thrown) {
            // Passes checked exceptions such as UnknownHostException through even though lookup
            // declares none.
            throw sneakyThrow(thrown);
        }
    }
    */

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure this cast is unchecked, so any throwable is rethrown as is. The return
        // type only lets callers write "throw".
        throw (T) thrown;
    }
}
