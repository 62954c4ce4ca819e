/*
 * Forwards each intent to a target chosen at construction. Kinds 0 and 1 pass a service lifecycle
 * observer to two different static helpers, ad.a and ad.b. Any other kind calls d on a B1 target.
 */
package unnamed;

import android.content.Intent;

import io.appmetrica.analytics.impl.B1;
import io.appmetrica.analytics.impl.I1;
import io.appmetrica.analytics.modulesapi.internal.service.ModuleServiceLifecycleObserver;

public final class IntentDispatcher implements I1 {
    public final int kind;
    public final Object target;

    @Override
    public final void a(Intent intent) {
        switch (kind) {
            // Each branch casts target unchecked, so a target that does not match its kind throws
            // ClassCastException.
            default:
                ((B1) (target)).d(intent);
                break;
            case 0:
                io.appmetrica.analytics.impl.ad.a((ModuleServiceLifecycleObserver) target,
                        intent);
                break;
            case 1:
                io.appmetrica.analytics.impl.ad.b((ModuleServiceLifecycleObserver) target,
                        intent);
                break;
        }
    }

    public IntentDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
