package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import bravitec.BraviTec;

import telsanix.driver.R;

/**
 * Renderer state of a two-sided swipe slider (bravitec.BraviTec draws with it): the paints and
 * colors, the label of each side, and the thumb's position and idle-hint animators. Swiping to the
 * right reaches the first label's choice, to the left the second's.
 */
public final class SliderLabels {
    public final BraviTec view;
    public final String rightLabel;
    public final String leftLabel;
    public final Drawable rightIcon;
    public final Drawable leftIcon;
    public final float density;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final RectF fillRect = new RectF();
    public final Path arrowPath = new Path();
    public final int trackColor;
    public final int rightColor;
    public final int leftColor;
    public final int thumbColor;
    public final int thumbInnerColor;
    public final int outlineColor;
    public final int rightLabelColor;
    public final int leftLabelColor;
    public final int rightArrowColor;
    public final int leftArrowColor;
    public ValueAnimator positionAnimator;
    public ValueAnimator hintAnimator;
    public float hintOffset;
    public float pulseProgress;
    public boolean thresholdReached;

    public SliderLabels(BraviTec view, String rightLabel, String leftLabel) {
        this.view = view;
        this.rightLabel = rightLabel;
        this.leftLabel = leftLabel;
        density = view.getResources().getDisplayMetrics().density;
        rightColor = view.getResources().getColor(R.color.ws_action_green, null);
        leftColor = view.getResources().getColor(R.color.ws_danger_text, null);
        trackColor = view.getResources().getColor(R.color.ws_neutral_bg, null);
        outlineColor = view.getResources().getColor(R.color.home_stroke, null);
        thumbColor = view.getResources().getColor(R.color.ws_accent, null);
        thumbInnerColor = 0x33FFFFFF;
        rightLabelColor = rightColor;
        leftLabelColor = leftColor;
        rightArrowColor = rightColor;
        leftArrowColor = leftColor;
        rightIcon = view.getResources().getDrawable(R.drawable.btn_like_selector, null).mutate();
        leftIcon = view.getResources().getDrawable(R.drawable.btn_unlike_selector, null).mutate();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(density);
        outlinePaint.setColor(outlineColor);
        textPaint.setFakeBoldText(true);
    }

    /** Stops the idle hint and puts the thumb back at rest. */
    public void reset() {
        ValueAnimator hint = hintAnimator;
        hintAnimator = null;
        if (hint != null)
            hint.cancel();
        hintOffset = 0;
        pulseProgress = 0;
    }

    /**
     * One side's icon and label, from x inwards (to the right when fromLeft), centred on y, the
     * label cut to width, faded by alpha (0..1).
     */
    public void drawSide(Canvas canvas, String label, Drawable icon, int color, float x, float y,
                         float textSize, float iconSize, float width, float alpha, boolean fromLeft) {
        if (alpha <= 0)
            return;
        int a = (int) (255 * alpha);
        float half = iconSize;
        float iconX = fromLeft ? x + half : x - half;
        icon.setBounds((int) (iconX - half), (int) (y - half), (int) (iconX + half), (int) (y + half));
        icon.setTint(color);
        icon.setAlpha(a);
        icon.draw(canvas);
        icon.setAlpha(255);
        textPaint.setTextSize(textSize * 0.7F);
        textPaint.setColor(ColorMath.withAlpha(color, a * Color.alpha(color) / 255));
        String text = TextUtils.ellipsize(label == null ? "" : label, textPaint, Math.max(0, width - 2 * half), TextUtils.TruncateAt.END).toString();
        float textWidth = textPaint.measureText(text);
        float textX = fromLeft ? iconX + half + half / 2 : iconX - half - half / 2 - textWidth;
        canvas.drawText(text, textX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
