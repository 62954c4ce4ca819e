/*
 * Declares typed reads of a field by index i. Scalar reads take a z93, while string, enum, long
 * and double reads take an AsyncHandle. Nested messages and groups go through an s52 with an
 * existing object. readSize and skipField act on the handle alone.
 */
package unnamed;

public interface FieldAccessor {
    MessageDescriptor getDescriptor();

    boolean readBoolean(z93 descriptor, int i);

    byte readByte(z93 descriptor, int i);

    char readChar(z93 descriptor, int i);

    double readDouble(AsyncHandle asyncHandle, int i);

    int readEnum(AsyncHandle asyncHandle, int i);

    float readFloat(z93 descriptor, int i);

    Object readGroup(AsyncHandle asyncHandle, int i, s52 serializer, Object obj);

    Object readMessageField(AsyncHandle asyncHandle, int i, s52 serializer, Object obj);

    fo0 readMessage(z93 descriptor, int i);

    short readShort(z93 descriptor, int i);

    String readString(AsyncHandle asyncHandle, int i);

    int readSize(AsyncHandle asyncHandle);

    long readLong(AsyncHandle asyncHandle, int i);

    void skipField(AsyncHandle asyncHandle);
}
