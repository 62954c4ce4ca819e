/*
 * Extends s52 with a method that returns its children as an s52 array.
 */
package unnamed;

public interface ChildArrayProvider extends s52 {
    s52[] getChildren();
}
