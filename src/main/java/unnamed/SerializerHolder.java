/*
 * Returns the shared ModelSerializer instance as its serializer; nothing new is created.
 */
package unnamed;

public final class SerializerHolder {
    public final KSerializer serializer() {
        ModelSerializer modelSerializer = ModelSerializer.INSTANCE;
        return modelSerializer;
    }
}
