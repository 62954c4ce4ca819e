/*
 * Converts CurlResult objects to and from a four-element structure: id and code as longs, response
 * as a string, and payload as a map. The payload's serializer comes lazily from
 * CurlResult.childSerializers. One shared instance and descriptor are built in the static block.
 * The descriptor's element order, 0 to 3, is the index order that serialize, deserialize and
 * childSerializers all use, so they must change together.
 */
package unnamed;

import java.util.Map;

public final class ClientProxyResponseSerializer implements GeneratedSerializer {
    public static final ClientProxyResponseSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        ClientProxyResponseSerializer clientProxyResponseSerializer = new ClientProxyResponseSerializer();
        INSTANCE = clientProxyResponseSerializer;

        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.pschsch.clientproxy.ClientProxyResponse", clientProxyResponseSerializer, 4);
        // Each element is added with optional set to false, so all four are required. Indices
        // follow the order of these calls.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("code", false);
        pluginGeneratedSerialDescriptor.addElement("response", false);
        pluginGeneratedSerialDescriptor.addElement("payload", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void serialize(t34 encoder, Object value) {
        CurlResult clientProxyResponse = (CurlResult) value;
        Intrinsics.checkNotNullParameter(clientProxyResponse, "value");
        SerialDescriptor descriptor = ClientProxyResponseSerializer.descriptor;
        t34 beginStructure = encoder.a(descriptor);
        Lazy[] lazyArr = CurlResult.childSerializers;
        // Elements are written in descriptor index order. The payload at index 3 goes through its
        // lazily resolved serializer.
        beginStructure.m(descriptor, 0, clientProxyResponse.id);
        beginStructure.m(descriptor, 1, clientProxyResponse.code);
        beginStructure.t(descriptor, 2, clientProxyResponse.response);
        beginStructure.p(descriptor, 3, (KSerializer) lazyArr[3].getValue(), clientProxyResponse.payload);
        beginStructure.u(descriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = ClientProxyResponseSerializer.descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        Lazy[] lazyArr = CurlResult.childSerializers;
        boolean reading = true;
        long id = 0;
        long code = 0;
        // Records which elements arrived: bit 0 is id, bit 1 code, bit 2 response and bit 3
        // payload. For example, reading only id and response gives 1 | 4 = 5. The mask is passed
        // to the CurlResult constructor along with the values.
        int mask = 0;
        String response = null;
        Map payload = null;
        // Elements are read in whatever order the decoder reports them, until it returns -1. Any
        // index outside 0 to 3 throws UnknownFieldException. An element that never arrives keeps
        // its default of 0 or null.
        while (reading) {
            int index = beginStructure.decodeElementIndex(descriptor);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                throw new UnknownFieldException(index);
                            }
                            payload = (Map) beginStructure.p(descriptor, 3, (KSerializer) lazyArr[3].getValue(), payload);
                            mask |= 8;
                        } else {
                            response = beginStructure.decodeStringElement(descriptor, 2);
                            mask |= 4;
                        }
                    } else {
                        code = beginStructure.decodeLongElement(descriptor, 1);
                        mask |= 2;
                    }
                } else {
                    id = beginStructure.decodeLongElement(descriptor, 0);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        beginStructure.endStructure(descriptor);
        return new CurlResult(mask, id, code, response, payload);
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] lazyArr = CurlResult.childSerializers;
        return new KSerializer[]{LongSerializer.INSTANCE, LongSerializer.INSTANCE, StringSerializer.INSTANCE, (KSerializer) lazyArr[3].getValue()};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return ClientProxyResponseSerializer.descriptor;
    }
}
