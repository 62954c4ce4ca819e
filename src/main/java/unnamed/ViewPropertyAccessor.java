package unnamed;

import android.view.View;

/**
 * Exposes one transform field of a view, chosen by propertyId. Ids outside 0 to 10 map to scaleX.
 */
// library property base class (NineOldAndroids Property): UiUtils only builds these, nothing reads or writes through them; kept out of the compile
/*
public final class ViewPropertyAccessor extends ViewProperty
*/
public final class ViewPropertyAccessor
{
    public final int propertyId;
    
    public ViewPropertyAccessor(final String name, final int propertyId) {
        // library property base constructor; kept out of the compile
        /*
        super(name);
        */
        this.propertyId = propertyId;
    }

    // library view property reads and writes (NineOldAndroids AnimatorProxy) that nothing in the app calls; kept out of the compile
    /*
    @Override
    public Object get(final Object propertyOwner) {
        // The float fields are returned boxed as Float.
        switch (propertyId) {
            case 0: {
                return ViewTransformState.wrap((View)propertyOwner).scaleY;
            }
            case 1: {
                // X and Y are reported as layout position plus translation.
                return viewX(ViewTransformState.wrap((View)propertyOwner));
            }
            case 2: {
                return viewY(ViewTransformState.wrap((View)propertyOwner));
            }
            case 3: {
                return ViewTransformState.wrap((View)propertyOwner).alpha;
            }
            case 4: {
                return ViewTransformState.wrap((View)propertyOwner).pivotX;
            }
            case 5: {
                return ViewTransformState.wrap((View)propertyOwner).pivotY;
            }
            case 6: {
                return ViewTransformState.wrap((View)propertyOwner).translationX;
            }
            case 7: {
                return ViewTransformState.wrap((View)propertyOwner).translationY;
            }
            case 8: {
                return ViewTransformState.wrap((View)propertyOwner).rotation;
            }
            case 9: {
                return ViewTransformState.wrap((View)propertyOwner).rotationX;
            }
            case 10: {
                return ViewTransformState.wrap((View)propertyOwner).rotationY;
            }
            default: {
                return ViewTransformState.wrap((View)propertyOwner).scaleX;
            }
        }
    }

    @Override
    public void set(final Object propertyOwner, final Float value) {
        setFloatValue(propertyOwner, value);
    }

    public final void setFloatValue(final Object propertyOwner, final float value) {
        switch (propertyId) {
            case 0: {
                // An unchanged value skips invalidation. Otherwise invalidateBefore and
                // invalidateAfter bracket the write, so keep the assignment between them.
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (state.scaleY != value) {
                    state.invalidateBefore();
                    state.scaleY = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            case 1: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                final View view = (View)state.viewRef.get();
                if (view != null) {
                    // X is stored as translation from the view's left edge: left 100 and X 150
                    // give translationX 50. When viewRef yields null, the value is dropped.
                    final float translation = value - view.getLeft();
                    if (state.translationX != translation) {
                        state.invalidateBefore();
                        state.translationX = translation;
                        state.invalidateAfter();
                        break;
                    }
                }
                break;
            }
            case 2: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                final View view = (View)state.viewRef.get();
                if (view != null) {
                    final float translation = value - view.getTop();
                    if (state.translationY != translation) {
                        state.invalidateBefore();
                        state.translationY = translation;
                        state.invalidateAfter();
                        break;
                    }
                }
                break;
            }
            case 3: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                // Alpha only redraws the view and does not call invalidateBefore or
                // invalidateAfter.
                if (state.alpha != value) {
                    state.alpha = value;
                    final View view = (View)state.viewRef.get();
                    if (view != null) {
                        view.invalidate();
                        break;
                    }
                    break;
                }
                break;
            }
            case 4: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                // The first pivot write always applies, even at the current value, and marks the
                // pivot as set.
                if (!state.hasPivot || state.pivotX != value) {
                    state.invalidateBefore();
                    state.hasPivot = true;
                    state.pivotX = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            case 5: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (!state.hasPivot || state.pivotY != value) {
                    state.invalidateBefore();
                    state.hasPivot = true;
                    state.pivotY = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            case 6: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (state.translationX != value) {
                    state.invalidateBefore();
                    state.translationX = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            case 7: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (state.translationY != value) {
                    state.invalidateBefore();
                    state.translationY = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            case 8: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (state.rotation != value) {
                    state.invalidateBefore();
                    state.rotation = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            case 9: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (state.rotationX != value) {
                    state.invalidateBefore();
                    state.rotationX = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            case 10: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (state.rotationY != value) {
                    state.invalidateBefore();
                    state.rotationY = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
            default: {
                final ViewTransformState state = ViewTransformState.wrap((View)propertyOwner);
                if (state.scaleX != value) {
                    state.invalidateBefore();
                    state.scaleX = value;
                    state.invalidateAfter();
                    break;
                }
                break;
            }
        }
    }
    */
    
    /**
     * Returns 0 once viewRef yields null.
     */
    /*
    private static float viewX(final ViewTransformState state) {
        final View it = (View)state.viewRef.get();
        return (it == null) ? 0.0f : (state.translationX + it.getLeft());
    }
    
    private static float viewY(final ViewTransformState state) {
        final View it = (View)state.viewRef.get();
        return (it == null) ? 0.0f : (state.translationY + it.getTop());
    }
    */
}
