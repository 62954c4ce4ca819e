/*
 * Serializes a value of a polymorphic base type as a two-element structure. Element 0 holds the
 * concrete serializer's serial name and element 1 holds the value encoded by that serializer.
 * deserialize reads elements in whatever order the decoder reports them, but needs the name before
 * the value, because the name selects the deserializer. Subclasses supply the base class through
 * getBaseClass.
 */
package unnamed;

public abstract class PolymorphicSerializerBase implements ValueSerializer {
    public abstract TypeClass getBaseClass();

    @Override
    public final Object deserialize(Reader reader) {
        TypeDescriptor descriptor = descriptor();
        StructureDecoder beginStructure = reader.beginStructure(descriptor);
        Object obj = null;
        String str = null;
        while (true) {
            // Index 0 is the type name, 1 is the value and -1 means done; any other index throws
            // InvalidSerializationException naming the type when it is known.
            int e = beginStructure.decodeElementIndex(descriptor());
            if (e != -1) {
                if (e != 0) {
                    if (e == 1) {
                        // A value at index 1 before any type name throws, because there is no name
                        // to look up a deserializer with.
                        if (str == null) {
                            throw new IllegalArgumentException("Cannot read polymorphic value before its type token");
                        }
                        ValueSerializer actualSerializer = PolymorphicLookup.findDeserializer(this, beginStructure, str);
                        obj = beginStructure.decodeSerializableElement(descriptor(), e, actualSerializer, null);
                    } else {
                        throw new InvalidSerializationException(new StringBuilder("Invalid index in polymorphic deserialization of ")
                                .append(str == null ? "unknown class" : str)
                                .append("\n Expected 0, 1 or DECODE_DONE(-1), but found ").append(e).toString());
                    }
                } else {
                    // A second index 0 overwrites the stored type name.
                    str = beginStructure.decodeStringElement(descriptor(), e);
                }
            } else if (obj != null) {
                beginStructure.endStructure(descriptor);
                return obj;
            } else {
                String message = Strings.concat("Polymorphic value has not been read for class ", str);
                throw new IllegalArgumentException(message.toString());
            }
        }
    }

    @Override
    public final void serialize(EncoderContext encoderContext, Object obj) {
        // A null value is rejected before any serializer lookup.
        Preconditions2.checkNotNull(obj, "value");
        // The serializer is chosen from the runtime value, and its serial name goes into element 0
        // so deserialize can find the same serializer again.
        ValueSerializer actualSerializer = PolymorphicLookup.findSerializer(this, encoderContext, obj);
        TypeDescriptor descriptor = descriptor();
        EncoderContext structure = encoderContext.beginStructure(descriptor);
        structure.encodeStringElement(descriptor(), 0, actualSerializer.descriptor().getSerialName());
        structure.encodeSerializableElement(descriptor(), 1, actualSerializer, obj);
        structure.endStructure(descriptor);
    }

    public ValueSerializer findDecoderSerializer(StructureDecoder decoder, String str) {
        SerializerModule serializerModule = decoder.getSerializersModule();
        TypeClass baseClass = getBaseClass();
        serializerModule.getClass();
        Preconditions2.checkNotNull(baseClass, "baseClass");
        AbstractBase.verify(1, null);
        return null;
    }

    public ValueSerializer findEncoderSerializer(EncoderContext encoderContext, Object obj) {
        Preconditions2.checkNotNull(obj, "value");
        SerializerModule serializerModule = encoderContext.serializersModule;
        TypeClass baseClass = getBaseClass();
        serializerModule.getClass();
        Preconditions2.checkNotNull(baseClass, "baseClass");
        // A value that is not an instance of the base class gets null here.
        if (!((ClassReference) baseClass).isInstance(obj)) {
            return null;
        }
        AbstractBase.verify(1, null);
        return null;
    }
}
