/*
 * Immutable holder for one WaiterEvent that prints as "WaiterEB(" plus the event's string plus
 * ")".
 */
package unnamed;

public final class WaiterEventWrapper {
    public final WaiterEvent event;

    public WaiterEventWrapper(WaiterEvent event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + event + ")";
    }
}
