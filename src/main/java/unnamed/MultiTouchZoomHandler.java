/*
 * Turns changes in how far pointers spread around a focus point into map zoom. onTouchEvent keeps
 * tiltMode up to date, then feeds each event to the base gesture handler and to a GestureDetector.
 * Each move update in onMoveUpdate recomputes the span and derives a scale factor from the
 * previous span. It then zooms the camera while the gesture is active, or starts the gesture once
 * the span has moved far enough. finishGesture re-enables the rotate or tilt handler disabled at
 * start and may launch a fling zoom animation from the release velocity, while reset zeroes the
 * span state between gestures.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Iterator;

public final class MultiTouchZoomHandler extends GestureHandlerBase {

    /**
     * Action ids this handler may start with: isActionAllowed is asked for 15 in tilt mode and for
     * 1 otherwise.
     */
    public static final HashSet ALLOWED_ACTIONS = new HashSet();

    static {
        ALLOWED_ACTIONS.add(1);
        ALLOWED_ACTIONS.add(15);
    }

    public final GestureDetector gestureDetector;
    public boolean tiltMode;
    public float totalDx;
    public float totalDy;
    /**
     * Baseline span taken on the first update after reset, because reset sets it to 0; spanDelta
     * measures distance from it.
     */
    public float initialSpan;
    public float spanDelta;
    public float currentSpan;
    /**
     * Span of the previous update. It is 0 after reset, which forces scaleFactor to 1 on the first
     * update.
     */
    public float previousSpan;
    public float scaleFactor;
    public boolean isZoomingOut;
    public PointF tiltAnchor;
    /**
     * Distance spanDelta must reach before a gesture may start.
     */
    public float minSpanDelta;

    public MultiTouchZoomHandler(Context context, MapGestureOptions mapGestureOptions) {
        super(context, mapGestureOptions);
        // Every touch event reaches this detector after the base handler in onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureListener(1, this));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (tiltMode) {
            if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_CANCEL) {
                // A running gesture is only flagged, otherwise tilt mode ends
                if (!active) {
                    tiltMode = false;
                } else {
                    needsUpdate = true;
                }
            } else if (!active && action == MotionEvent.ACTION_UP) {
                // We are not in a current interaction and the last pointer is up
                tiltMode = false;
            }
        }

        // The |= operator does not short-circuit, so the detector sees every event even when the
        // base handler already consumed it.
        boolean result = super.onTouchEvent(event);

        result |= gestureDetector.onTouchEvent(event);

        return result;
    }

    @Override
    public final boolean onMoveUpdate() {
        boolean preventZoomGesture = false;

        // More than one pointer during tilt mode ends the gesture
        if (active && tiltMode && pointers.size() > 1) {
            finishGesture();
            return false;
        }

        //Calculate the relevant action focus
        PointF currentFocus;
        // In tilt mode distances are measured from tiltAnchor, otherwise from the pointers' shared
        // focus.
        if (tiltMode) {
            currentFocus = tiltAnchor;
        } else {
            currentFocus = focus;
        }

        // update results
        totalDx = 0.0f;
        totalDy = 0.0f;
        for (int i = 0; i < pointers.size(); i++) {
            totalDx += Math.abs(currentEvent.getX(i) - currentFocus.x);
            totalDy += Math.abs(currentEvent.getY(i) - currentFocus.y);
        }

        // Doubling turns the summed distances into a span. For example, two fingers 100 px either
        // side of the focus horizontally sum to 200, so totalDx becomes 400.
        totalDx = totalDx * 2;
        totalDy = totalDy * 2;

        // Tilt mode measures only vertical spread; otherwise the span is the diagonal of both
        // totals, so totalDx 300 and totalDy 400 give 500.
        if (tiltMode) {
            currentSpan = totalDy;
        } else {
            currentSpan = (float) Math.hypot(totalDx, totalDy);
        }

        if (initialSpan == 0) {
            initialSpan = currentSpan;
        }

        spanDelta = Math.abs(initialSpan - currentSpan);

        // calculate the scale factor
        float scaleDelta;
        if (tiltMode) {
            // movedOutwards is true when the first pointer is above tiltAnchor and the span
            // shrank, or below it and the span grew.
            boolean movedOutwards = currentEvent.getY() < tiltAnchor.y && currentSpan < previousSpan || currentEvent.getY() > tiltAnchor.y && currentSpan > previousSpan;
            // Half the relative change: previous 200 and current 220 give |1 - 1.1| * 0.5 = 0.05,
            // so scaleFactor becomes 1.05 or 0.95. The previousSpan check below replaces this when
            // there is no earlier span.
            scaleDelta = Math.abs(1 - (currentSpan / previousSpan)) * 0.5f;

            if (previousSpan <= 0) {
                scaleFactor = 1;
            } else if (movedOutwards) {
                scaleFactor = 1 + scaleDelta;
            } else {
                scaleFactor = 1 - scaleDelta;
            }
        } else {
            if (previousSpan > 0) {
                // The pinch scale is the plain ratio, so a span growing from 200 to 250 gives
                // 1.25.
                scaleFactor = currentSpan / previousSpan;
            } else {
                scaleFactor = 1;
            }
        }

        // finishGesture reads this to make the fling velocity negative.
        isZoomingOut = scaleFactor < 1.0f;

        // While active, zoom is applied on every update that has a positive span.
        if (active && currentSpan > 0) {
            // Zoom the map while the gesture is in progress
            MapGestureContext mapContext = (MapGestureContext) gestureContext;
            MapCameraController cameraController = mapContext.cameraController;
            MapAnimator animator = cameraController.animator;
            org.maplibre.android.maps.l map = cameraController.map;
            ClickListenerHolder options = cameraController.options;
            animator.onMoveStarted(1);
            PointF focalPoint = mapContext.getFocusPoint(this);
            // Single-finger zoom passes an absolute level. The vertical distance from the camera
            // center is scaled so that a full screenHeight maps to 4, then subtracted from the
            // saved zoomLevel above the center and added below it. With screenHeight 2000, a
            // pointer 500 px below center and a start of 12, the value is 12 + 1 = 13 before
            // zoomRate.
            if (mapContext.singleFingerZoom) {
                double dist = Math.abs(currentEvent.getY() - cameraController.center.y);
                boolean inTop = currentEvent.getY() < cameraController.center.y;
                double normalized = (dist - 0.0) / (mapContext.screenHeight - 0.0) * 4.0 + 0.0;
                double zoom = mapContext.zoomLevel;
                map.k((inTop ? zoom - normalized : zoom + normalized) * options.zoomRate, focalPoint);
            } else {
                // Two-finger zoom passes a relative amount: the log of scaleFactor in base
                // 1.5707963267948966, times about 0.65 and zoomRate. A scaleFactor of 1 gives 0,
                // and any value below 1 gives a negative amount.
                map.l(Math.log(scaleFactor) / Math.log(1.5707963267948966) * 0.6499999761581421 * options.zoomRate, focalPoint);
            }
            // Zoom listeners are not supported
            Iterator iterator = cameraController.zoomListeners.iterator();
            if (iterator.hasNext()) {
                throw Errors.castFailure(iterator);
            }
            // finishGesture compares this last span change with the release speed.
            mapContext.pendingZoomDelta = Math.abs(currentSpan - previousSpan);
            preventZoomGesture = true;
        } else if (isActionAllowed(tiltMode ? 15 : 1) && spanDelta >= minSpanDelta) {
            // Start the gesture once the span moved far enough
            MapGestureContext mapContext = (MapGestureContext) gestureContext;
            MapCameraController cameraController = mapContext.cameraController;
            org.maplibre.android.maps.l map = cameraController.map;
            ClickListenerHolder options = cameraController.options;
            // With one pointer the zoom is single-finger. The flag chooses the zoom formula above
            // and decides which handler finishGesture re-enables.
            boolean singleFinger = pointers.size() == 1;
            mapContext.singleFingerZoom = singleFinger;
            // Each break leaves preventZoomGesture false, so the gesture does not start on this
            // update.
            zoomStart:
            {
                if (options.zoomEnabled) {
                    if (singleFinger) {
                        if (!options.quickZoomEnabled) {
                            break zoomStart;
                        }
                        // Single-finger zoom turns rotation off; a rotation that is already
                        // running is only flagged through needsUpdate.
                        RotateHandler rotateHandler = (RotateHandler) cameraController.handlers.rotate;
                        rotateHandler.enabled = false;
                        if (rotateHandler.active) {
                            rotateHandler.needsUpdate = true;
                        }
                    } else {
                        float lastSpan = previousSpan;
                        // A two-finger start needs an earlier span and distinct event times,
                        // because the speed below divides by the time gap.
                        if (!(lastSpan > 0.0f)) {
                            break zoomStart;
                        }
                        float span = currentSpan;
                        double eventTime = currentEvent.getEventTime();
                        double previousEventTime = previousEvent.getEventTime();
                        if (eventTime == previousEventTime) {
                            break zoomStart;
                        }
                        // Span speed per millisecond of event time: a 30 px change over 10 ms
                        // gives 3.
                        double spanVelocity = Math.abs(span - lastSpan) / (eventTime - previousEventTime);
                        if (spanVelocity < mapContext.minZoomVelocity) {
                            break zoomStart;
                        }
                        TiltHandler tiltHandler = (TiltHandler) cameraController.handlers.tilt;
                        if (!tiltHandler.active) {
                            // When tilt is not active but its last delta exceeded 0.4, the speed
                            // must also reach minZoomVelocityWhileTilting.
                            if (Math.abs(tiltHandler.lastDelta) > 0.4 && spanVelocity < mapContext.minZoomVelocityWhileTilting) {
                                break zoomStart;
                            }
                            if (options.disableTiltWhileZooming) {
                                TiltHandler disabledTiltHandler = (TiltHandler) cameraController.handlers.tilt;
                                disabledTiltHandler.enabled = false;
                                if (disabledTiltHandler.active) {
                                    disabledTiltHandler.needsUpdate = true;
                                }
                            }
                        }
                    }
                    // Saved at start for the single-finger formula: the screen height in pixels
                    // and the value of map.f().
                    mapContext.screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    mapContext.zoomLevel = map.f();
                    // map.c() is called only while the controller reports an animation.
                    if (cameraController.isAnimating()) {
                        map.c();
                    }
                    Iterator iterator = cameraController.zoomListeners.iterator();
                    if (iterator.hasNext()) {
                        throw Errors.castFailure(iterator);
                    }
                    mapContext.pendingZoomDelta = Math.abs(currentSpan - previousSpan);
                    preventZoomGesture = true;
                }
            }
            if (preventZoomGesture) {
                startGesture();
            }
        }

        // Stored after every update, whether or not the gesture started, so the next scale factor
        // is compared against this span.
        previousSpan = currentSpan;
        return preventZoomGesture;
    }

    @Override
    public final int getPointerMode() {
        if (active && !tiltMode) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public final boolean canStartGesture() {
        // Beyond the base rule, a start is allowed with fewer than two pointers outside tilt mode,
        // which lets single-finger zoom begin.
        return super.canStartGesture() || !tiltMode && pointers.size() < 2;
    }

    @Override
    public final void reset() {
        // initialSpan 0 makes the next update take a fresh baseline, and previousSpan 0 makes its
        // scaleFactor 1.
        initialSpan = 0;
        spanDelta = 0;
        currentSpan = 0;
        previousSpan = 0;
        scaleFactor = 1.0f;
    }

    @Override
    public final void finishGesture() {
        super.finishGesture();

        MapGestureContext mapContext = (MapGestureContext) gestureContext;
        float vX = velocityX;
        float vY = velocityY;
        MapCameraController cameraController = mapContext.cameraController;
        // Re-enable the handler that was disabled when the zoom started
        if (mapContext.singleFingerZoom) {
            ((RotateHandler) cameraController.handlers.rotate).enabled = true;
        } else {
            ((TiltHandler) cameraController.handlers.tilt).enabled = true;
        }
        Iterator iterator = cameraController.zoomListeners.iterator();
        if (iterator.hasNext()) {
            throw Errors.castFailure(iterator);
        }

        // Release speed summed over both axes.
        float t = Math.abs(vX) + Math.abs(vY);
        // Ends without animation when fling zoom is off, when the speed is below minimumSpan, or
        // when the last span change is small relative to the speed.
        if (!cameraController.options.flingZoomEnabled || t < mapContext.minimumSpan
                || mapContext.pendingZoomDelta / t < mapContext.minSpanRatio) {
            // Too slow for a zoom animation
            cameraController.finishTransition();
        } else {
            // Speed is scaled by 0.00025 and clamped to 0..2.5, so t 4000 gives 1.0.
            double velocity = Math.max(0, Math.min(2.5, t * 2.5 * 0.0001)); //Add a cap to the zoom
            if (isZoomingOut) {
                velocity = -velocity;
            }
            final double zoom = cameraController.map.f();
            final PointF focus = mapContext.getFocusPoint(this);
            // Duration in ms is (ln(e^-2 + |velocity|) + 2) * 150. Velocity 0 gives 0 ms, and
            // velocity 1 gives about 150 * 2.127 ≈ 319 ms.
            final long animationDuration = (long) ((Math.log(1.0 / Math.pow(Math.E, 2.0) + Math.abs(velocity)) + 2.0) * 150.0);
            cameraController.pendingAnimation = cameraController.createZoomAnimation(
                    zoom, velocity, focus, animationDuration);
            cameraController.startAnimation(cameraController.pendingAnimation);
        }

        // Tilt mode always ends together with the gesture.
        tiltMode = false;
    }

    @Override
    public final HashSet getAllowedActions() {
        return ALLOWED_ACTIONS;
    }
}
