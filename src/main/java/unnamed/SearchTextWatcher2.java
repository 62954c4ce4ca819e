/*
 * Forwards edit-text change events to its owning search field's text callbacks; the text change
 * itself is inherited unchanged.
 */
package unnamed;

import android.text.Editable;

public final class SearchTextWatcher2 extends SimpleTextWatcher {
    public final SearchField owner;

    public SearchTextWatcher2(SearchField owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // getTextCallbacks is called on every event, so a replaced callback object takes effect at
        // once.
        this.owner.getTextCallbacks().afterChange();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.owner.getTextCallbacks().beforeChange();
    }
}
