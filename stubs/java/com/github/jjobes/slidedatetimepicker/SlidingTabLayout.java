package com.github.jjobes.slidedatetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for SlideDateTimePicker's SlidingTabLayout (no registry here serves it): a row of tabs
 * over a ViewPager. The members are those the app calls, under its build's names: g the tab
 * strip, e the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    public final LinearLayout g;
    public ViewPager e;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        g = new LinearLayout(context);
        addView(g);
    }
}
