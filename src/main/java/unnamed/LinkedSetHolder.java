/*
 * Holds one process-wide, insertion-ordered set shared through a static field.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class LinkedSetHolder {
    public static final LinkedHashSet entries = new LinkedHashSet();
}
