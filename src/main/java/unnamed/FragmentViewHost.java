/*
 * Gives DrawableLoader view lookups that search inside an OrderCard's view, and reports whether
 * that view exists.
 */
package unnamed;

import android.view.View;

public final class FragmentViewHost extends DrawableLoader {
    public final OrderCard fragment;

    public FragmentViewHost(OrderCard orderCard) {
        this.fragment = orderCard;
    }

    @Override
    public final View findViewById(int i) {
        OrderCard orderCard = this.fragment;
        // Callers should test hasView first, because a missing view makes this lookup throw rather
        // than return null.
        View view = orderCard.view;
        if (view != null) {
            return view.findViewById(i);
        }
        throw new IllegalStateException("Fragment " + orderCard + " does not have a view");
    }

    @Override
    public final boolean hasView() {
        return this.fragment.view != null;
    }
}
