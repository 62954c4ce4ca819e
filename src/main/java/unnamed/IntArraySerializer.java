/*
 * Serializer for int arrays on top of PrimitiveArraySerializer: toBuilder wraps an existing array
 * in an IntArrayBuilder, readElement appends one decoded value per call, writeContent encodes the
 * first size elements, and empty gives a zero-length array.
 */
package unnamed;

public final class IntArraySerializer extends PrimitiveArraySerializer {
    public static final IntArraySerializer DEFAULT = new IntArraySerializer(IntDescriptors.INSTANCE);
    public IntArraySerializer(KSerializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int collectionSize(Object array) {
        int[] arr = (int[]) array;
        Preconditions2.checkNotNullParameter(arr, "<this>");
        return arr.length;
    }

    @Override
    public final void readElement(FieldAccessor decoder, int index, Object builderObject) {
        IntArrayBuilder builder = (IntArrayBuilder) builderObject;
        Preconditions2.checkNotNullParameter(builder, "builder");
        // Each element is decoded with readEnum against this serializer's descriptor and index,
        // then appended after the buffer is grown if needed.
        int decoded = decoder.readEnum(this.descriptor, index);
        ArrayBuilders.ensureCapacity(builder);
        builder.buffer[builder.position++] = decoded;
    }

    @Override
    public final Object toBuilder(Object array) {
        int[] arr = (int[]) array;
        Preconditions2.checkNotNullParameter(arr, "<this>");
        IntArrayBuilder builder = new IntArrayBuilder();
        // The builder reuses the given array and continues after its last element; a 3-element
        // array leaves position at 3.
        builder.buffer = arr;
        builder.position = arr.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        return new int[0];
    }

    @Override
    public final void writeContent(EncoderContext encoder, Object array, int size) {
        int[] content = (int[]) array;
        Preconditions2.checkNotNullParameter(encoder, "encoder");
        Preconditions2.checkNotNullParameter(content, "content");
        // Only indexes below size are written, so size must not exceed content.length.
        for (int i = 0; i < size; i++) {
            encoder.encodeIntElement(i, content[i], this.descriptor);
        }
    }
}
