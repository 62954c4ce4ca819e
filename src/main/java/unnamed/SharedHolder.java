/*
 * Exposes one SharedState created at class load and shared by all callers.
 */
package unnamed;

public abstract class SharedHolder {
    public static final SharedState sharedInstance = new SharedState();
}
