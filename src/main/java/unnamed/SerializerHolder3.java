/*
 * Returns the shared SerializerObject.instance serializer.
 */
package unnamed;

public final class SerializerHolder3 {
    public final KSerializer serializer() {
        return SerializerObject.instance;
    }
}
