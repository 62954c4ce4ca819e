/*
 * Serializes char arrays one element at a time. writeContent emits each char through an
 * EncoderContext. On reading, toBuilder wraps an array in a CharArrayAccumulator, and readElement
 * appends each decoded char to it.
 */
package unnamed;

public final class CharArraySerializer extends PrimitiveArrayCodec {

    public static final CharArraySerializer INSTANCE = new CharArraySerializer(CharSerializers.INSTANCE);

    @Override
    public final int collectionSize(Object obj) {
        char[] cArr = (char[]) obj;
        Preconditions2.checkNotNull(cArr, "<this>");
        return cArr.length;
    }

    @Override
    public final void readElement(FieldAccessor fieldAccessor, int i, Object obj) {
        CharArrayAccumulator builder = (CharArrayAccumulator) obj;
        Preconditions2.checkNotNull(builder, "builder");
        char value = fieldAccessor.decodeChar(this.descriptor, i);
        // The buffer needs room at position before the store, so ensureCapacity runs first.
        // position then advances by one, e.g. from 3 to 4, with the char stored at index 3.
        Preconditions.ensureCapacity(builder);
        char[] cArr = builder.buffer;
        int i2 = builder.position;
        builder.position = i2 + 1;
        cArr[i2] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        char[] cArr = (char[]) obj;
        Preconditions2.checkNotNull(cArr, "<this>");
        CharArrayAccumulator charArrayBuilder = new CharArrayAccumulator();
        // The builder starts on the given array with position at its end, so later reads append
        // after the chars already there.
        charArrayBuilder.buffer = cArr;
        charArrayBuilder.position = cArr.length;
        charArrayBuilder.ensureCapacity(10);
        return charArrayBuilder;
    }

    @Override
    public final Object emptyArray() {
        return new char[0];
    }

    @Override
    public final void writeContent(EncoderContext encoderContext, Object obj, int i) {
        char[] cArr = (char[]) obj;
        Preconditions2.checkNotNull(encoderContext, "encoder");
        Preconditions2.checkNotNull(cArr, "content");
        // Only the first i chars are written, and each is preceded by beginElement with its index.
        // With i = 2 and content abc, this writes 'a' at 0 and 'b' at 1.
        for (int i2 = 0; i2 < i; i2++) {
            char c = cArr[i2];
            ElementDescriptor descriptor = this.descriptor;
            Preconditions2.checkNotNull(descriptor, "descriptor");
            encoderContext.beginElement(descriptor, i2);
            encoderContext.encodeChar(c);
        }
    }

    public CharArraySerializer(ElementSerializer elementSerializer) {
        super(elementSerializer);
    }
}
