/*
 * Holds a storage reference along with two key sets, pendingKeys and usedKeys, which start empty
 * for each instance.
 */
package unnamed;

import java.util.HashSet;

public final class ListenerRegistry3
{

    public final Storage storage;
    public final HashSet pendingKeys;
    public final HashSet usedKeys;

    public ListenerRegistry3(Storage storage1)
    {
        pendingKeys = new HashSet();
        usedKeys = new HashSet();
        storage = storage1;
    }
}
