/*
 * Reads and writes one float View property chosen by propertyId: 0 is alpha, 1 scaleX, 2 scaleY, 3
 * rotation, 4 rotationX, and any other id rotationY. Get and set share this mapping, so a value
 * read can be written back to the same property.
 */
package unnamed;

import android.view.View;

public final class ViewFloatProperty extends AppUtils {

    /**
     * Every id above 4, and every negative id, maps to rotationY.
     */
    public final int propertyId;

    public ViewFloatProperty(int propertyId) {
        super();
        this.propertyId = propertyId;
    }

    @Override
    public final float getFloatProperty(Object target) {
        // The target must be a View; any other object throws ClassCastException.
        View view = (View) target;
        switch (propertyId) {
            case 0:
                return view.getAlpha();
            case 1:
                return view.getScaleX();
            case 2:
                return view.getScaleY();
            case 3:
                return view.getRotation();
            case 4:
                return view.getRotationX();
            default:
                return view.getRotationY();
        }
    }

    @Override
    public final void setFloatProperty(Object target, float value) {
        View view = (View) target;
        switch (propertyId) {
            case 0:
                view.setAlpha(value);
                break;
            case 1:
                view.setScaleX(value);
                break;
            case 2:
                view.setScaleY(value);
                break;
            case 3:
                view.setRotation(value);
                break;
            case 4:
                view.setRotationX(value);
                break;
            default:
                view.setRotationY(value);
                break;
        }
    }
}
