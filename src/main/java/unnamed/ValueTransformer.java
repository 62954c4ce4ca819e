/*
 * Single-method contract that turns one value into another through apply.
 */
package unnamed;

public interface ValueTransformer {
    Object apply(Object value);
}
