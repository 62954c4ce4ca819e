/*
 * Holds one fixed value and returns it from get. The no-argument form holds a fresh Object that is
 * unique by identity.
 */
package unnamed;

public final class ValueHolder4 implements w61 {

    public final Object value;

    public ValueHolder4() {
        this.value = new Object();
    }

    public ValueHolder4(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
