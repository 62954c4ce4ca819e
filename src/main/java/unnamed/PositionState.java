/*
 * Mutable holder for a state code, x and y offsets, a fragment and a flag.
 */
package unnamed;

public final class PositionState {

    public int state;

    public float offsetX;
    public float offsetY;

    public OrderCard fragment;

    public boolean flag;
}
