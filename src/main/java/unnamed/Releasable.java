/*
 * Single-method contract; each implementer defines what destroy tears down.
 */
package unnamed;

public interface Releasable {
    void destroy();
}
