/*
 * Turns a touch position into a choice among the items held in the adapter's StateListDrawable
 * array, with one equal slot per item along the chosen axis. Touch events move currentX/currentY,
 * set the pressed or selected state and request a redraw. onDraw then finds the nearest slot, or
 * jumps to currentItem's slot when snapToItem is set. When a SliderLabels renderer is present,
 * onDraw instead paints a pill-shaped two-sided swipe track, and setPosition animates the thumb
 * through the renderer's position animator. itemPositions must exist before either draw path reads
 * it, so updatePositions runs on any draw where firstDraw is set.
 */
package bravitec;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import unnamed.AnimatorUpdateDispatcher;
import unnamed.ClientHolder;
import unnamed.DispatchListener;
import unnamed.InteractionListener;
import unnamed.PositionAnimatorUpdater;
import unnamed.SeekBarAdapter;
import unnamed.SeekBarListener;
import unnamed.SliderLabels;
import unnamed.StyleableAttrs;
import unnamed.SwitchingAnimatorListener;
import unnamed.ColorMath;

/**
 * Seek bar that lets the user drag horizontally (or vertically) and snaps to the
 * nearest item, each item being drawn from a StateListDrawable. When a
 * {@link SliderLabels} renderer is set, a two-sided swipe slider is drawn instead.
 */
public class BraviTec extends View {

    public static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
    /**
     * onDraw tests currentState by reference against PRESSED_STATE, so currentState must hold
     * these constant arrays, not equal copies.
     */
    public static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    public static final int[] EMPTY_STATE = new int[]{};
    /**
     * When non-null, onDraw draws the swipe slider and touch input is clamped to the track's
     * rounded ends.
     */
    public SliderLabels renderer;
    /**
     * Thumb position in view pixels, written by onTouchEvent, the snap step and the position
     * animation.
     */
    public int currentY;
    public int currentX;
    public int centerY;
    public int centerX;
    /**
     * In renderer mode onDraw stores the nearest slot in reverse order, count - 1 - slot.
     */
    public int currentItem;
    /**
     * getCount casts this to ClientHolder and reads its value as StateListDrawable[], so it must
     * be set before any draw or touch outside edit mode.
     */
    public SeekBarAdapter adapter;
    public InteractionListener interactionListener;
    public int[] currentState = BraviTec.SELECTED_STATE;
    public RectF padding;
    /**
     * Row i holds the x and y center of slot i; it stays null until updatePositions runs.
     */
    public int[][] itemPositions;
    public int thumbHalfWidth;
    public int thumbHalfHeight;
    public boolean horizontal = true;
    /**
     * While true, the next onDraw rebuilds the slot positions and recenters the thumb.
     */
    public boolean firstDraw = true;
    /**
     * One-shot flag: the next onDraw moves the thumb onto currentItem's slot and clears it.
     */
    public boolean snapToItem = false;
    /**
     * When false, the resting drawable at the current slot is skipped, so only the moving thumb
     * marks it.
     */
    public boolean drawAllItems = true;
    public boolean fixPoint = true;       // if true, snaps to nearest item on touch-up
    public Drawable background;
    /**
     * Reused by getTrackRect, so each call overwrites the rectangle an earlier caller got back.
     */
    public final RectF tempRect = new RectF();

    public BraviTec(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public BraviTec(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    /**
     * Splits the padded bounds into count equal slots and centers one item in each slot. For
     * example, left 0, width 300 and count 3 give x = 50, 150, 250. The thumb also returns to the
     * view center. Done on the first draw and after a configuration change, not on every draw.
     */
    public final void updatePositions() {
        Rect bounds = new Rect((int) padding.left, (int) padding.top,
                (int) (getWidth() - padding.right), (int) (getHeight() - padding.bottom));
        if (background != null) background.setBounds(bounds);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        currentX = centerX;
        currentY = centerY;

        // count must be at least one, since it divides the bounds below.
        int count = getCount();
        // Integer division drops the remainder: a width of 301 with 3 items gives 100 px slots,
        // and the spare pixel stays at the right end.
        int itemWidth = bounds.width() / count;
        int halfItemWidth = itemWidth / 2;
        int itemHeight = bounds.height() / count;
        int halfItemHeight = itemHeight / 2;

        itemPositions = new int[count][2];

        // step is always i + 1, so each center is left + i * itemWidth + halfItemWidth.
        int step = 1;
        for (int i = 0; i < count; i++, step++) {
            itemPositions[i][0] = horizontal
                    ? bounds.left + (step * itemWidth) - halfItemWidth
                    : centerX;
            itemPositions[i][1] = horizontal
                    ? centerY
                    : bounds.top + (step * itemHeight) - halfItemHeight;
        }
        firstDraw = false;
    }


    public final void loadAttributes(AttributeSet attrs, int defStyle) {
        // With null attrs, the padding stays zero and every flag keeps its field initializer.
        padding = new RectF();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.PHASED_SEEK_BAR, defStyle, 0);
            // Each default is the field's current value, so a missing attribute leaves that
            // initializer in place.
            setDrawOnOff(a.getBoolean(7, drawAllItems));
            setFixPoint(a.getBoolean(8, fixPoint));
            // Any orientation value other than 2, including the default 0, selects horizontal
            // mode.
            setModeIsHorizontal(a.getInt(11, 0) != 2);

            padding.left = a.getDimension(4, 0);
            padding.top = a.getDimension(6, 0);
            padding.right = a.getDimension(5, 0);
            padding.bottom = a.getDimension(3, 0);

            // Both halves come from the same dimension, so the thumb area is square.
            thumbHalfWidth = (int) (a.getDimension(10, 0) / 2);
            thumbHalfHeight = (int) (a.getDimension(10, 0) / 2);
            // read but not used
            a.getDimension(1, 0);
            a.getDimension(0, 0);
            background = a.getDrawable(2);

            // The TypedArray must be recycled after reading; no values are read from it
            // afterwards.
            a.recycle();
        }
    }

    /**
     * Padded view bounds. For example, a 400 px wide view with 20 px side padding gives a track
     * from 20 to 380.
     */
    public final RectF getTrackRect() {
        float left = padding.left;
        float right = getWidth() - padding.right;

        float top = padding.top;
        float bottom = getHeight() - padding.bottom;

        tempRect.set(left, top, right, bottom);
        return tempRect;
    }

    public void setFirstDraw(boolean value) {
        firstDraw = value;
    }

    public void setDrawOnOff(boolean value) {
        drawAllItems = value;
    }

    public void setFixPoint(boolean value) {
        this.fixPoint = value;
    }

    public void setModeIsHorizontal(boolean value) {
        horizontal = value;
    }

    public void setListener(SeekBarListener listener) {
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * In edit mode, three slots are reported so a layout preview can place items without an
     * adapter.
     */
    public int getCount() {
        return isInEditMode() ? 3 : ((StateListDrawable[]) ((ClientHolder) adapter).value).length;
    }

    public void setAdapter(SeekBarAdapter adapter) {
        this.adapter = adapter;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setPosition(int item) {
        // Out-of-range requests are clamped: -1 becomes 0, and 5 with three drawables becomes 2.
        if (item < 0) item = 0;
        StateListDrawable[] drawables = (StateListDrawable[]) ((ClientHolder) adapter).value;
        if (item >= drawables.length) item = drawables.length - 1;
        currentItem = item;
        if (renderer != null && itemPositions != null && getWidth() > 0) {
            // Cleared so onDraw derives the item from the animated currentX instead of jumping to
            // a slot.
            snapToItem = false;
            SliderLabels labels = renderer;
            float from = currentX;
            float to = itemPositions[item][0];
            DispatchListener dispatchListener = new DispatchListener(0, this);
            ValueAnimator running = labels.positionAnimator;
            if (running != null) {
                // The field is cleared before cancel, so the animator being cancelled is no longer
                // the registered one.
                labels.positionAnimator = null;
                running.cancel();
            }
            // A move shorter than a pixel is applied at once rather than animated.
            if (Math.abs(from - to) < 1.0F) {
                currentX = (int) to;
                labels.view.invalidate();
                return;
            }
            // Slides currentX from its present value to the slot's x over 220 ms, slowing toward
            // the end.
            labels.positionAnimator = ValueAnimator.ofFloat(from, to);
            labels.positionAnimator.setDuration(220L);
            labels.positionAnimator.setInterpolator(new DecelerateInterpolator());
            labels.positionAnimator.addUpdateListener(new PositionAnimatorUpdater(labels, 1, dispatchListener));
            labels.positionAnimator.addListener(new SwitchingAnimatorListener(3, labels));
            labels.positionAnimator.start();
        } else {
            // Without the slider animation, the next draw places the thumb on the slot directly.
            snapToItem = true;
            invalidate();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // View size may change, so positions are rebuilt on the next draw, which also recenters
        // the thumb.
        setFirstDraw(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (renderer != null && !isInEditMode()) {
            if (firstDraw) updatePositions();
            if (snapToItem) {
                snapToItem = false;
                currentX = itemPositions[currentItem][0];
                currentY = itemPositions[currentItem][1];
            } else {
                // Only x is compared here. With three slots, a thumb nearest slot 0 stores
                // currentItem 2.
                int newItem = 0;
                int min = Integer.MAX_VALUE;
                for (int i = 0; i < getCount(); i++) {
                    int delta = Math.abs(itemPositions[i][0] - currentX);
                    if (min > delta) {
                        newItem = i;
                        min = delta;
                    }
                }
                setCurrentItem(getCount() - 1 - newItem);
            }

            SliderLabels labels = renderer;
            RectF track = getTrackRect();
            float thumbX = currentX;
            float restX = centerX;
            boolean pressed = currentState == PRESSED_STATE;
            Paint glowPaint = labels.glowPaint;
            int thumbColor = labels.thumbColor;
            Paint fillPaint = labels.fillPaint;
            Paint trackPaint = labels.trackPaint;
            View view = labels.view;
            RectF fillRect = labels.fillRect;
            Paint arrowPaint = labels.arrowPaint;
            Paint thumbPaint = labels.thumbPaint;
            Paint outlinePaint = labels.outlinePaint;
            Path arrowPath = labels.arrowPath;
            // Using half the track height as corner radius gives fully round ends.
            float radius = track.height() / 2.0F;
            float density = labels.density;
            float arrowOffset = 4.0F * density;
            float thumbRadius = radius - arrowOffset;
            float trackCenterY = track.centerY();

            // the idle thumb plays a looping hint animation
            boolean idle = !pressed && labels.positionAnimator == null && Math.abs(thumbX - restX) < 1.0F;
            if (idle) {
                // The hint animator is created only when none exists, then repeats without end.
                if (labels.hintAnimator == null) {
                    labels.hintAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    labels.hintAnimator.setDuration(2600L);
                    labels.hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    labels.hintAnimator.setInterpolator(new LinearInterpolator());
                    labels.hintAnimator.setStartDelay(600L);
                    labels.hintAnimator.addUpdateListener(new AnimatorUpdateDispatcher(0, labels));
                    labels.hintAnimator.start();
                }
                // The hint offset is added only to the drawn x; currentX itself is unchanged.
                thumbX += labels.hintOffset;
            } else {
                labels.reset();
            }

            float offset = thumbX - restX;
            boolean toRight = offset > 0.0F;
            float left = track.left;
            // maxOffset is the distance from the center to the leftmost thumb center. For a 400 px
            // track from 0 with height 60 it is 200 - 30 = 170, and an offset of 85 gives progress
            // 0.5. The floor of 1 keeps the division below defined.
            float maxOffset = Math.max(1.0F, restX - (track.height() / 2.0F + left));
            float progress = Math.min(1.0F, Math.abs(offset) / maxOffset);
            // a swipe past a quarter of the screen width counts as triggered
            boolean triggered = Math.abs(offset) >= view.getResources().getDisplayMetrics().widthPixels / 4.0F;
            // thresholdReached latches, so haptic feedback fires once per crossing and re-arms
            // only after the thumb falls back below the threshold.
            if (triggered && !labels.thresholdReached) {
                labels.thresholdReached = true;
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            } else if (!triggered) {
                labels.thresholdReached = false;
            }

            trackPaint.setColor(labels.trackColor);
            canvas.drawRoundRect(track, radius, radius, trackPaint);
            int activeColor = toRight ? labels.rightColor : labels.leftColor;
            if (progress > 0.02F) {
                // Fill alpha grows with progress: 0.5 gives 150 * 0.5 + 70 = 145, and it goes to
                // 255 once triggered.
                fillPaint.setColor(ColorMath.withAlpha(activeColor, triggered ? 255 : (int) (150.0F * progress + 70.0F)));
                if (toRight) {
                    // The fill runs from the thumb's trailing edge to the end of the track on the
                    // side being swiped toward.
                    fillRect.set(thumbX - thumbRadius, track.top, track.right, track.bottom);
                } else {
                    fillRect.set(track.left, track.top, thumbX + thumbRadius, track.bottom);
                }
                canvas.drawRoundRect(fillRect, radius, radius, fillPaint);
            }
            // The outline is drawn last so it stays visible over the fill.
            canvas.drawRoundRect(track, radius, radius, outlinePaint);

            float sideInset = 18.0F * density;
            float labelSize = 22.0F * density;
            float arrowSize = 6.0F * density;
            // Only the side being swiped toward fades, reaching zero at progress 0.625 (1 / 1.6).
            float leftFade = !toRight ? 1.0F - Math.min(1.0F, progress * 1.6F) : 1.0F;
            float rightFade = toRight ? 1.0F - Math.min(1.0F, 1.6F * progress) : 1.0F;
            float labelWidth = maxOffset - thumbRadius - sideInset - arrowSize;
            labels.drawSide(canvas, labels.leftLabel, labels.leftIcon, triggered && !toRight ? -1 : labels.leftLabelColor,
                    track.left + sideInset, trackCenterY, labelSize, arrowSize, labelWidth, leftFade, true);
            labels.drawSide(canvas, labels.rightLabel, labels.rightIcon, triggered && toRight ? -1 : labels.rightLabelColor,
                    track.right - sideInset, trackCenterY, labelSize, arrowSize, labelWidth, rightFade, false);

            // A pressed thumb is drawn 8 percent larger.
            float thumbDrawRadius = (pressed ? 1.08F : 1.0F) * thumbRadius;
            int thumbFill = triggered ? activeColor : thumbColor;
            if (idle) {
                float pulse = labels.pulseProgress;
                // The glow ring appears only while idle. Its alpha is pulse * 90, and its radius
                // grows from thumbRadius + 3 dp by up to arrowSize.
                if (pulse > 0.01F) {
                    glowPaint.setColor(ColorMath.withAlpha(thumbColor, (int) (pulse * 90.0F)));
                    canvas.drawCircle(thumbX, trackCenterY, labels.pulseProgress * arrowSize + (3.0F * density + thumbRadius), glowPaint);
                }
            }
            thumbPaint.setColor(thumbFill);
            // The shadow is set only for the thumb circle and cleared right after, so later draws
            // with this paint have none.
            thumbPaint.setShadowLayer(arrowSize, 0.0F, 2.0F * density, 0x55000000);
            canvas.drawCircle(thumbX, trackCenterY, thumbDrawRadius, thumbPaint);
            thumbPaint.clearShadowLayer();
            // Once triggered, the target side's icon, 28 dp square, replaces the arrows on the
            // thumb.
            if (triggered) {
                Drawable icon;
                if (toRight) {
                    icon = labels.rightIcon;
                } else {
                    icon = labels.leftIcon;
                }
                float iconHalfSize = 14.0F * density;
                icon.setBounds((int) (thumbX - iconHalfSize), (int) (trackCenterY - iconHalfSize),
                        (int) (thumbX + iconHalfSize), (int) (trackCenterY + iconHalfSize));
                icon.setTint(-1);
                icon.draw(canvas);
            } else {
                // outlinePaint is borrowed for the inner ring, then reset to outlineColor because
                // the next frame's track outline uses it.
                outlinePaint.setColor(labels.thumbInnerColor);
                canvas.drawCircle(thumbX, trackCenterY, thumbDrawRadius - 0.5F * density, outlinePaint);
                outlinePaint.setColor(labels.outlineColor);
                arrowPath.reset();
                // Two chevrons sit 4 dp either side of the thumb center and point outward, each
                // arrowSize tall on both sides of the center line.
                float leftArrowX = thumbX - arrowOffset;
                float arrowTop = trackCenterY - arrowSize;
                arrowPath.moveTo(leftArrowX, arrowTop);
                arrowPath.lineTo(leftArrowX - arrowSize, trackCenterY);
                float arrowBottom = trackCenterY + arrowSize;
                arrowPath.lineTo(leftArrowX, arrowBottom);
                arrowPaint.setColor(labels.leftArrowColor);
                canvas.drawPath(arrowPath, arrowPaint);
                arrowPath.reset();
                float rightArrowX = thumbX + arrowOffset;
                arrowPath.moveTo(rightArrowX, arrowTop);
                arrowPath.lineTo(arrowSize + rightArrowX, trackCenterY);
                arrowPath.lineTo(rightArrowX, arrowBottom);
                arrowPaint.setColor(labels.rightArrowColor);
                canvas.drawPath(arrowPath, arrowPaint);
            }

            // The early return skips the drawable-based path below.
            setFirstDraw(false);
            return;
        }

        if (firstDraw) updatePositions();

        if (background != null) background.draw(canvas);

        // In a layout preview only the background is drawn.
        if (isInEditMode()) return;

        Drawable currentDrawable;
        int count = getCount();
        if (!snapToItem) {
            int newItem = 0;
            int min = Integer.MAX_VALUE;
            // The strict comparison keeps the lower index on a tie.
            for (int i = 0; i < count; i++) {
                int delta = horizontal
                        ? Math.abs(itemPositions[i][0] - currentX)
                        : Math.abs(itemPositions[i][1] - currentY);
                if (min > delta) {
                    newItem = i;
                    min = delta;
                }
            }
            setCurrentItem(newItem);

            currentDrawable = ((StateListDrawable[]) ((ClientHolder) adapter).value)[newItem];
        } else {
            snapToItem = false;
            currentX = itemPositions[currentItem][0];
            currentY = itemPositions[currentItem][1];

            currentDrawable = ((StateListDrawable[]) ((ClientHolder) adapter).value)[currentItem];
        }
        // The state is resolved to a concrete child before the loop, because the loop resets the
        // same StateListDrawable to the empty state.
        currentDrawable.setState(currentState);
        currentDrawable = currentDrawable.getCurrent();

        for (int i = 0; i < count; i++) {
            // Each slot shows its resting drawable, taken in the empty state.
            if (drawAllItems || i != currentItem) {
                Drawable item = ((StateListDrawable[]) ((ClientHolder) adapter).value)[i];
                item.setState(EMPTY_STATE);
                item = item.getCurrent();
                item.setBounds(itemPositions[i][0] - thumbHalfWidth,
                        itemPositions[i][1] - thumbHalfHeight,
                        itemPositions[i][0] + thumbHalfWidth,
                        itemPositions[i][1] + thumbHalfHeight);
                item.draw(canvas);
            }
        }
        // The thumb is drawn last so it sits above the resting items.
        currentDrawable.setBounds(currentX - thumbHalfWidth,
                currentY - thumbHalfHeight,
                currentX + thumbHalfWidth,
                currentY + thumbHalfHeight);
        currentDrawable.draw(canvas);

        setFirstDraw(false);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (renderer == null) return;
        // Becoming visible only requests a redraw; hiding resets the renderer.
        if (visibility == VISIBLE) {
            invalidate();
        } else {
            renderer.reset();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The position animation is stopped and the renderer reset before the view leaves the
        // window.
        if (renderer != null) {
            ValueAnimator running = renderer.positionAnimator;
            if (running != null) {
                renderer.positionAnimator = null;
                running.cancel();
            }
            renderer.reset();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A new touch stops any running slide, so the finger takes over the thumb.
        if (renderer != null && action == MotionEvent.ACTION_DOWN) {
            ValueAnimator running = renderer.positionAnimator;
            if (running != null) {
                renderer.positionAnimator = null;
                running.cancel();
            }
        }
        if (horizontal) {
            if (renderer != null) {
                // keep the thumb inside the rounded ends of the track
                RectF track = getTrackRect();
                // x is clamped between the centers of the two rounded ends: a track from 0 to 400,
                // 60 high, limits it to 30 to 370.
                float max = Math.max(event.getX(), track.height() / 2.0F + track.left);
                currentX = (int) Math.min(max, track.right - track.height() / 2.0F);
            } else {
                // In drawable mode, x is kept at least half a thumb away from each view edge.
                currentX = Math.min(Math.max((int) event.getX(), thumbHalfWidth), getWidth() - thumbHalfWidth);
            }
        } else {
            currentX = centerX;
        }
        currentY = horizontal
                ? centerY
                : Math.min(Math.max((int) event.getY(), thumbHalfHeight), getHeight() - thumbHalfHeight);
        if (renderer != null && action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture in slider mode animates back to slot index 1 and returns at
            // once.
            setPosition(1);
            return true;
        }
        // A snap is requested only on touch-up, and only when fixPoint is on.
        snapToItem = fixPoint && action == MotionEvent.ACTION_UP;
        currentState = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                ? BraviTec.SELECTED_STATE
                : BraviTec.PRESSED_STATE;
        invalidate();
        if (interactionListener != null)
            interactionListener.onInteracted(currentX, currentItem, event);
        // In renderer mode currentItem holds the reversed index, while the snap reads a slot index.
        if (renderer != null && snapToItem) setCurrentItem(getCount() - 1 - currentItem);

        // Down and up are consumed here; other actions go to the default View handling.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            return true;
        }

        return super.onTouchEvent(event);
    }
}
