/*
 * Message type that registers one shared default instance when the class loads and answers the
 * message runtime through dynamicMethod. The getters never return null for the nested message: an
 * unset one falls back to SubMessage's default.
 */
package unnamed;

import java.util.List;

public final class ProtoMessage2 extends PreferenceHost {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    // field names are read reflectively by the message schema
    private int zzb;
    private SubMessage zze;
    private ProtoList zzd = ProtoEmptyLists.EMPTY;

    static {
        ProtoMessage2 instance = new ProtoMessage2();
        DEFAULT_INSTANCE = instance;
        PreferenceHost.registerDefault(ProtoMessage2.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Argument 1 returns byte 1, 3 the schema description, 4 a new empty message, 5 a builder
        // on the default, 6 the default itself.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", TripInfoMessage.class, ""});
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public final List getItems() {
        return this.zzd;
    }

    public final SubMessage getOptionalMessage() {
        SubMessage message = this.zze;
        // Falls back to the shared default when the field was never set.
        return message == null ? SubMessage.getDefaultInstance() : message;
    }
}
