/*
 * Serial descriptor whose kind is fixed to EnumKind.INSTANCE, with child descriptors built lazily
 * on first use. Equality, hashing and the text form are based on the serial name and the element
 * names.
 */
package unnamed;

public final class GeneratedSerialDescriptor extends LazyHolder3 {
    public final EnumKind kind = EnumKind.INSTANCE;
    public final LazyValue childSerializers;

    public GeneratedSerialDescriptor(String str, int i) {
        super(str, null, i);

        this.childSerializers = LazyFactory.create(new ClassArrayFactory(i, str, this));
    }

    @Override
    public final Checks getKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof AsyncHandle)) {
            return false;
        }
        AsyncHandle tq = (AsyncHandle) obj;
        // Equal only to descriptors of the same kind and serial name whose cached name lists are
        // also equal.
        return tq.getKind() == EnumKind.INSTANCE && this.serialName.equals(tq.getSerialName())
                && Preconditions2.areEqual(AppState.cachedNames(this), AppState.cachedNames(tq));
    }

    @Override
    public final int hashCode() {
        int hashCode = this.serialName.hashCode();
        ArrayIterator it = new ArrayIterator(this);

        // Element names are hashed in order like a list, with nulls as 0. For the single name "a",
        // i is 31 + 97 = 128, and the result is the serial name's hash times 31 plus 128.
        int i = 1;
        while (it.hasNext()) {
            String str = (String) it.next();
            int hashCode2 = str != null ? str.hashCode() : 0;
            i = (i * 31) + hashCode2;
        }

        return (hashCode * 31) + i;
    }

    @Override
    public final AsyncHandle getElementDescriptor(int i) {
        // The lazy array is built on first access; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        return ((AsyncHandle[]) this.childSerializers.getValue())[i];
    }

    @Override
    public final String toString() {
        // The text form is the serial name followed by the items, joined by ", " inside
        // parentheses.
        return Iterables.joinToString(new IndexedIterable(2, this), ", ", this.serialName.concat("("), ")", null, 56);
    }
}
