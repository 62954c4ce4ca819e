package com.cloud.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for com.cloud.progressbar.ProgressButton (no registry here serves it): a button whose
 * background fills from the left with the progress between its minimum and maximum. The members
 * are those the app calls, under its build's names: k normal and l pressed background, m the
 * progress fill, a() applies them, c() shows the plain background, j whether progress is shown,
 * g the progress, h the maximum, i the minimum, f whether the button has finished.
 */
public class ProgressButton extends androidx.appcompat.widget.AppCompatButton {
    public final GradientDrawable k = new GradientDrawable();
    public final GradientDrawable l = new GradientDrawable();
    public final GradientDrawable m = new GradientDrawable();
    public boolean f, j;
    public int g, h = 100, i;
    public float cornerRadius;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        a();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        k.setCornerRadius(radius);
        l.setCornerRadius(radius);
        m.setCornerRadius(radius);
    }

    public void a() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, l);
        states.addState(new int[0], k);
        if (!j) setBackgroundDrawable(states);
    }

    public void c() {
        j = false;
        setBackgroundDrawable(k);
    }

    public void setMinProgress(int min) {
        i = min;
    }

    public void setMaxProgress(int max) {
        h = max;
    }

    public void setProgress(int progress) {
        g = progress;
        j = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (j && h > i) {
            int width = (int) ((long) getWidth() * Math.max(0, Math.min(g - i, h - i)) / (h - i));
            m.setBounds(0, 0, width, getHeight());
            m.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
