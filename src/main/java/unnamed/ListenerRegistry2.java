/*
 * Holds twenty-eight separate thread-safe lists, one per field, each created empty with the object
 * and never replaced because the fields are final. CopyOnWriteArrayList copies its array on every
 * add or remove, and an iterator walks a snapshot, so callers can change a list while others loop
 * over it without ConcurrentModificationException.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry2 {
    /**
     * The lists are raw, untyped lists: any object can be stored, and readers must cast what they
     * take out.
     */
    public final CopyOnWriteArrayList listListA = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListB = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListC = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListD = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListE = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListF = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListG = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListH = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListI = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListJ = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListK = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListL = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListM = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListN = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListO = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListP = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListQ = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListR = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListS = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListT = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListU = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListV = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListW = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListX = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListY = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListZ = new CopyOnWriteArrayList();
    /**
     * The last two lists continue the series after Z; nothing in this class ties any list to a
     * particular kind of entry.
     */
    public final CopyOnWriteArrayList listListUpperA = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList listListUpperB = new CopyOnWriteArrayList();
}
