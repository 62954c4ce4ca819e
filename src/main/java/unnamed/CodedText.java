/*
 * Immutable text with an id, an index and a position, where the three-argument constructor sets
 * the position to -1.
 */
package unnamed;

public final class CodedText {
    public final String text;
    public final int id;
    public final int index;
    public final int position;

    public CodedText(String text, int id, int index) {
        this.text = text;
        this.id = id;
        this.index = index;
        this.position = -1;
    }

    public CodedText(int id, int index, int position, String text) {
        this.text = text;
        this.id = id;
        this.index = index;
        this.position = position;
    }
}
