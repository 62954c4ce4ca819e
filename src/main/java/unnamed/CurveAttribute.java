/*
 * Animates a custom view attribute as an oscillation whose per-value amplitudes come from fitted
 * curves. setup must run first: it builds the curve fit from keyed points and sizes the buffers
 * that setProperty reuses on every frame. setProperty advances the wave phase by elapsed time and
 * writes the scaled values to the view through the first curve's custom value.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public final class CurveAttribute extends OscillatorBase {
    public String attributeName;

    public SparseArray curves;


    public SparseArray values;
    public float[] valueBuffer;

    @Override
    public boolean setProperty(float progress, long time, NotificationPayload controller, View view) {
        curveFit.getPos(progress, valueBuffer);

        // The fit's last two outputs are the pair stored per point in setup: the first sets the
        // phase rate, the second is added to every value.
        float slope = valueBuffer[valueBuffer.length - 2];
        float offset = valueBuffer[valueBuffer.length - 1];
        long delta = time - lastTime;
        if (Float.isNaN(lastCycle)) {
            lastCycle = controller.getViewFloat(view, attributeName);
            if (Float.isNaN(lastCycle)) {
                lastCycle = 0;
            }
        }
        // Time is scaled by 1E-9 before wrapping the phase into one cycle; slope 2 over a delta of
        // 250000000 adds 0.5 cycle.
        lastCycle = (float) ((lastCycle + delta * 1E-9 * slope) % 1.0f);
        lastTime = time;
        float value = calcWave(lastCycle);
        continuous = false;

        // continuous becomes true if any amplitude is nonzero, so an all-zero wave with zero slope
        // reports that nothing more changes.
        for (int i = 0; i < cache.length; i++) {
            continuous |= valueBuffer[i] != 0;
            cache[i] = value * valueBuffer[i] + offset;

        }
        AttributeSetter.apply((CustomValue) curves.valueAt(0), view, cache);
        if (slope != 0) {
            continuous = true;
        }
        return continuous;
    }


    @Override
    public void setPoint(float v, float a1, float b1, int rect, int metrics) {

        throw new RuntimeException("Wrong call for custom attribute");
    }

    @Override
    public void setup(int type) {
        int numPoints = curves.size();

        // The value count comes from the first curve only, and each curve is read into the same
        // shared buffer.
        int curveDim = ((CustomValue) curves.valueAt(0)).valueCount();
        double[] t = new double[numPoints];
        // two extra entries hold the pair stored alongside each curve
        valueBuffer = new float[curveDim + 2];
        cache = new float[curveDim];
        double[][] sv = new double[numPoints][curveDim + 2];
        for (int i = 0; i < numPoints; i++) {
            int key = curves.keyAt(i);
            CustomValue m_oscCurve = (CustomValue) curves.valueAt(i);
            float[] buffer = (float[]) values.valueAt(i);
            // Keys are scaled by 1E-2, so key 50 becomes fit position 0.5.
            t[i] = key * 1E-2d;
            m_oscCurve.getValues(valueBuffer);
            for (int j = 0; j < valueBuffer.length; j++) {
                sv[i][j] = valueBuffer[j];
            }
            // The two values stored for this key fill the two extra columns after the curve
            // values.
            sv[i][curveDim] = buffer[0];
            sv[i][curveDim + 1] = buffer[1];
        }
        curveFit = DrawableUtils.createCurveFit(type, t, sv);
    }
}
