/*
 * CodeTable variant that hands its flag and seven numbers to the superclass and fixes a maximum
 * code of 10.
 */
package unnamed;

public final class ShortCodeTable extends CodeTable {

    @Override
    public final int codeForSize(int size) {
        // Sizes up to and including 8 give 156, larger ones 155.
        return size <= 8 ? 156 : 155;
    }

    @Override
    public final int getMaxCode() {
        return 10;
    }

    public ShortCodeTable(boolean flag, int first, int second, int third, int fourth, int fifth, int sixth, int seventh) {
        super(flag, first, second, third, fourth, fifth, sixth, seventh);
    }
}
