package unnamed;

import android.widget.TextView;

public final class TextSizeUtils {
    /** The text size in sp of a view that the layout may lack. */
    public static void setSize(TextView view, float size) {
        if (view != null)
            view.setTextSize(size);
    }
}
