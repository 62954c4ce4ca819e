/*
 * Converts ClientProxyServerConfig values to and from a structured encoding of four string
 * elements: platform, type, appVersion and systemVersion, at indices 0 to 3. The static
 * initializer builds one shared descriptor, and every reader and encoder call receives it.
 * getChildren supplies one StringCodec per element, in the same order. While reading, a bit mask
 * records which elements arrived, and that mask goes to the constructor along with the values.
 */
package unnamed;

public final class ClientProxyServerConfigSerializer implements ChildArrayProvider {
    public static final ClientProxyServerConfigSerializer INSTANCE;
    private static final AsyncHandle descriptor;

    static {
        ClientProxyServerConfigSerializer clientProxyServerConfigSerializer = new ClientProxyServerConfigSerializer();
        INSTANCE = clientProxyServerConfigSerializer;
        // The count 4 matches the four addElement calls below, and element indices follow the
        // order of those calls.
        LazyHolder3 lazyHolder3 = new LazyHolder3("com.example.clientproxyserver.ClientProxyServerConfig", clientProxyServerConfigSerializer, 4);
        lazyHolder3.addElement("platform", false);
        lazyHolder3.addElement("type", false);
        lazyHolder3.addElement("appVersion", false);
        lazyHolder3.addElement("systemVersion", false);
        descriptor = lazyHolder3;
    }

    @Override // unnamed.ChildArrayProvider
    public final Object deserialize(Reader reader) {
        AsyncHandle asyncHandle = descriptor;
        FieldAccessor fieldAccessor = reader.beginStructure(asyncHandle);
        boolean reading = true;
        // Bit n is set when element n is read, so a stream holding only platform and appVersion
        // yields mask 1 | 4 = 5, and the unread fields stay null.
        int mask = 0;
        String platform = null;
        String type = null;
        String appVersion = null;
        String systemVersion = null;
        while (reading) {
            int readSize = fieldAccessor.readSize(asyncHandle);
            // -1 ends the loop. Elements may arrive in any order, and a repeated index overwrites
            // the earlier value.
            if (readSize == -1) {
                reading = false;
            } else if (readSize == 0) {
                platform = fieldAccessor.readString(asyncHandle, 0);
                mask |= 1;
            } else if (readSize == 1) {
                type = fieldAccessor.readString(asyncHandle, 1);
                mask |= 2;
            } else if (readSize == 2) {
                appVersion = fieldAccessor.readString(asyncHandle, 2);
                mask |= 4;
            } else if (readSize != 3) {
                // Any index outside -1 through 3 aborts decoding with this exception.
                throw new UnexpectedIndexException(readSize);
            } else {
                systemVersion = fieldAccessor.readString(asyncHandle, 3);
                mask |= 8;
            }
        }
        fieldAccessor.skipField(asyncHandle);
        return new ClientProxyServerConfig(mask, platform, type, appVersion, systemVersion);
    }

    @Override // unnamed.ChildArrayProvider
    public final s52[] getChildren() {
        StringCodec stringCodec = StringCodec.INSTANCE;
        return new s52[]{stringCodec, stringCodec, stringCodec, stringCodec};
    }

    @Override // unnamed.ChildArrayProvider
    public final AsyncHandle getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.ChildArrayProvider
    public final void serialize(EncoderContext encoderContext, Object obj) {
        ClientProxyServerConfig config = (ClientProxyServerConfig) obj;
        z02.i(config, "value");
        AsyncHandle asyncHandle = descriptor;
        EncoderContext encoder = encoderContext.beginStructure(asyncHandle);
        // Every field is written in index order, whichever ones were set when the value was read,
        // because the mask is not consulted here.
        encoder.writeString(asyncHandle, 0, config.platform);
        encoder.writeString(asyncHandle, 1, config.type);
        encoder.writeString(asyncHandle, 2, config.appVersion);
        encoder.writeString(asyncHandle, 3, config.systemVersion);
        encoder.endStructure(asyncHandle);
    }
}
