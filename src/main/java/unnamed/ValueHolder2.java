/*
 * A ValueBase holding a DataSource2 that is fixed at construction.
 */
package unnamed;

public final class ValueHolder2 extends ValueBase {
    public final DataSource2 data;

    public ValueHolder2(DataSource2 data) {
        this.data = data;
    }
}
