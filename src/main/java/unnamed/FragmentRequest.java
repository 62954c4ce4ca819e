/*
 * A uv4 subclass that passes its fragment and service table name unchanged to the superclass.
 */
package unnamed;

public final class FragmentRequest extends uv4 {

    public FragmentRequest(cf1 fragment, String serviceTableName) {
        super(fragment, serviceTableName);
    }
}
