/*
 * Mutable record with a type, an optional value, name, label and count. index starts at -1.
 */
package unnamed;

public final class ValueHolder3 {
    public ValueHolder3(int type) {
        this.type = type;
    }

    public int type;

    public Object value;

    public String name;

    public String label;

    public int count;

    public int index = -1;

    public ValueHolder3(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
