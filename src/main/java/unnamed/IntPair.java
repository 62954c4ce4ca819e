/*
 * Immutable pair of two ints that implements SizeProvider.
 */
package unnamed;

public final class IntPair implements SizeProvider {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

}
