/*
 * Saved view state that adds one text string after the base state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class TextSavedState extends BaseSavedState {
    public static final Parcelable.Creator<TextSavedState> CREATOR = new CreatorFactory(21);
    public String text;

    public TextSavedState(Parcel parcel) {
        super(parcel, 0);
        // The text is read after the base fields, the same order writeToParcel writes them.
        this.text = parcel.readString();
    }

    public TextSavedState() {
        // Starts from EMPTY_STATE with text left null until set.
        super(AbsSavedState.EMPTY_STATE);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The string is written after super's data, and the parcel constructor reads it back in
        // that order.
        out.writeString(this.text);
    }
}
