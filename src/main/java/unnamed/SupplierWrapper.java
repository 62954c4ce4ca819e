/*
 * Action whose invoke result depends on the int given to the constructor. With 0 it returns the
 * child provider's children, or ViewUtils2.EMPTY_ARRAY when there is no provider. With 1 it gives
 * AppState.fromList a new empty list when a provider exists and null otherwise. Any other value
 * combines the holder with its lazy handle array.
 */
package unnamed;

import java.util.ArrayList;

public final class SupplierWrapper implements Action {
    public final int idFlags;
    public final LazyHolder3 miscMeta;

    @Override
    public final Object invoke() {
        switch (this.idFlags) {
            case 0:
                ChildArrayProvider childListOrNull = this.miscMeta.childProvider;
                return childListOrNull != null ? childListOrNull.getChildren() : ViewUtils2.EMPTY_ARRAY;
            case 1:
                return AppState.fromList(this.miscMeta.childProvider != null ? new ArrayList(0) : null);
            default:
                LazyHolder3 holder3 = this.miscMeta;
                // lazyHandles must be a LazyValue holding an AsyncHandle array, or these casts
                // throw ClassCastException.
                return CoroutineUtils.combine(holder3, (AsyncHandle[]) ((LazyValue) holder3.lazyHandles).getValue());
        }
    }

    public SupplierWrapper(LazyHolder3 lazyHolder3, int value) {
        this.idFlags = value;
        this.miscMeta = lazyHolder3;
    }
}
