/*
 * Property adapter that lets animators get and set a CircularRevealWidget's reveal info through
 * the shared CIRCULAR_REVEAL instance.
 */
package unnamed;

import android.util.Property;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public final class CircularRevealProperty extends Property {
    public static final CircularRevealProperty CIRCULAR_REVEAL = new CircularRevealProperty(RevealInfo.class, "circularReveal");

    public CircularRevealProperty(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final Object get(Object obj) {
        // The target must be a CircularRevealWidget or the cast throws ClassCastException; set
        // also needs the value to be a RevealInfo.
        return ((CircularRevealWidget) obj).getRevealInfo();
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((CircularRevealWidget) obj).setRevealInfo((RevealInfo) obj2);
    }
}
