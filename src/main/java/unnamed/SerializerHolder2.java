/*
 * serializer returns the shared SerializerObject instance as an s52.
 */
package unnamed;

public final class SerializerHolder2
{
    public final s52 serializer()
    {
        return SerializerObject.INSTANCE;
    }
}
