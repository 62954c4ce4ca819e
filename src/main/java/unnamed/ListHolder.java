/*
 * Pairs an EventBus2 parent with a new, empty ArrayList of children.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {
    
    public final EventBus2 parent;
    
    public final ArrayList children;
    
    public ListHolder(EventBus2 parent) {
        this.parent = parent;
        this.children = new ArrayList();
    }
}
