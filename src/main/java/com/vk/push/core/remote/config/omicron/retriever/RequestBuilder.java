/*
 * Builds a POST request to the DataId's URL from a DataId and a DataQuery. The body is a
 * form-style string of key=value pairs joined by '&', with each value UTF-8 URL-encoded. The app
 * id always comes first. Optional query fields follow only when non-null, then every pair that
 * each fingerprint collects, in fingerprint order.
 */
package com.vk.push.core.remote.config.omicron.retriever;

import com.vk.push.core.network.http.HttpRequest;
import com.vk.push.core.remote.config.omicron.DataId;
import com.vk.push.core.remote.config.omicron.OmicronEnvironment;
import com.vk.push.core.remote.config.omicron.fingerprint.OmicronFingerprint;
import com.vk.push.core.remote.config.omicron.util.UrlEncoder;

import java.util.HashMap;
import java.util.Map;

class RequestBuilder {
    private final DataId dataId;
    private final DataQuery query;

    public RequestBuilder(DataId dataId, DataQuery query) {
        this.dataId = dataId;
        this.query = query;
    }

    /**
     * Keeps only the map's values, comma-separated, and drops its keys; their order is the map's
     * own iteration order. For example, values "a" and "b" give "a,b", and an empty map gives an
     * empty string.
     */
    private String joinValues(Map<String, String> values) {
        StringBuilder segmentBuilder = new StringBuilder();
        for (String s : values.values()) {
            if (segmentBuilder.length() > 0) {
                segmentBuilder.append(',');
            }
            segmentBuilder.append(s);
        }
        return segmentBuilder.toString();
    }

    private String buildBodyContext() {
        BodyBuilder builder = new BodyBuilder(0);

        builder.appendPair("mytracker_id", dataId.getAppId());
        Integer version = query.version;
        if (version != null) {
            builder.appendPair("config_v", version);
        }
        String condition = query.condition;
        if (condition != null) {
            builder.appendPair("cond_s", condition);
        }
        Map<String, String> segments = query.segments;
        if (segments != null) {
            builder.appendPair("segments", joinValues(segments));
        }
        OmicronEnvironment environment = query.environment;
        if (environment != null) {
            builder.appendPair("app_env", environment.name());
        }
        String userId = query.userId;
        if (userId != null) {
            builder.appendPair("account", userId);
        }

        // One scratch map is reused for every fingerprint, and clearing it after each one keeps
        // earlier pairs from being appended again. Pair order within a fingerprint follows HashMap
        // iteration. A key written twice, whether by two fingerprints or by a fingerprint and a
        // field above, appears twice in the body.
        HashMap<String, Object> map = new HashMap<>();
        // Unlike the other query fields, fingerprints is read without a null check.
        for (OmicronFingerprint fingerprint : query.fingerprints) {
            fingerprint.collect(map);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                builder.appendPair(entry.getKey(), entry.getValue());
            }
            map.clear();
        }

        return builder.getBody();
    }

    public HttpRequest build() {
        return new HttpRequest.Post(dataId.getUrl(), buildBodyContext());
    }

    public static class BodyBuilder {
        private final StringBuilder builder = new StringBuilder();

        // The argument is ignored.
        public BodyBuilder(int unused) {
            this();
        }

        private BodyBuilder() {
        }

        /**
         * The separator goes only before the second and later pairs, so the body never starts or
         * ends with '&'. Keys are appended without encoding.
         */
        public void appendPair(String key, Object value) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(UrlEncoder.encodeUtf8(value));
        }

        public String getBody() {
            return builder.toString();
        }
    }
}
