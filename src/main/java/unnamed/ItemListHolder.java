/*
 * Mutable holder pairing a list of items with a text value.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemListHolder {

    public ArrayList items;

    public String text;
}
