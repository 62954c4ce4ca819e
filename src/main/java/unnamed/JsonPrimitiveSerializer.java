/*
 * Serializes and deserializes JsonPrimitive values through one shared instance with a fixed
 * descriptor. Writing sends JsonNull to one serializer and every other primitive to another.
 * Reading accepts a parsed element only if it is a JsonPrimitive, and otherwise throws with the
 * element's class name and text.
 */
package unnamed;

public final class JsonPrimitiveSerializer implements KSerializer {

    public static final JsonPrimitiveSerializer INSTANCE = new JsonPrimitiveSerializer();

    public static final vq3 DESCRIPTOR =
            FlowRunner.d("kotlinx.serialization.json.JsonPrimitive", ba3.o, new AsyncHandle[0]);

    @Override
    public final void serialize(EncoderContext encoder, Object obj) {
        JsonPrimitive primitive = (JsonPrimitive) obj;
        Preconditions2.i(primitive, "value");
        CoroutineUtils.d(encoder);

        // JsonNull is checked first because it is itself a primitive that needs its own
        // serializer. Every other primitive is cast to JsonPrimitiveTag.
        if (primitive instanceof JsonNull) {
            encoder.q(g42.a, JsonNull.INSTANCE);
        } else {
            encoder.q(b42.a, (JsonPrimitiveTag) primitive);
        }
    }

    @Override
    public final Object deserialize(Reader decoder) {
        q32 element = CoroutineUtils.e(decoder).h();
        if (element instanceof JsonPrimitive) {
            return (JsonPrimitive) element;
        }

        // For example, reading a JSON object here throws instead of returning null.
        throw GnssHelper2.e(
                "Unexpected JSON element, expected JsonPrimitive, had " + ClassRefs.a(element.getClass()),
                element.toString(), -1);
    }

    @Override
    public final AsyncHandle getDescriptor() {
        return DESCRIPTOR;
    }
}
