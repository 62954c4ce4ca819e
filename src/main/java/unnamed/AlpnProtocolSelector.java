/*
 * Offers ALPN protocol negotiation through the standard SSLParameters and SSLSocket API. A static
 * check decides once whether the running Java supports it. configureProtocols writes the offered
 * protocol names onto a socket, and getSelectedProtocol reads back the protocol that was agreed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class AlpnProtocolSelector extends TlsPlatform {

    public static final boolean isAvailable;

    // ALPN is usable on Java 9+, or when SSLSocket exposes getApplicationProtocol
    static {
        // A specification version that parses to 9 or more turns ALPN on at once, and a number
        // below 9 leaves it off. Only when no number comes back is SSLSocket probed by reflection
        // for getApplicationProtocol.
        String property = System.getProperty("java.specification.version");
        Integer version;
        if (property != null) {
            version = NumberParsing.toIntOrNull(property);
        } else {
            version = null;
        }
        boolean available = false;
        if (version != null) {
            if (version.intValue() >= 9) {
                available = true;
            }
        } else {
            try {
                SSLSocket.class.getMethod("getApplicationProtocol", (Class<?>[]) null);
                available = true;
            } catch (NoSuchMethodException e) {
                // method missing: ALPN stays unavailable
            }
        }
        isAvailable = available;
    }

    @Override
    public final void configureProtocols(SSLSocket sSLSocket, String str, List list) {
        Preconditions2.checkNotNull(list, "protocols");
        SSLParameters sSLParameters = sSLSocket.getSSLParameters();
        Iterable iterable = (Iterable) list;
        ArrayList filtered = new ArrayList();
        for (Object protocol : iterable) {
            // HTTP_1_0 is compared by identity and dropped, and the other entries keep their
            // order, so a list of HTTP_1_0, A, B offers the names of A and then B.
            if (protocol != HttpProtocol.HTTP_1_0) {
                filtered.add(protocol);
            }
        }
        ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(filtered, 10));
        int size = filtered.size();
        int i = 0;
        while (i < size) {
            Object protocol = filtered.get(i);
            i++;
            arrayList.add(((HttpProtocol) protocol).protocolName);
        }
        // The edited parameters are written back with setSSLParameters, because changing the
        // fetched object alone does not change the socket.
        sSLParameters.setApplicationProtocols((String[]) arrayList.toArray(new String[0]));
        sSLSocket.setSSLParameters(sSLParameters);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // Each of these gives null: a null result (nothing negotiated yet), an empty string (no
        // protocol agreed), and a socket that throws UnsupportedOperationException.
        try {
            String applicationProtocol = sSLSocket.getApplicationProtocol();
            if (applicationProtocol != null && !applicationProtocol.equals("")) {
                return applicationProtocol;
            }
        } catch (UnsupportedOperationException e) {
        }
        return null;
    }
}
