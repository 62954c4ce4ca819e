/*
 * Loads a constraint set from XML into a SparseArray keyed by view id. Separately, it moves a
 * target view vertically while an insets animation runs. constraintSets must hold a SparseArray
 * and targetView a View before the matching method runs, since both are cast unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

public final class ConstraintSetLoader {

    /**
     * Reads the id attribute and stores the constraint set loaded from the parser under it.
     **/
    public void loadConstraintSet(Context context, XmlResourceParser parser) {
        androidx.constraintlayout.widget.d constraintSet = new androidx.constraintlayout.widget.d();
        int count = parser.getAttributeCount();
        int id = -1;
        for (int i = 0; i < count; i++) {
            String tag = parser.getAttributeName(i);

            String val = parser.getAttributeValue(i);

            if (tag != null && val != null) {
                if ("id".equals(tag)) {
                    // An id such as "@+id/name" is resolved by name through the app resources.
                    // getIdentifier returns 0, not -1, for an unknown name, so the numeric
                    // fallback below is then skipped.
                    if (val.contains("/")) {
                        String name = val.substring(val.indexOf('/') + 1);
                        int res =
                                context.getResources().getIdentifier(name, "id", context.getPackageName());
                        id = res;
                    }
                    // Otherwise a value such as "@123" is parsed after its first character and
                    // gives 123. A one-character value leaves id at -1.
                    if (id == -1) {

                        if (val.length() > 1) {
                            id = Integer.parseInt(val.substring(1));
                        }
                    }

                    // Only the first attribute named id is handled, and the method returns right
                    // after storing. Without an id attribute, nothing is parsed or stored.
                    constraintSet.k(context, parser);
                    ((SparseArray) this.constraintSets).put(id, constraintSet);

                    return;
                }
            }
        }

    }

    public Object constraintSets;

    public Object targetView;

    public int baseY;
    public int mode;
    public Object owner;

    public void applyTranslation(InsetsState insets, List runningAnimations) {
        for (InsetsAnimation runningAnimation : (List<InsetsAnimation>) runningAnimations) {
            // Only the first running animation with bit 8 of its type mask set moves the view; the
            // loop stops there.
            if ((runningAnimation.impl.typeMask() & 8) != 0) {
                float translation = Interpolation.interpolate(baseY, runningAnimation.impl.fraction(), 0);
                ((View) targetView).setTranslationY(translation);
                break;
            }
        }
    }
}
