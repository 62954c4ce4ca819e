/*
 * Abstract record whose subclasses must each supply a scope from getScope.
 */
package unnamed;

public abstract class ScopedTask extends AbstractRecord {
    public abstract cs getScope();
}
