/*
 * Saved view state that carries a query string through a Parcel on top of the b83 base state. The
 * Parcel constructor and writeToParcel must keep the same order: base state first, then query.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class SearchViewSavedState extends b83 {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new CreatorFactory2(8);
    public String query;

    public SearchViewSavedState(Parcel parcel) {
        super(parcel, 0);
        this.query = parcel.readString();
    }

    public SearchViewSavedState() {
        // EMPTY_STATE is the platform placeholder for a view with no parent state; query starts as
        // null.
        super(AbsSavedState.EMPTY_STATE);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.query);
    }
}
