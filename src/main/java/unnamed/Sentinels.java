/*
 * Holds two distinct shared markers, NONE and PENDING, built with the same arguments apart from
 * their names.
 */
package unnamed;

public abstract class Sentinels {

    public static final NamedMarker NONE = new NamedMarker("NONE", 4, false);
    public static final NamedMarker PENDING = new NamedMarker("PENDING", 4, false);
}
