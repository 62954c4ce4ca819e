/*
 * Holds a shared one-element int array constant.
 */
package unnamed;

public abstract class StyleableAttributes {
    public static final int[] ATTRIBUTES;

    static {
        ATTRIBUTES = new int[] { 2130969076 };
    }
}
