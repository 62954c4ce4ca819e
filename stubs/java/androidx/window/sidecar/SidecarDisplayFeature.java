package androidx.window.sidecar;

import android.graphics.Rect;

/** Stand-in for the OEM sidecar class (compile-only API no registry here serves): a fold or hinge. */
public class SidecarDisplayFeature {
    public static final int TYPE_FOLD = 1, TYPE_HINGE = 2;
    private Rect rect = new Rect();
    private int type;

    public Rect getRect() {
        return rect;
    }

    public int getType() {
        return type;
    }
}
