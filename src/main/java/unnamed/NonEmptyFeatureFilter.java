/*
 * One-argument function that tests whether a sidecar display feature has non-empty bounds,
 * returning a Boolean.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NonEmptyFeatureFilter extends Lambda implements Function1 {
    public static final NonEmptyFeatureFilter INSTANCE = new NonEmptyFeatureFilter(1);

    public NonEmptyFeatureFilter(int arity) {
        super(arity);
    }


    public final Boolean hasArea(SidecarDisplayFeature require) {
        Intrinsics.checkNotNull(require, "$this$require");
        // Either dimension being nonzero is enough: a 0×10 rect passes and only a 0×0 rect fails.
        boolean hasArea = require.getRect().width() != 0 || require.getRect().height() != 0;
        return hasArea;
    }

    @Override
    public final Object invoke(Object o) {
        return hasArea((SidecarDisplayFeature) o);
    }
}
