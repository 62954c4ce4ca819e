/*
 * Static helpers; create wraps a clip and its source int in a new ContentInfo.Builder.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public abstract class ContentInfoHelper {

    public static void doNothing(){}

    public static ContentInfo.Builder create(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
