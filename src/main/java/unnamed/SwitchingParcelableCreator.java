/*
 * A single Parcelable creator that serves twenty-one saved-state types, chosen by the kind given
 * at construction. The loader and no-loader forms of createFromParcel run the same switch, and
 * newArray uses the same mapping. Kinds 0 to 19 each pick one type, and any other value, negative
 * ones included, falls to PagerPositionSavedState. Adding a type means adding the same case to all
 * three switches.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SwitchingParcelableCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Fixed for the creator's lifetime, so each instance only ever builds one type.
     */
    public final int kind;

    /**
     * The loader is passed to each state so nested parcelables resolve with the caller's class
     * loader.
     */
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                // Kind 0 carries no state of its own: the parcel must hold a null super state, or
                // reading fails with IllegalStateException.
                Parcelable superState = parcel.readParcelable(loader);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                // Returns the shared EMPTY_STATE instance, not a new object, so every kind-0 read
                // yields the same one.
                PagerBaseState empty = PagerBaseState.EMPTY_STATE;
                return empty;
            case 1:
                return new AppBarSavedState(parcel, loader);
            case 2:
                return new BottomSheetSavedState(parcel, loader);
            case 3:
                return new CheckableButtonSavedState(parcel, loader);
            case 4:
                return new CoordinatorSavedState(parcel, loader);
            case 5:
                return new DrawerSavedState(parcel, loader);
            case 6:
                return new ExtendableSavedState(parcel, loader);
            case 7:
                return new MaterialButtonSavedState(parcel, loader);
            case 8:
                return new NavigationSavedState(parcel, loader);
            case 9:
                return new NavigationBarSavedState(parcel, loader);
            case 10:
                return new RecyclerSavedState(parcel, loader);
            case 11:
                return new SearchBarSavedState(parcel, loader);
            case 12:
                return new SearchViewSavedState(parcel, loader);
            case 13:
                return new SideSheetSavedState(parcel, loader);
            case 14:
                return new SlidingPaneSavedState(parcel, loader);
            case 15:
                return new TextInputSavedState(parcel, loader);
            case 16:
                // CheckBoxSavedState is built from the parcel alone and ignores the loader.
                return new CheckBoxSavedState(parcel);
            case 17:
                return new ToolbarSavedState(parcel, loader);
            case 18:
                return new TabSavedState(parcel, loader);
            case 19:
                return new PagerSavedState(parcel, loader);
            default:
                // After the base fields, viewId, position and the child state are read in that
                // order. That order must match how this state is written, or the fields get the
                // wrong values.
                PagerPositionSavedState state = new PagerPositionSavedState(parcel, loader);
                state.viewId = parcel.readInt();
                state.position = parcel.readInt();
                state.childState = parcel.readParcelable(loader);
                return state;
        }
    }

    /**
     * Mirrors the loader version case for case, but passes null wherever a loader is used.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // With a null loader, readParcelable falls back to the default class loader.
                Parcelable superState = parcel.readParcelable(null);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                PagerBaseState empty = PagerBaseState.EMPTY_STATE;
                return empty;
            case 1:
                return new AppBarSavedState(parcel, null);
            case 2:
                return new BottomSheetSavedState(parcel, null);
            case 3:
                return new CheckableButtonSavedState(parcel, null);
            case 4:
                return new CoordinatorSavedState(parcel, null);
            case 5:
                return new DrawerSavedState(parcel, null);
            case 6:
                return new ExtendableSavedState(parcel, null);
            case 7:
                return new MaterialButtonSavedState(parcel, null);
            case 8:
                return new NavigationSavedState(parcel, null);
            case 9:
                return new NavigationBarSavedState(parcel, null);
            case 10:
                return new RecyclerSavedState(parcel, null);
            case 11:
                return new SearchBarSavedState(parcel, null);
            case 12:
                return new SearchViewSavedState(parcel, null);
            case 13:
                return new SideSheetSavedState(parcel, null);
            case 14:
                return new SlidingPaneSavedState(parcel, null);
            case 15:
                return new TextInputSavedState(parcel, null);
            case 16:
                return new CheckBoxSavedState(parcel);
            case 17:
                return new ToolbarSavedState(parcel, null);
            case 18:
                return new TabSavedState(parcel, null);
            case 19:
                return new PagerSavedState(parcel, null);
            default:
                PagerPositionSavedState state = new PagerPositionSavedState(parcel, null);
                state.viewId = parcel.readInt();
                state.position = parcel.readInt();
                state.childState = parcel.readParcelable(null);
                return state;
        }
    }

    public SwitchingParcelableCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Each kind returns an array of the type its createFromParcel builds, so a kind-5 creator
     * gives DrawerSavedState[size].
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new PagerBaseState[size];
            case 1:
                return new AppBarSavedState[size];
            case 2:
                return new BottomSheetSavedState[size];
            case 3:
                return new CheckableButtonSavedState[size];
            case 4:
                return new CoordinatorSavedState[size];
            case 5:
                return new DrawerSavedState[size];
            case 6:
                return new ExtendableSavedState[size];
            case 7:
                return new MaterialButtonSavedState[size];
            case 8:
                return new NavigationSavedState[size];
            case 9:
                return new NavigationBarSavedState[size];
            case 10:
                return new RecyclerSavedState[size];
            case 11:
                return new SearchBarSavedState[size];
            case 12:
                return new SearchViewSavedState[size];
            case 13:
                return new SideSheetSavedState[size];
            case 14:
                return new SlidingPaneSavedState[size];
            case 15:
                return new TextInputSavedState[size];
            case 16:
                return new CheckBoxSavedState[size];
            case 17:
                return new ToolbarSavedState[size];
            case 18:
                return new TabSavedState[size];
            case 19:
                return new PagerSavedState[size];
            default:
                // Kinds outside 0 to 19 get PagerPositionSavedState arrays, matching the default
                // branch above.
                return new PagerPositionSavedState[size];
        }
    }
}
