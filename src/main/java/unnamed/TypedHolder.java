package unnamed;

/**
 * Holds one value whose type depends on kind (10: the drivers' chat screen, for its permission
 * dialog).
 */
public final class TypedHolder {

    public final int kind;
    public Object value;

    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
