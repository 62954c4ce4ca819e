/*
 * Constraint controller for work that asks for a metered network. A query is constrained when its
 * network type is METERED, and the tracked state fails the constraint unless it is both connected
 * and metered.
 */
package unnamed;

public final class MeteredNetworkController extends ConstraintController {

    public final int expectedMode;

    public MeteredNetworkController(Tracker tracker) {
        super(tracker);
        Preconditions2.checkNotNullParameter(tracker, "tracker");
        // Every instance gets the fixed value 7, which getExpectedMode returns unchanged.
        expectedMode = 7;
    }

    @Override // unnamed.ConstraintController
    public final int getExpectedMode() {
        return expectedMode;
    }

    @Override // unnamed.ConstraintController
    public final boolean isConstrained(Query query) {
        Preconditions2.checkNotNullParameter(query, "workSpec");
        return query.constraints.networkType == NetworkType.METERED;
    }

    @Override // unnamed.ConstraintController
    public final boolean isUnmet(Object obj) {
        ControllerState state = (ControllerState) obj;
        Preconditions2.checkNotNullParameter(state, "value");
        // The constraint counts as unmet unless the network is both connected and metered.
        return !state.connected || !state.metered;
    }

    static {
        // The tag is built once at class load and only checked for null; the value is not stored.
        Preconditions2.checkNotNullExpressionValue(Logger2.tag("NetworkMeteredCtrlr"), "tagWithPrefix(...)");
    }
}
