/*
 * Reflective handle built from a class; building one can throw NoSuchMethodException.
 */
package unnamed;

public final class ReflectedConstructor extends ReflectiveHandle {

  public ReflectedConstructor(Class type) throws NoSuchMethodException {
    super(type);
  }
}
