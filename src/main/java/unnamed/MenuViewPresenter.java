/*
 * Presenter that keeps the item views of the view held in menuView in step with its menu.
 * updateMenuView refreshes the checked item and the label, gravity, shifting and expansion
 * settings on the existing item views when they still match the menu's items one to one. Otherwise
 * it calls the view's a(). onSaveInstanceState and restoreInstanceState carry the selected item id
 * and per-item badge states across recreation. The submenu, action-view and action-item hooks do
 * nothing and return false.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.transition.AutoTransition;

public final class MenuViewPresenter implements qn2 {

    /**
     * Assigned from outside; every method except getId and the no-op hooks dereferences it.
     */
    public jt2 menuView;
    public int presenterId;
    /**
     * While true, updateMenuView returns at once and leaves the view untouched.
     */
    public boolean updateSuspended;

    @Override
    public final int getId() {
        return presenterId;
    }

    @Override
    public final void initForMenu(Context context, an2 menu) {
        menuView.b(menu);
    }

    @Override
    public final void updateMenuView(boolean cleared) {
        if (updateSuspended) {
            return;
        }
        if (cleared) {
            menuView.a();
        } else {
            jt2 view = menuView;
            ht2 menu = view.J0;
            // Without a menu or an item-view array there is nothing to refresh, so the method
            // returns.
            if (menu == null || view.g == null) {
                return;
            }
            // L.b stays true only for the span of menu.b() and, below, of each item's update, and
            // is reset to false right after.
            view.L.b = true;
            menu.b();
            view.L.b = false;
            if (view.g != null) {
                ht2 currentMenu = view.J0;
                // Reuse needs equal counts; for example, four menu items against five item views
                // skip the loop and reach view.a() at the end.
                if (currentMenu != null && currentMenu.b.size() == view.g.length) {
                    // Item views can be reused only if each one still matches its menu item's kind
                    boolean rebuild = false;
                    for (int i = 0; i < view.g.length; i++) {
                        if (view.J0.a(i) instanceof bv0 && !(view.g[i] instanceof ct2)) {
                            rebuild = true;
                            break;
                        }
                        // bv0 items need ct2 views, while other items need an nt2 view if they
                        // have a submenu and an ft2 view otherwise; the first mismatch forces the
                        // fallback.
                        boolean needsSubMenuView = view.J0.a(i).hasSubMenu() && !(view.g[i] instanceof nt2);
                        boolean needsItemView = !view.J0.a(i).hasSubMenu() && !(view.g[i] instanceof ft2);
                        if (!(view.J0.a(i) instanceof bv0) && (needsSubMenuView || needsItemView)) {
                            rebuild = true;
                            break;
                        }
                    }
                    if (!rebuild) {
                        // If several items are checked, each is applied in turn, so the last
                        // checked index ends up in h and i.
                        int previousSelectedId = view.h;
                        int size = view.J0.b.size();
                        for (int i = 0; i < size; i++) {
                            MenuItem item = view.J0.a(i);
                            if (item.isChecked()) {
                                view.setCheckedItem(item);
                                view.h = item.getItemId();
                                view.i = i;
                            }
                        }
                        // The transition runs only when the selected id actually changed.
                        if (previousSelectedId != view.h) {
                            AutoTransition transition = view.a;
                            if (transition != null) {
                                ii4.a(view, transition);
                            }
                        }
                        // Shifting is computed once from label mode e and the visible item count,
                        // then applied to each ft2 button.
                        boolean shifting = jt2.g(view.e, view.getCurrentVisibleContentItemCount());
                        for (int i = 0; i < size; i++) {
                            view.L.b = true;
                            view.g[i].setExpanded(view.O0);
                            it2 itemView = view.g[i];
                            if (itemView instanceof ft2) {
                                ft2 button = (ft2) itemView;
                                button.setLabelVisibilityMode(view.e);
                                button.setItemIconGravity(view.f);
                                button.setItemGravity(view.H);
                                button.setShifting(shifting);
                            }
                            // Only en2 items are passed to their item view's c.
                            if (view.J0.a(i) instanceof en2) {
                                view.g[i].c((en2) view.J0.a(i));
                            }
                            view.L.b = false;
                        }
                        return;
                    }
                }
            }
            // Reached on a cleared-free call whenever the counts or any item's view kind don't
            // match.
            view.a();
        }
    }

    @Override
    public final boolean onSubMenuSelected(v44 subMenu) {
        return false;
    }

    @Override
    public final void onCloseMenu(an2 menu, boolean allMenusAreClosing) {
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final boolean expandItemActionView(en2 item) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(en2 item) {
        return false;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // a gets the selected item id and b gets one entry per badge key: the badge's e.a, or null
        // for a null drawable.
        kt2 state = new kt2();
        state.a = menuView.getSelectedItemId();
        // Save the navigation view's badge states
        SparseArray<el> badgeDrawables = menuView.getBadgeDrawables();
        k43 badgeStates = new k43();
        for (int i = 0; i < badgeDrawables.size(); i++) {
            int key = badgeDrawables.keyAt(i);
            el value = badgeDrawables.valueAt(i);
            badgeStates.put(key, value != null ? value.e.a : null);
        }
        state.b =  badgeStates;
        return state;
    }

    @Override
    public final void restoreInstanceState(Parcelable state) {
        // State of any other type is ignored.
        if (state instanceof kt2) {
            jt2 view = menuView;
            kt2 savedState = (kt2) state;
            int selectedId = savedState.a;
            int size = view.J0.b.size();
            // The first item whose id matches becomes checked; with no match, the selection is
            // left as it was.
            for (int i = 0; i < size; i++) {
                MenuItem item = view.J0.a(i);
                if (selectedId == item.getItemId()) {
                    view.h = selectedId;
                    view.i = i;
                    view.setCheckedItem(item);
                    break;
                }
            }
            // Restore the navigation view's badge states
            Context context = menuView.getContext();
            SparseArray<fl> states = savedState.b;
            // Each saved fl is rebuilt into a drawable with the view's context; null entries stay
            // null.
            SparseArray<el> badgeDrawables = new SparseArray<>(states.size());
            for (int i = 0; i < states.size(); i++) {
                int key = states.keyAt(i);
                fl value = states.valueAt(i);
                badgeDrawables.put(key, value != null ? new el(context, value) : null);
            }
            SparseArray<el> badges = menuView.v;
            for (int i = 0; i < badgeDrawables.size(); i++) {
                int key = badgeDrawables.keyAt(i);
                // Badges already in the view win. For example, if the view holds key 7 and the
                // saved state holds 7 and 9, only 9 is appended.
                if (badges.indexOfKey(key) < 0) {
                    badges.append(key, badgeDrawables.get(key));
                }
            }
            it2[] itemViews = menuView.g;
            // Badges are attached only to ft2 views whose view id matches a badge key.
            if (itemViews != null) {
                for (it2 itemView : itemViews) {
                    if (itemView instanceof ft2) {
                        ft2 button = (ft2) itemView;
                        el badge = badges.get(button.getId());
                        if (badge != null) {
                            button.setBadge(badge);
                        }
                    }
                }
            }
        }
    }
}
