/*
 * Animation evaluator whose behaviour is fixed by the type given at construction: type 0
 * interpolates float arrays element by element, type 1 interpolates Floats with a floor, and any
 * other type interpolates LatLng values into a single LatLng made once in the constructor and
 * returned, overwritten, on every call.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

import org.maplibre.android.geometry.LatLng;

public final class MultiTypeEvaluator implements TypeEvaluator {
    public Object evaluator;
    public final int type;

    public MultiTypeEvaluator(int type) {
        this.type = type;
        // Type 0 leaves evaluator null, so case 0 below allocates a new array, sized from the
        // start array, on each call.
        switch (type) {
            case 1:
                this.evaluator = new FloatEvaluator();
                break;
            case 2:
                this.evaluator = new LatLng();
                break;
            default:
                if (type != 0) {
                    this.evaluator = new LatLng();
                }
                break;
        }
    }

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        switch (this.type) {
            case 0:
                float[] from = (float[]) startValue;
                float[] to = (float[]) endValue;
                float[] result = (float[]) this.evaluator;
                if (result == null) {
                    result = new float[from.length];
                }
                // The end array must have at least as many elements as the start array, or
                // indexing it throws.
                for (int i = 0; i < result.length; i++) {
                    result[i] = Interpolation.lerp(to[i], from[i], fraction, from[i]);
                }
                return result;
            case 1:
                FloatEvaluator floatEvaluator = (FloatEvaluator) this.evaluator;
                Float f2 = (Float) startValue;
                Float f3 = (Float) endValue;
                // Negative results fall under the floor too: -5 and 0.05 both come out as 0, while
                // 0.1 is kept.
                float floatValue = floatEvaluator.evaluate(fraction, f2, f3);
                // Values below 0.1 snap to zero
                return floatValue < 0.1f ? 0.0f : floatValue;
            default:
                // Each coordinate is start + (end − start) × fraction; from 10 to 30 at fraction
                // 0.25 this gives 15. Every type other than 0 and 1 relies on the LatLng created
                // in the constructor.
                LatLng latLng = (LatLng) startValue;
                LatLng latLng2 = (LatLng) endValue;
                LatLng latLng3 = (LatLng) this.evaluator;
                double firstStart = latLng.b();
                double firstDelta = latLng2.b() - latLng.b();
                double progress = fraction;
                latLng3.d(firstDelta * progress + firstStart);
                double secondStart = latLng.c();
                latLng3.e((latLng2.c() - latLng.c()) * progress + secondStart);
                return latLng3;
        }
    }
}
