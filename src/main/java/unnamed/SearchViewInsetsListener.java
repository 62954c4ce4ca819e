/*
 * Applies window insets to a SearchView. One path hands the insets to the view, and the other pads
 * a child view with its initial padding plus the horizontal insets.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewInsetsListener implements PaddingInsetsListener, InsetsListener {
    public final SearchView searchView;

    public SearchViewInsetsListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View unused, WindowInsetsData insets) {
        SearchView.e(this.searchView, insets);
        return insets;
    }

    @Override
    public WindowInsetsData onApplyPadding(View view, WindowInsetsData windowInsets, InitialPadding padding) {
        SearchView searchView = this.searchView;
        View view2 = searchView.g;
        boolean isRtl = ViewHelper.isLayoutRtl(view2);
        // In right-to-left layouts start and end swap, so with start 16 and end 8 the left padding
        // begins at 8.
        int i = isRtl ? padding.end : padding.start;
        int i2 = isRtl ? padding.start : padding.end;
        InsetValues g = windowInsets.impl.getInsets(135);
        view2.setPadding(i + g.left, padding.top, i2 + g.right, padding.bottom);
        return windowInsets;
    }
}
