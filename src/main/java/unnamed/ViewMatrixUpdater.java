/*
 * Applies a 3x3 matrix to a view, keeping its translation in fields that applyMatrix writes back
 * into the value copy before each apply.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public final class ViewMatrixUpdater {
    public final Matrix matrix = new Matrix();
    public final float[] values;
    public final View view;
    public float translateX;
    public float translateY;

    public ViewMatrixUpdater(View view, float[] values) {
        this.view = view;
        // Cloned so that later changes to the caller's array do not reach the applied matrix.
        this.values = values.clone();
        this.translateX = this.values[Matrix.MTRANS_X];
        this.translateY = this.values[Matrix.MTRANS_Y];
        applyMatrix();
    }

    public final void applyMatrix() {
        values[Matrix.MTRANS_X] = translateX;
        values[Matrix.MTRANS_Y] = translateY;
        matrix.setValues(values);
        ViewPropertyCompat.impl.setMatrix(view, matrix);
    }
}
