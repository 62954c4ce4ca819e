/*
 * Predicate on a sidecar display feature that returns true when its rectangle's left edge or top
 * edge is 0, either one being enough.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class ZeroOriginFilter extends i72 implements ResultCallback2 {
    public static final ZeroOriginFilter instance = new ZeroOriginFilter(1);

    public ZeroOriginFilter(int arity) {
        super(arity);
    }

    public final Boolean isAtZeroOrigin(SidecarDisplayFeature receiver) {
        NullCheck.checkParameter(receiver, "$this$require");
        return receiver.getRect().left == 0 || receiver.getRect().top == 0;
    }

    /**
     * Casts the argument and delegates to isAtZeroOrigin.
     */
    public final Object invoke(Object obj) {
        return isAtZeroOrigin((SidecarDisplayFeature) obj);
    }
}
