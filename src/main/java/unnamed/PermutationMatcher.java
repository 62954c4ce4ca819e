/*
 * Pairs requested MatchEntry objects one-to-one with the stored entries by trying every ordering.
 * generatePermutations builds all orderings up front, which is n! arrays for n entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermutationMatcher {

    public final ArrayList entries = new ArrayList();

    // collects every ordering of the indices 0..i-1 without repetition
    public static void generatePermutations(ArrayList arrayList, int i, int[] iArr, int i2) {
        if (i2 >= iArr.length) {
            // Each finished array is cloned because the same iArr is overwritten as the recursion
            // goes on. For i = 3 the list receives 6 arrays, from {0,1,2} to {2,1,0}.
            arrayList.add(iArr.clone());
            return;
        }
        outer:
        for (int i3 = 0; i3 < i; i3++) {
            for (int i4 = 0; i4 < i2; i4++) {
                if (i3 == iArr[i4]) {
                    continue outer;
                }
            }
            iArr[i2] = i3;
            generatePermutations(arrayList, i, iArr, i2 + 1);
        }
    }

    public final void addEntry(MatchEntry matchEntry) {
        this.entries.add(matchEntry);
    }

    // finds an ordering in which every requested entry is covered by one of the stored entries
    public final List matchAllPairs(List list) {
        // An empty request matches even when entries are stored, while a count mismatch gives
        // null.
        if (list.isEmpty()) {
            return new ArrayList();
        }
        if (list.size() != this.entries.size()) {
            return null;
        }
        int size = this.entries.size();
        ArrayList arrayList = new ArrayList();
        generatePermutations(arrayList, size, new int[size], 0);
        MatchEntry[] matchEntries = new MatchEntry[list.size()];
        Iterator it = arrayList.iterator();
        boolean z = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int[] iArr = (int[]) it.next();
            int i = 1;
            // Stored entry i2 is paired with requested entry iArr[i2], and a pair fits when the
            // types are equal and the requested bound is no larger. Example: stored [A(type 1,
            // bound 5), B(type 2, bound 3)] against requested [X(type 2, bound 2), Y(type 1, bound
            // 4)]. Ordering {0,1} fails on A/X, while {1,0} fits and gives [B, A], indexed by
            // request position.
            for (int i2 = 0; i2 < this.entries.size(); i2++) {
                if (iArr[i2] < list.size()) {
                    MatchEntry stored = (MatchEntry) this.entries.get(i2);
                    MatchEntry requested = (MatchEntry) list.get(iArr[i2]);
                    boolean z2 = requested.bound.value <= stored.bound.value;
                    int i3 = requested.type;
                    i &= (z2 && i3 == stored.type) ? 1 : 0;
                    if (i != 0) {
                        matchEntries[iArr[i2]] = (MatchEntry) this.entries.get(i2);
                    }
                }
            }
            if (i != 0) {
                z = true;
                break;
            }
        }
        if (z) {
            return Arrays.asList(matchEntries);
        }
        return null;
    }
}
