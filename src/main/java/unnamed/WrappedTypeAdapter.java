/*
 * TypeAdapterBase subclass that only hands its factory to the superclass constructor.
 */
package unnamed;

public final class WrappedTypeAdapter extends TypeAdapterBase {

    public WrappedTypeAdapter(final TypeAdapterFactory factory) {
        super(factory);
    }
}
