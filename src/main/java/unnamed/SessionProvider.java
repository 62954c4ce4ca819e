/*
 * Reader and field accessor that also returns its session as a SerializedValue.
 */
package unnamed;

public interface SessionProvider extends Reader, FieldAccessor {

    SerializedValue getSession();
}
