/*
 * Draws a rounded viewfinder frame over the view: the area outside the frame is dimmed, and the
 * frame gets a faint border and four thicker corner brackets. Their colour reflects the current
 * state. setState animates toward that state's colour, and for the accepted state it starts a
 * pulse that feeds animationProgress. onDraw reads frameColor and animationProgress on every pass
 * to size the brackets and the green glow. The single Path field is reused for the dim mask and
 * for each corner in turn.
 */
package telsanix.activity.foto;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import unnamed.AnimationUpdateListener;

public class MatchFrameView extends View {

    public static final int defaultValue = 0;

    /** Текущее состояние рамки */
    public int state = defaultValue;

    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dimPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF frameRect = new RectF();
    public final Path path = new Path();

    // Цвета
    private static final int COLOR_NORMAL    = 0xCCFFFFFF;  // полупрозрачный белый
    private static final int COLOR_ACCEPTED  = 0xFF4CE07A;  // зелёный
    private static final int COLOR_REJECTED  = 0xFFFF5252;  // красный
    private static final int COLOR_DIM       = 0x33000000;  // затемнение снаружи
    /**
     * Colour used for the border and brackets; setState starts each colour animation from this
     * value.
     */
    public int frameColor = COLOR_NORMAL;
    public ValueAnimator colorAnimator;
    public ValueAnimator pulseAnimator;
    /**
     * Reset to 0 whenever the state leaves ACCEPTED, so the glow and the bracket width return to
     * their base values.
     */
    public float animationProgress; // 0..1 для пульса при ACCEPTED

    /** Возможные состояния рамки */
    public interface State {
        int NORMAL   = 0;
        int REJECTED = 1;
        int ACCEPTED = 2;
    }

    /**
     * Инициализация View и Paint-объектов.
     */
    public MatchFrameView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(dpToPx(4));
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setStrokeJoin(Paint.Join.ROUND);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(1));
        glowPaint.setStyle(Paint.Style.FILL);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(COLOR_DIM);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Example: 4 dp at a density of 3 is 12 px.
     */
    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Изменяет состояние рамки с анимацией цвета.
     */
    public void setState(int newState) {
        // Setting the current state again does nothing, so a running animation is not restarted.
        // Any value other than ACCEPTED or REJECTED maps to the normal colour.
        if (newState == state) return;
        state = newState;

        int targetColor = (newState == State.ACCEPTED) ? COLOR_ACCEPTED :
                (newState == State.REJECTED) ? COLOR_REJECTED : COLOR_NORMAL;

        if (colorAnimator != null) colorAnimator.cancel();
        // A 220 ms colour fade; the previous animator is cancelled just above so two fades never
        // run at once.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), frameColor, targetColor);
        colorAnimator.setDuration(220);
        colorAnimator.addUpdateListener(new AnimationUpdateListener(this, 0));
        colorAnimator.start();

        if (newState == State.ACCEPTED) {
            if (pulseAnimator != null) pulseAnimator.cancel();
            // The pulse runs from 1 down to 0 over 500 ms, easing out, so the accepted highlight
            // starts strong and settles.
            pulseAnimator = ValueAnimator.ofFloat(1f, 0f);
            pulseAnimator.setDuration(500);
            pulseAnimator.setInterpolator(new DecelerateInterpolator());
            pulseAnimator.addUpdateListener(new AnimationUpdateListener(this, 1));
            pulseAnimator.start();
        } else {
            if (pulseAnimator != null) pulseAnimator.cancel();
            animationProgress = 0f;
        }
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame sits 12 dp inside the padding. Example: a 1080x1920 view with no padding at
        // density 3 gives a frame from (36,36) to (1044,1884).
        float margin = dpToPx(12);
        float left   = getPaddingLeft() + margin;
        float top    = getPaddingTop() + margin;
        float right  = getWidth() - getPaddingRight() - margin;
        float bottom = getHeight() - getPaddingBottom() - margin;

        frameRect.set(left, top, right, bottom);

        // A view too small for the margins draws nothing, not even the dimming.
        if (frameRect.width() <= 0 || frameRect.height() <= 0) return;

        float radius = dpToPx(16);

        // Затемнение вокруг рамки
        path.reset();
        // The outer rectangle is wound clockwise and the rounded frame counter-clockwise. Under
        // the path's default winding fill the frame becomes a hole, so only the surround is
        // dimmed.
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRoundRect(frameRect, radius, radius, Path.Direction.CCW);
        canvas.drawPath(path, dimPaint);

        // Свечение при ACCEPTED
        if (state == State.ACCEPTED) {
            // Alpha falls from 88 at the start of the pulse to 28, where it stays while the state
            // remains ACCEPTED.
            int a = (int) (animationProgress * 60f + 28f);
            int c = Color.argb(a, 0x4C, 0xE0, 0x7A);
            glowPaint.setColor(c);
            canvas.drawRoundRect(frameRect, radius, radius, glowPaint);
        }

        // Тонкая полупрозрачная рамка
        int alpha = 90;
        // The border keeps the frame's RGB but at alpha 90 of 255, fainter than the brackets.
        int br = Color.argb(alpha, Color.red(frameColor), Color.green(frameColor), Color.blue(frameColor));
        borderPaint.setColor(br);
        canvas.drawRoundRect(frameRect, radius, radius, borderPaint);

        // Уголки рамки
        float cornerLen = Math.min(dpToPx(36), Math.min(frameRect.width(), frameRect.height()) / 5f);
        // Brackets are at most 36 dp long and at most a fifth of the shorter side. In the example
        // above at density 3 that is min(108, 1008/5) = 108 px. Their stroke grows from 4 dp to 6
        // dp at full pulse.
        int cc = frameColor;
        cornerPaint.setColor(cc);
        float cw = dpToPx(4) + (dpToPx(2) * animationProgress);
        cornerPaint.setStrokeWidth(cw);
        // Each call passes arm lengths signed so that both arms point into the frame from that
        // corner.
        drawCorner(canvas, frameRect.left,  frameRect.top,     cornerLen,  cornerLen,  radius);
        drawCorner(canvas, frameRect.right, frameRect.top,    -cornerLen,  cornerLen,  radius);
        drawCorner(canvas, frameRect.right, frameRect.bottom, -cornerLen, -cornerLen,  radius);
        drawCorner(canvas, frameRect.left,  frameRect.bottom,  cornerLen, -cornerLen,  radius);
    }

    /**
     * Рисует уголок рамки.
     */
    public final void drawCorner(Canvas c, float x, float y, float dx, float dy, float r) {
        // The signs give the arm directions. The rounding radius is capped by both arm lengths, so
        // the curve never runs past an arm's end.
        float sx = Math.signum(dx);
        float sy = Math.signum(dy);
        float dxx = Math.min(r, Math.min(Math.abs(dx), Math.abs(dy)));
        float dyy = dxx;

        path.reset();
        // The path starts at the tip of the vertical arm, curves through a quadratic with the
        // corner point as control, then runs out along the horizontal arm. Example: top-left at
        // (36,36), arms 108, r 48 gives a line from (36,144) to (36,84), a curve to (84,36), and a
        // line to (144,36).
        path.moveTo(x, y + dy);
        path.lineTo(x, y + sy * dyy);
        path.quadTo(x, y, x + sx * dxx, y);
        path.lineTo(x + dx, y);
        c.drawPath(path, cornerPaint);
    }
}
