/*
 * Mutable holder for a caption's text, font family and size.
 */
package unnamed;

public final class CaptionStyle {

    public float size;
    public String fontFamily;
    public String text;
}
