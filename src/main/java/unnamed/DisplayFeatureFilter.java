/*
 * A Kotlin one-argument predicate that is true only for sidecar display features of type 1 or 2,
 * which are the sidecar fold and hinge constants.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DisplayFeatureFilter extends Lambda implements Function1 {
    public DisplayFeatureFilter(int i) {
        super(i);
    }

    /**
     * Shared instance with arity 1, so callers need not allocate one.
     */
    public static final DisplayFeatureFilter DEFAULT = new DisplayFeatureFilter(1);

    public Boolean isFoldOrHinge(SidecarDisplayFeature feature) {
        Intrinsics.checkNotNullParameter(feature, "$this$require");
        return feature.getType() == 1 || feature.getType() == 2;
    }

    @Override
    public Object invoke(Object arg) {
        // An argument that is not a SidecarDisplayFeature fails the cast and throws.
        return isFoldOrHinge((SidecarDisplayFeature) arg);
    }
}
