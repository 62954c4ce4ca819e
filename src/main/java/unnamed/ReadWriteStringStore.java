/*
 * Subtype of StringStore that adds no methods of its own.
 */
package unnamed;

public interface ReadWriteStringStore extends StringStore {

}
