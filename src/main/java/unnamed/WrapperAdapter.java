/*
 * Passes its GeneratedMessage model to TypeAdapterBase and adds nothing else.
 */
package unnamed;

public final class WrapperAdapter extends TypeAdapterBase {
    public WrapperAdapter(GeneratedMessage model) {
        super(model);
    }
}
