/*
 * Wraps an Item array, stored as passed, as an ItemContainer.
 */
package unnamed;

public final class ItemArrayHolder implements ItemContainer {
    public final Item[] items;

    public ItemArrayHolder(Item[] items) {
        this.items = items;
    }
}
