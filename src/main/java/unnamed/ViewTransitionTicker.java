/*
 * Advances one view transition on each update call and reports completion to its owner. The
 * constructor registers the ticker in owner.tickers, derives a per-millisecond step from the
 * duration and applies the first frame. Before start is called progress climbs toward 1; after
 * start it falls toward 0. Each call feeds the interpolated progress to viewState, invalidates the
 * MotionLayout while unfinished or when the state changed, and at the end updates the view tags
 * and adds itself to owner.finishedTickers.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.util.ArrayList;

public final class ViewTransitionTicker {
  public boolean repeat = false;
  public float step;
  public final int startTagId;
  public final int endTagId;
  public boolean running = false;

  public float progress;

  public final Interpolator interpolator;
  public final int resetRate;
  public long lastNanos;

  public final ViewState viewState;

  public final TransitionTickerHost owner;

  public final void update() {
    NotificationPayload scratch = this.scratch;
    ViewState viewState = this.viewState;
    TransitionTickerHost owner = this.owner;
    TimeInterpolator interpolator = this.interpolator;
    int endTagId = this.endTagId;
    int startTagId = this.startTagId;
    float tValue;
    boolean wasSet;
    View view;
    ArrayList finishedAnimatingUnregistration;
    if (running) {
      long newnanos = System.nanoTime();
      long delta = newnanos - lastNanos;
      // Elapsed nanoseconds become milliseconds times step; with a duration of 300, a 16 ms frame
      // moves progress by about 0.053.
      double d = (double)delta * 1.0E-6D;
      float val = (float)d * step;
      progress -= val;
      if (progress < 0.0F) {
        progress = 0.0F;
      }

      if (interpolator == null) {
        tValue = progress;
      } else {
        tValue = interpolator.getInterpolation(progress);
      }

      lastNanos = newnanos;
      view = viewState.view;
      wasSet = viewState.interpolate(tValue, newnanos, scratch, view);
      // Reaching 0 queues the ticker as finished whether or not it repeats.
      if (progress <= 0.0F) {
        // A tag id of -1 skips that tag; otherwise the start tag gets the current nanoTime and the
        // end tag is cleared.
        if (startTagId != -1) {
          viewState.view.setTag(startTagId, System.nanoTime());
        }

        if (endTagId != -1) {
          viewState.view.setTag(endTagId, (Object)null);
        }

        finishedAnimatingUnregistration = (ArrayList) owner.finishedTickers;
        finishedAnimatingUnregistration.add(this);
      }

      if (progress > 0.0F || wasSet) {
        ((MotionLayout) owner.layout).invalidate();
      }
    } else {
      long newnanos = System.nanoTime();
      long delta = newnanos - lastNanos;
      double d = (double)delta * 1.0E-6D;
      float val = (float)d * step;
      progress += val;
      if (progress >= 1.0F) {
        progress = 1.0F;
      }

      if (interpolator == null) {
        tValue = progress;
      } else {
        tValue = interpolator.getInterpolation(progress);
      }

      lastNanos = newnanos;
      view = viewState.view;
      wasSet = viewState.interpolate(tValue, newnanos, scratch, view);
      if (progress >= 1.0F) {
        if (startTagId != -1) {
          viewState.view.setTag(startTagId, System.nanoTime());
        }

        if (endTagId != -1) {
          viewState.view.setTag(endTagId, (Object)null);
        }

        // A repeating ticker stays registered at progress 1 instead of being queued.
        if (!repeat) {
          finishedAnimatingUnregistration = (ArrayList) owner.finishedTickers;
          finishedAnimatingUnregistration.add(this);
        }
      }

      if (progress < 1.0F || wasSet) {
        ((MotionLayout) owner.layout).invalidate();
      }
    }

  }

  public ViewTransitionTicker(
      TransitionTickerHost owner,
      ViewState viewState,
      int duration,
      int speedRateIndex,
      int repeatCount,
      Interpolator interpolator,
      int animationMethod,
      int endTag) {
    this.repeat = false;
    this.viewState = viewState;
    this.resetRate = speedRateIndex;
    this.lastNanos = System.nanoTime();
    if ((ArrayList) owner.tickers == null) {
      owner.tickers = new ArrayList();
    }
    ((ArrayList) owner.tickers).add(this);
    this.interpolator = interpolator;
    this.startTagId = animationMethod;
    this.endTagId = endTag;
    this.owner = owner;
    // Only a repeat count of 3 turns repeating on.
    if (repeatCount == 3) {
      this.repeat = true;
    }
    float withZero;
    // A zero duration gives the largest step, so the first update clamps progress straight to its
    // end.
    if (duration == 0) {
      withZero = Float.MAX_VALUE;
    } else {
      withZero = 1.0F / (float)duration;
    }
    this.step = withZero;
    update();
  }

  /**
   * Field initializers run before the constructor body, so the update call in the constructor
   * already sees this object.
   */
  public final NotificationPayload scratch = new NotificationPayload(7);

  public final void start() {
    float stepVal;
    int rateIndex;
    MotionLayout motionLayout;
    running = true;
    rateIndex = resetRate;
    // -1 keeps the current step; 0 means jump to the end, any other value a step of 1/value per
    // millisecond.
    if (rateIndex != -1) {
      if (rateIndex == 0) {
        stepVal = Float.MAX_VALUE;
      } else {
        stepVal = 1.0F / (float)rateIndex;
      }
      this.step = stepVal;
    }

    motionLayout = (MotionLayout) owner.layout;
    motionLayout.invalidate();
    // Resetting the clock keeps time spent before start out of the first reverse step.
    lastNanos = System.nanoTime();
  }

  public final Rect tmpRect = new Rect();

}
