/*
 * Serializes JSON element trees. Encoding dispatches on the element's kind to the primitive, map
 * or array serializer. Decoding asks the JSON decoder for one whole element. The descriptor is
 * built once under the JsonElement serial name and shared by all uses.
 */
package unnamed;

public final class JsonElementSerializer implements KSerializer {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();
   public static final JsonDescriptor descriptor = SerialDescriptorSerializer.build("kotlinx.serialization.json.JsonElement", DescriptorKinds.elementKind, new AsyncHandle[0], new DescriptorLambda(13));

   @Override
   public final void serialize(EncoderContext encoder, Object value) {
      SerializedValue element = (SerializedValue) value;
      Preconditions2.checkNotNull(element, "value");
      // Runs before any dispatch, so the encoder is checked before anything is written.
      CoroutineUtils.verifyJsonEncoder(encoder);
      if (element instanceof PrimitiveValue) {
         encoder.encodeSerializable(JsonPrimitiveSerializer.INSTANCE, element);
         return;
      } else if (element instanceof MapValue) {
         encoder.encodeSerializable(MapValueCodec.INSTANCE, element);
         return;
      } else if (element instanceof JsonArray) {
         encoder.encodeSerializable(d32.a, element);
      } else {
         // Any element that is not a primitive, a map or an array ends here with an exception.
         throw new MapException(0);
      }
   }

   @Override
   public final AsyncHandle getDescriptor() {
      return descriptor;
   }

   @Override
   public final Object deserialize(fo0 decoder) {
      // Reads the next element whole from the JSON decoder rather than field by field.
      return CoroutineUtils.asJsonDecoder(decoder).decodeJsonElement();
   }


}
