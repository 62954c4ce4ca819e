/*
 * Carries a pager's position and its child's saved state through a Parcel after whatever the base
 * state writes; writeToParcel and the Parcel constructor must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PagerSavedState extends PagerBaseState {

  public static final Parcelable.Creator<PagerSavedState> CREATOR =
      new SwitchingParcelableCreator(19);

  public int position;
  public Parcelable childState;

  @Override
  public final String toString() {
    return "FragmentPager.SavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " position="
        + position
        + "}";
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(position);
    dest.writeParcelable(childState, flags);
  }

  public PagerSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    // A null loader falls back to this class's own loader so childState can still be unparcelled.
    if (loader == null) {
      loader = PagerSavedState.class.getClassLoader();
    }
    position = in.readInt();
    childState = in.readParcelable(loader);
  }

  public PagerSavedState(Parcelable superState) {
    super(superState);
  }
}
