/*
 * ArrayList created with an initial capacity given by the caller.
 */
package unnamed;

import java.util.ArrayList;

public final class PresizedList extends ArrayList {
    public final boolean isSizeNegative() {
        return this.size() < 0;
    }

    public PresizedList(int i) {
        super(i);
    }
}
