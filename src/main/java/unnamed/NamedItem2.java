/*
 * Contract for an item that supplies a title and a subtitle.
 */
package unnamed;

public interface NamedItem2 {
    String getTitle();

    String getSubtitle();
}
