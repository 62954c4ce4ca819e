/*
 * Serializer for short values under the descriptor name kotlin.Short: a writes a value as a short,
 * b reads one back, and d returns the shared descriptor.
 */
package unnamed;

public final class ShortSerializer implements s52 {
    public static final ShortSerializer INSTANCE;
    public static final PrimitiveDescriptor descriptor;

    public ShortSerializer() {
    }

    static {
        INSTANCE = new ShortSerializer();
        descriptor = new PrimitiveDescriptor("kotlin.Short", ValueKind.SHORT);
    }

    @Override
    public final void a(EncoderContext encoder, Object value) {
        // Any Number is narrowed to a short, so 70000 becomes 4464; a value that is not a Number
        // throws ClassCastException.
        encoder.encodeShort((short)((Number)value).shortValue());
    }

    @Override
    public final Object b(Reader decoder) {
        return decoder.decodeShort();
    }

    @Override
    public final AsyncHandle d() {
        return descriptor;
    }
}
