/*
 * Handles a menu item click in one of two ways, picked by the constructor through kind: kind 0
 * calls a reflected method on a receiver, kind 1 wraps the item and passes it on to another
 * listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuClickDispatcher implements MenuItem.OnMenuItemClickListener {
    public static final Class[] MENU_ITEM_PARAM_TYPES = {MenuItem.class};
    public final int kind;
    public Object method;
    public Object target;

    /**
     * Leaves method and target null, so both must be set to a Method and its receiver before the
     * first click.
     */
    public MenuClickDispatcher() {
        this.kind = 0;
    }

    public MenuClickDispatcher(MenuWrapper menuWrapper, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.kind = 1;
        this.method = menuWrapper;
        this.target = onMenuItemClickListener;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                Method method = (Method) this.method;
                try {
                    boolean booleanValue;
                    // Only a primitive boolean return is passed back; void, or even a boxed
                    // Boolean, yields true.
                    if (method.getReturnType() == Boolean.TYPE) {
                        booleanValue = ((Boolean) method.invoke(obj, menuItem)).booleanValue();
                    } else {
                        method.invoke(obj, menuItem);
                        booleanValue = true;
                    }
                    return booleanValue;
                } catch (Exception e) {
                    // Exceptions thrown inside the handler also land here, wrapped by invoke, and
                    // are rethrown unchecked.
                    throw new RuntimeException(e);
                }
            default:
                return ((MenuItem.OnMenuItemClickListener) this.target).onMenuItemClick(((MenuWrapper) this.method).wrapItem(menuItem));
        }
    }
}
