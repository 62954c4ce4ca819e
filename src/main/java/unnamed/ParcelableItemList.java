/*
 * Parcels a collection of ParcelableItem objects after the base state and rebuilds it on read,
 * turning a missing array into EmptyListHolder.INSTANCE.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

public final class ParcelableItemList extends ParcelableBase {
  public static final Parcelable.Creator<ParcelableItemList> CREATOR =
      new ParcelableFactory(14);

  public final Object items;

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    Preconditions2.checkNotNullParameter(out, "out");
    super.writeToParcel(out, flags);
    ParcelableItem[] empty = new ParcelableItem[0];
    // Typing the target array as ParcelableItem[] makes toArray throw ArrayStoreException if the
    // collection holds any other element type.
    ParcelableItem[] array = (ParcelableItem[]) ((Collection) this.items).toArray(empty);
    out.writeParcelableArray(array, flags);
  }

  public ParcelableItemList(Parcel parcel) {
    super(parcel);
    Object items;
    Parcelable[] parcelableArray = parcel.readParcelableArray(
        ParcelableItem.class.getClassLoader());
    if (parcelableArray != null) {
      ArrayList library = new ArrayList();
      for (Parcelable parcelable : parcelableArray) {
        ParcelableItem x = (ParcelableItem) parcelable;
        // Null entries are dropped, so the rebuilt list can be shorter than the array that was
        // written.
        if (x != null) {
          library.add(x);
        }
      }
      items = library;
    } else {
      items = EmptyListHolder.INSTANCE;
    }
    this.items = items;
  }
}
