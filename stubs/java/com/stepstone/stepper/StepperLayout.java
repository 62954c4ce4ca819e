package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import telsanix.driver.R;

/**
 * Stand-in for stepstone's material-stepper StepperLayout (no registry here serves it): a pager of
 * steps over a bar with back, next and complete buttons. The members are those the app calls,
 * under its build's names: A the adapter, B the steps' error states, E the current step, G whether
 * a step keeps its error when left, w whether back shows on the first step, K the listener, d the
 * complete button, d(int, boolean) shows a step, c() completes, e(step) tells whether the step
 * fails its check (Step.verifyStep). The buttons move between steps; the app may set its own click listeners on
 * {@link #back}, {@link #next} and {@link #d}.
 */
public class StepperLayout extends LinearLayout {
    /** Called when the steps are completed (K.onCompleted) or back is pressed on the first step (K.b). */
    public interface StepperListener {
        void onCompleted(View completeButton);

        default void b() {
        }
    }

    /** The steps' states: data holds each step's error (null when none). */
    public static class StepperType {
        public final Object data = new SparseArray<Object>();
        public int current;

        public StepperType() {
        }

        /** A type made for a layout (the library's stepper types take theirs). */
        public StepperType(StepperLayout layout) {
        }

        public void setStepState(int position, boolean error) {
            ((SparseArray<Object>) data).put(position, error ? Boolean.TRUE : null);
        }

        public void l(int position, boolean animate) {
            current = position;
        }
    }

    public static int L;
    public Object A;
    public final StepperType B = new StepperType();
    public int E;
    public boolean G, w;
    public StepperListener K = completeButton -> { };
    public final Button back, next, d;
    public View pager;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        back = addButton(bar, "<");
        next = addButton(bar, ">");
        d = addButton(bar, "OK");
        back.setOnClickListener(v -> {
            if (E > 0) d(--E, true);
            else if (w) K.b();
        });
        next.setOnClickListener(v -> d(++E, true));
        d.setOnClickListener(v -> c());
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        bar.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** Takes a PagerAdapter (shown in a ViewPager) or a RecyclerView adapter (in a ViewPager2). */
    public void setAdapter(Object adapter) {
        A = adapter;
        if (pager != null) removeView(pager);
        if (adapter instanceof PagerAdapter) {
            ViewPager viewPager = new ViewPager(getContext());
            viewPager.setId(R.id.ms_stepPager);
            viewPager.setAdapter((PagerAdapter) adapter);
            pager = viewPager;
        } else {
            ViewPager2 viewPager = new ViewPager2(getContext());
            viewPager.setId(R.id.ms_stepPager);
            viewPager.setUserInputEnabled(false);
            viewPager.setAdapter((RecyclerView.Adapter) adapter);
            pager = viewPager;
        }
        addView(pager, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        d(E = 0, false);
    }

    public void setListener(StepperListener listener) {
        K = listener;
    }

    private int count() {
        return A instanceof PagerAdapter ? ((PagerAdapter) A).getCount()
                : A instanceof RecyclerView.Adapter ? ((RecyclerView.Adapter) A).getItemCount() : 0;
    }

    public void d(int position, boolean animate) {
        E = Math.max(0, Math.min(position, count() - 1));
        B.l(E, animate);
        if (pager instanceof ViewPager) ((ViewPager) pager).setCurrentItem(E, animate);
        if (pager instanceof ViewPager2) ((ViewPager2) pager).setCurrentItem(E, animate);
        boolean last = E >= count() - 1;
        back.setVisibility(E > 0 || w ? VISIBLE : INVISIBLE);
        next.setVisibility(last ? GONE : VISIBLE);
        d.setVisibility(last ? VISIBLE : GONE);
    }

    public void c() {
        if (!e(((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("f" + E))) K.onCompleted(d);
    }

    /** Whether the step (a {@link Step}) fails its check; the error is kept in B and shown. */
    public boolean e(Object step) {
        VerificationError error = step instanceof Step ? ((Step) step).verifyStep() : null;
        B.setStepState(E, error != null);
        if (error != null) Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        return error != null;
    }

    public float getContentFadeAlpha() {
        return 0.3f;
    }
}
