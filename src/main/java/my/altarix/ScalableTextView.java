package my.altarix;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line text view that lowers its text size until the text is no longer ellipsized.
 */
public class ScalableTextView extends TextView {
    /**
     * Pixel text size read at construction. Every measure restarts from it, so the text can grow
     * back when more width is available.
     */
    public float originalTextSize = 0;
    public ScalableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        originalTextSize = getTextSize();
    }

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        originalTextSize = getTextSize();
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // re set the original text size
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Layout layout = getLayout();
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                // The view is single-line, so the last line is the only line that can be
                // ellipsized.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                // Each step removes one pixel and repeats a full measure, so text that must go
                // from 40px to 32px costs eight extra passes.
                while (ellipsisCount > 0) {
                    // reduce one PX to the text size
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);

                    // make another measurement pass
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    // the measure pass may have replaced the layout, so read the current one
                    final Layout current = getLayout();
                    ellipsisCount = current != null && current.getLineCount() > 0
                            ? current.getEllipsisCount(current.getLineCount() - 1) : 0;
                }
            }
        }
    }
}
