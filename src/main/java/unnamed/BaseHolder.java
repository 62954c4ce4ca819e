/*
 * Abstract subclass of AbstractBase that declares no members of its own.
 */
package unnamed;

public abstract class BaseHolder extends AbstractBase {}
