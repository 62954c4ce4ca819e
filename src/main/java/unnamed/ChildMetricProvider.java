/*
 * Declares two float measures that a parent view can ask of each child.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ChildMetricProvider {
    float getPrimaryScore(ViewGroup parent, View child);

    float getSecondaryScore(ViewGroup parent, View child);
}
