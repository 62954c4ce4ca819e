/*
 * Collects keyframes as parallel time and value arrays, then builds a spline curve that evaluate
 * samples. Points may be added in any order. buildCurve sorts them by time, drops repeated times
 * and scales times by 0.01, so it must run after the last addPoint and before evaluate. Subclasses
 * apply values to a view through setProperty.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

public abstract class SplineKeyFrames {
    public DrawableUtils curve;
    public int count;
    public String type;
    /**
     * Both arrays start with room for ten points and grow together; only the first count entries
     * are meaningful.
     */
    public int[] times = new int[10];
    public float[] values = new float[10];

    /**
     * Throws NullPointerException until buildCurve has run with at least one point, since the
     * curve is only assigned there.
     */
    public final float evaluate(float position) {
        return (float) this.curve.interpolate(position);
    }

    public void addPoint(int time, float value) {
        int[] currentTimes = this.times;
        // Capacity doubles when full, e.g. adding an eleventh point grows both arrays from 10 to
        // 20.
        if (currentTimes.length < this.count + 1) {
            this.times = Arrays.copyOf(currentTimes, currentTimes.length * 2);
            float[] currentValues = this.values;
            this.values = Arrays.copyOf(currentValues, currentValues.length * 2);
        }
        int[] grownTimes = this.times;
        int index = this.count;
        grownTimes[index] = time;
        this.values[index] = value;
        this.count = index + 1;
    }

    public abstract void setProperty(View view, float value);

    public void buildCurve(int splineType) {
        int size = this.count;
        // With no points the existing curve, possibly null, is left untouched.
        if (size == 0) {
            return;
        }
        int[] sortTimes = this.times;
        float[] sortValues = this.values;
        // iterative quicksort of the points by time, pending ranges kept on an explicit stack
        int[] stack = new int[sortTimes.length + 10];
        // Each pending range is a pair of slots: the high bound at top-2 and the low bound at
        // top-1.
        stack[0] = size - 1;
        stack[1] = 0;
        int top = 2;
        while (top > 0) {
            int lowSlot = top - 1;
            int low = stack[lowSlot];
            int highSlot = top - 2;
            int high = stack[highSlot];
            if (low < high) {
                int pivot = sortTimes[high];
                int scan = low;
                int store = scan;
                // Lomuto partition around the last element: times not above the pivot move left,
                // and each value is swapped along with its time.
                for (; scan < high; scan++) {
                    int time = sortTimes[scan];
                    if (time <= pivot) {
                        int swapTime = sortTimes[store];
                        sortTimes[store] = time;
                        sortTimes[scan] = swapTime;
                        float swapValue = sortValues[store];
                        sortValues[store] = sortValues[scan];
                        sortValues[scan] = swapValue;
                        store++;
                    }
                }
                int swapTime = sortTimes[store];
                sortTimes[store] = sortTimes[high];
                sortTimes[high] = swapTime;
                float swapValue = sortValues[store];
                sortValues[store] = sortValues[high];
                sortValues[high] = swapValue;
                // The current slot pair is reused for the left part and a new pair is pushed for
                // the right part; e.g. times 30,10,20 partition to 10,20,30 with the pivot at
                // index 1, leaving ranges 0..0 and 2..2.
                stack[highSlot] = store - 1;
                stack[lowSlot] = low;
                int next = top + 1;
                stack[top] = high;
                top += 2;
                store++;
                stack[next] = store;
                continue;
            }
            top = highSlot;
        }
        int unique = 1;
        // Counts distinct times in the sorted array, e.g. 0,50,50,100 gives 3.
        for (int i = 1; i < this.count; i++) {
            int[] sorted = this.times;
            int previous = sorted[i - 1];
            int current = sorted[i];
            if (previous != current) {
                unique++;
            }
        }
        double[] positions = new double[unique];
        int[] dimensions = {unique, 1};
        double[][] points = (double[][]) Array.newInstance((Class<?>) Double.TYPE, dimensions);
        int index = 0;
        for (int i = 0; i < this.count; i++) {
            // duplicate times keep only their first value
            if (i <= 0 || this.times[i] != this.times[i - 1]) {
                // Time 50 becomes position 0.5; each point holds a single value dimension.
                positions[index] = this.times[i] * 0.01d;
                points[index][0] = this.values[i];
                index++;
            }
        }
        this.curve = DrawableUtils.create(splineType, positions, points);
    }

    @Override // java.lang.Object
    public final String toString() {
        String text = this.type;
        // Each point is appended as its time and its value, the value rounded to at most two
        // decimals, e.g. 0.456 shows as 0.46.
        NumberFormat decimalFormat = new DecimalFormat("##.##");
        for (int i = 0; i < this.count; i++) {
            StringBuilder startBuilder = MathUtils.startBuilder(text, "[");
            startBuilder.append(this.times[i]);
            startBuilder.append(" , ");
            startBuilder.append(decimalFormat.format(this.values[i]));
            startBuilder.append("] ");
            text = startBuilder.toString();
        }
        return text;
    }
}
