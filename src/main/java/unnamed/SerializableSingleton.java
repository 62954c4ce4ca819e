/*
 * A serializable singleton: readResolve swaps every deserialized copy for INSTANCE, so identity
 * comparisons keep holding.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {

    public static final SerializableSingleton INSTANCE = new SerializableSingleton();

    private Object readResolve() {
        return INSTANCE;
    }
}
