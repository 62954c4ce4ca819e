/*
 * Holds one proxied request: an id, url and type that must be present, plus optional params,
 * headers and filter settings. The constructor takes a bit mask of which fields were decoded,
 * rejects it when a required bit is missing, and nulls each optional field whose bit is clear. The
 * childSerializers table supplies the two map fields' serializers by position. equals, hashCode
 * and toString all cover the same six fields.
 */
package unnamed;

import java.util.Map;

@Serializable
public final class ClientProxyRequest {

    /**
     * Slots follow the field order id, url, type, params, headers, conf, so only the two map
     * fields (slots 3 and 4) get lazily built serializers; PUBLICATION mode lets concurrent first
     * calls race but keeps one published value.
     */
    public static final Lazy[] childSerializers = {
            null,
            null,
            null,
            FlowRunner.lazy(LazyThreadSafetyMode.PUBLICATION, new SwitchInvoker(0)),
            FlowRunner.lazy(LazyThreadSafetyMode.PUBLICATION, new SwitchInvoker(1)),
            null
    };

    public static final ClientProxyRequestCompanion Companion = new ClientProxyRequestCompanion();

    public final HtmlFilterConf conf;
    public final Map headers;
    public final long id;
    public final Map params;
    public final String type;
    public final String url;

    public ClientProxyRequest(int i, long j, String str, String str2, Map map, Map map2, HtmlFilterConf htmlFilterConf) {
        // Bits 1, 2 and 4 mark id, url and type; a mask of 5 (binary 101) gives 5 & 7 = 5, so the
        // missing url is reported against the serializer's descriptor.
        if (7 != (i & 7)) {
            CoroutineJobUtilsKt.throwMissingFieldException(i, 7, ClientProxyRequestSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        // The assignments from here on run only when all three required bits are set.
        this.id = j;
        this.url = str;
        this.type = str2;
        // Bit 8 is params, 16 headers, 32 conf; a mask of exactly 7 leaves all three optional
        // fields null.
        if ((i & 8) == 0) {
            this.params = null;
        } else {
            this.params = map;
        }
        if ((i & 16) == 0) {
            this.headers = null;
        } else {
            this.headers = map2;
        }
        if ((i & 32) == 0) {
            this.conf = null;
        } else {
            this.conf = htmlFilterConf;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClientProxyRequest)) {
            return false;
        }
        ClientProxyRequest clientProxyRequest = (ClientProxyRequest) obj;
        if (this.id != clientProxyRequest.id) {
            return false;
        }
        if (!Preconditions2.areEqual(this.url, clientProxyRequest.url)) {
            return false;
        }
        if (!Preconditions2.areEqual(this.type, clientProxyRequest.type)) {
            return false;
        }
        if (!Preconditions2.areEqual(this.params, clientProxyRequest.params)) {
            return false;
        }
        if (!Preconditions2.areEqual(this.headers, clientProxyRequest.headers)) {
            return false;
        }
        return Preconditions2.areEqual(this.conf, clientProxyRequest.conf);
    }

    public final int hashCode() {
        // Each field is folded in with a multiplier of 31, and null fields contribute 0, so two
        // requests that are equal by equals get the same hash.
        int hashCode = ((Long.hashCode(this.id) * 31) + (this.url == null ? 0 : this.url.hashCode())) * 31;
        String str = this.type;
        int h = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        Map map = this.params;
        int h2 = (h + (map == null ? 0 : map.hashCode())) * 31;
        Map map2 = this.headers;
        int h3 = (h2 + (map2 == null ? 0 : map2.hashCode())) * 31;
        HtmlFilterConf dVar = this.conf;
        return h3 + (dVar != null ? dVar.hashCode() : 0);
    }

    public final String toString() {
        return "ClientProxyRequest(id=" + this.id + ", url=" + this.url + ", type=" + this.type + ", params=" + this.params + ", headers=" + this.headers + ", conf=" + this.conf + ")";
    }
}
