/*
 * Contract that adds clear and lookup by object key on top of r52 and ResultCallback2.
 */
package unnamed;

public interface Cache extends r52, ResultCallback2 {
    void clear();

    Object get(Object obj);
}
