/*
 * Draws its text laid out as normal but rotated a quarter turn, with the measured width and height
 * swapped to match. Bottom vertical gravity selects reading from bottom to top; any other gravity
 * reads from top to bottom.
 */
package my.altarix;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
    public final boolean topToBottom;
    public final TextPaint textPaint;

    public VerticalTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        textPaint = getPaint();

        final int gravity = getGravity();
        // Bottom gravity is replaced with top because it only chooses the direction, and the text
        // is then laid out from the top.
        if(Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topToBottom=false;
        }
        else
            topToBottom=true;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        int i = getCurrentTextColor();
        TextPaint ts=textPaint;
        ts.setColor(i);

        final int[] state = getDrawableState();
        ts.drawableState = state;
        canvas.save();
        // Shifting by the width then rotating 90 degrees makes the text run downward; the other
        // branch runs it upward from the bottom.
        if(topToBottom) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }
        // Applied after the rotation, so the padding offsets act along the rotated axes.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text is measured as if horizontal, so the two sides are swapped to fit the rotated
        // text.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
