/*
 * Holds one shared IndexedProvider, created at class load with argument 9.
 */
package unnamed;

public abstract class DefaultProviders {
    public static final IndexedProvider INSTANCE = new IndexedProvider(9);
}
