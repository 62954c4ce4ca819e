package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

import com.example.listviewfilter.ui.FirmsActivity;

/** Search fields, by kind: 2 filters the firm list of FirmsActivity by the typed text. */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final FirmsActivity activity;

    public SearchTextWatcher(int kind, FirmsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.filterText = s.toString();
        // No adapter until the list has loaded.
        if (activity.listView != null && activity.listView.getAdapter() instanceof Filterable)
            ((Filterable) activity.listView.getAdapter()).getFilter().filter(activity.filterText);
    }
}
