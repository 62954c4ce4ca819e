/*
 * A drop-down list of menu items that reports hover changes to a listener and turns arrow keys
 * into submenu navigation. Hover handling tracks the item under the pointer in hoveredItem and
 * fires an exit callback for the old item before an enter callback for the new one. Key handling
 * opens the selected item's submenu or closes the menu, with the keys chosen by layout direction.
 * Both paths unwrap a HeaderViewListAdapter to reach the MenuAdapter underneath.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class MenuListView extends DropDownListView {
    public MenuHoverListener hoverListener;
    public final int submenuCloseKey;
    public final int submenuOpenKey;
    public MenuItemImpl hoveredItem;

    public MenuListView(Context context, boolean flag) {
        super(context, flag);
        boolean isRtl;
        isRtl = true;
        // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL; any other value keeps the
        // left-to-right mapping.
        if (1 != context.getResources().getConfiguration().getLayoutDirection()) {
            isRtl = false;
        }
        // Left/right arrow keys swap roles in right-to-left layouts
        if (isRtl) {
            // 21 and 22 are KeyEvent.KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT, so in RTL, left
            // opens a submenu and right closes.
            this.submenuOpenKey = 21;
            this.submenuCloseKey = 22;
        } else {
            this.submenuOpenKey = 22;
            this.submenuCloseKey = 21;
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        MenuItemImpl item;
        if (this.hoverListener != null) {
            int headersCount = 0;

            // Header rows shift list positions, so their count is subtracted later to get an
            // adapter index.
            ListAdapter adapter = getAdapter();
            MenuAdapter menuAdapter;
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                headersCount = headerViewListAdapter.getHeadersCount();
                menuAdapter = (MenuAdapter) headerViewListAdapter.getWrappedAdapter();
            } else {
                menuAdapter = (MenuAdapter) adapter;
            }

            int position;
            // 10 is MotionEvent.ACTION_HOVER_EXIT
            if (event.getAction() == 10 || (position = pointToPosition((int) event.getX(), (int) event.getY())) == -1) {
                item = null;
            } else {
                // With one header, list position 3 maps to adapter item 2. The header row itself
                // becomes -1 and yields no item.
                position -= headersCount;
                item = (position < 0 || position >= menuAdapter.getCount()) ? null : menuAdapter.getItem(position);
            }
            MenuItemImpl previousItem = this.hoveredItem;
            // No callbacks fire when the pointer stays on the same item. On a change, the exit for
            // the old item comes before the enter for the new one.
            if (previousItem != item) {
                MenuBuilder menuBuilder = menuAdapter.menu;
                if (previousItem != null) {
                    hoverListener.onItemHoverExit(menuBuilder, previousItem);
                }
                this.hoveredItem = item;
                if (item != null) {
                    hoverListener.onItemHoverEnter(menuBuilder, item);
                }
            }
        }
        // The event always goes on to the base class, whether or not a listener is set.
        return super.onHoverEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView listMenuItemView;

        listMenuItemView = (ListMenuItemView) getSelectedView();
        // The open key is consumed even when the item is disabled or has no submenu; in that case
        // nothing is clicked.
        if (listMenuItemView != null && keyCode == submenuOpenKey) {
            if (listMenuItemView.isEnabled() && listMenuItemView.getItemData().hasSubMenu()) {
                performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        }
        if (listMenuItemView != null && keyCode == submenuCloseKey) {
            // The selection is cleared before this menu is closed.
            setSelection(-1);
            ListAdapter adapter = getAdapter();
            MenuAdapter menuAdapter = adapter instanceof HeaderViewListAdapter
                    ? (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                    : (MenuAdapter) adapter;
            menuAdapter.menu.close(false);
            return true;
        }
        // Other keys, and any key when nothing is selected, fall through to the default list
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    public void setHoverListener(MenuHoverListener menuHoverListener) {
        this.hoverListener = menuHoverListener;
    }

}
