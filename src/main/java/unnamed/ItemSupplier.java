/*
 * rg1 whose invoke returns c() of the first list element cast to t52, for every type. An empty
 * list throws IndexOutOfBoundsException.
 */
package unnamed;

import java.util.List;

public final class ItemSupplier
	implements rg1
{
	public final int type;
	public final List items;

	public ItemSupplier(final List pItems, final int pType)
	{
		type = pType;
		items = pItems;
	}

	@Override
	public final Object invoke()
	{
		switch(type) {
		case 0:
			return ((t52) items.get(0)).c();
		default:
			return ((t52) items.get(0)).c();
		}
	}
}
