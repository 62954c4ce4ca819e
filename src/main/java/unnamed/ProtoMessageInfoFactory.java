/*
 * Builds message info for ProtoMessage3 subclasses, with behaviour chosen by the type field; only
 * type 0, the one INSTANCE uses, supports any class.
 */
package unnamed;

public final class ProtoMessageInfoFactory implements MessageInfoFactory {
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory(0);
    public final int type;

    public ProtoMessageInfoFactory(int i) {
        this.type = i;
    }

    @Override
    public final MessageInfo createMessageInfo(Class cls) {
        switch (type) {
            case 0:
                if (ProtoMessage3.class.isAssignableFrom(cls)) {
                    try {
                        // Any exception from getting the default instance or building its info is
                        // rethrown as a RuntimeException that names the class.
                        return (MessageInfo) ProtoMessage3.getDefaultInstance(cls.asSubclass(ProtoMessage3.class)).buildMessageInfo();
                    } catch (Exception e) {
                        throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e);
                    }
                } else {
                    throw new IllegalArgumentException("Unsupported message type: ".concat(cls.getName()));
                }
            default:
                // Types other than 0 report no support in isSupported, so a caller that checks
                // first never reaches this throw.
                throw new IllegalStateException("This should never be called.");
        }
    }

    @Override
    public final boolean isSupported(Class cls) {
        switch (type) {
            case 0:
                return ProtoMessage3.class.isAssignableFrom(cls);
            default:
                return false;
        }
    }
}
