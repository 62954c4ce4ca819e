/*
 * Mutable float x/y pair with a flag that is true only when coordinates came through the
 * two-argument constructor; clone goes through that constructor, so every clone is marked set.
 */
package unnamed;

public final class MutablePoint implements Cloneable {
    public boolean isSet = false;
    public float pointX;
    public float pointY;

    @Override
    public final Object clone() {
        return new MutablePoint(this.pointX, this.pointY);
    }

    public MutablePoint(float pointX, float pointY) {
        this();
        this.pointX = pointX;
        this.pointY = pointY;
        this.isSet = true;
    }

    public MutablePoint() {
    }

}
