/*
 * Lets ViewActionHelper drive popups on three kinds of views by switching on type. Type 0 means
 * ActionMenuItemView, type 1 a view cast to ActivityChooserHolder, and other values
 * ActivityChooserView. getListPopup, showPopup and dismissPopup each cast the stored view to the
 * class the type selects, so a type that does not match the view throws ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActivityChooserView;

public final class PopupActionHelper extends ViewActionHelper {

    public final int type;
    public final View view;

    /**
     * The first View is the one these methods act on; the second one goes to the superclass.
     */
    public PopupActionHelper(View type, View listener, int typeint) {
        super(listener);
        this.type = typeint;
        this.view = type;
    }

    public PopupActionHelper(ActionMenuItemView view) {
        super(view);
        this.type = 0;
        this.view = view;
    }

    @Override
    public final ListPopup getListPopup() {
        switch (type) {
            default: {
                // case 2: usingView is ActivityChooserView
                return ((ActivityChooserView) view).getListPopupWindow();
            }
            case 0: {
                //Works with ActionMenuItemView
                MenuItemData impl = ((ActionMenuItemView) view).m;
                // No popup is returned when the item's m is null or its holder's adapter is null.
                if (impl == null) return null;
                PopupAdapter wrapper = ((WidgetHolder) impl).widget.u;
                return wrapper == null ? null : wrapper.getPopup();
            }
            case 1: {
                // View is ActivityChooserHolder
                PopupAdapter wrapper = ((ActivityChooserHolder) view).presenter.t;
                return wrapper == null ? null : wrapper.getPopup();
            }
        }
    }

    @Override
    public final boolean showPopup() {
        switch (type) {
            default: {
                // case 2: usingView is ActivityChooserView
                ActivityChooserView view = (ActivityChooserView) this.view;
                // This path returns true even when no popup is visible, and throws when b() is
                // false and k is set.
                if (!view.b()) {
                    if (view.k) {
                        view.a.getClass();
                        throw new IllegalStateException("No data model. Did you call #setDataModel?");
                    }
                }
                return true;
            }
            case 0: {
                // View is ActionMenuItemView
                ActionMenuItemView view = ((ActionMenuItemView) this.view);
                // The item is shown by invoking it, and success also needs the resulting list
                // popup to exist and be showing.
                if (view.k == null) {
                    return false;
                }
                if (!view.k.invokeItem(view.h)) {
                    return false;
                }
                ListPopup popup = getListPopup();
                return popup != null && popup.isShowing();
            }
            case 1: {
                ((ActivityChooserHolder) view).presenter.n();
                return true;
            }

        }
    }

    @Override
    public boolean dismissPopup() {
        switch (type) {
            case 2: {
                ((ActivityChooserView) view).a();
                return true;
            }
            // Here only type 2 takes the ActivityChooserView path; 0 and every other value except
            // 1 go to the superclass. showPopup, by contrast, sends every value except 0 and 1 to
            // the chooser path.
            default:
                return super.dismissPopup();
            case 1: {
                androidx.appcompat.widget.a model = ((ActivityChooserHolder) view).presenter;
                // Dismissal is refused with false while v is non-null.
                if (model.v != null) {
                    return false;
                }
                model.g();
                return true;
            }
        }
    }
}
