/*
 * Callback given a menu item and a flag for whether it is added.
 */
package unnamed;

public interface SelectionListener
{

	public void onStateChanged(MenuItemModel menuItem, boolean add);
}
