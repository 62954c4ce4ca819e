/*
 * Holds a name paired with a list of items, both set once by the constructor and never reassigned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A name with a list of items. */
public final class NamedList {
	public static final int DEFAULT_CODE = 0;
	public final List items;
	public final String name;
	static { Collections.unmodifiableList(new ArrayList()); }
	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through items.
	 */
	public NamedList(String listName, List list) { name = listName; items = list; }

}
