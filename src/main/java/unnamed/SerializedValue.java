/*
 * Abstract value type serialized through JsonElementSerializer, with one shared companion
 * instance.
 */
package unnamed;

@SerializerBinding(with = JsonElementSerializer.class)
public abstract class SerializedValue {
    public static final SerializedValueCompanion Companion = new SerializedValueCompanion();
}
