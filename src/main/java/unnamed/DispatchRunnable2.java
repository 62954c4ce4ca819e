package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;

import telsanix.activity.tab.Worksheet;
import telsanix.map.DriverMapView;
import telsanix.stepper.SplashActivity;

/**
 * One Runnable for several deferred calls. caseId picks the call, and owner, intArg and objArg are
 * cast to what that case expects. A mismatched argument fails with ClassCastException only when
 * the task runs.
 */
public final class DispatchRunnable2 implements Runnable {
    public final int caseId;
    public final Object owner;
    public final int intArg;
    public final Object objArg;

    public DispatchRunnable2(Object owner, int intArg, Object objArg, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.intArg = intArg;
        this.objArg = objArg;
    }

    /**
     * Same fields with the argument order swapped, so callers can pass either order.
     */
    public DispatchRunnable2(Object owner, Object objArg, int intArg, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.objArg = objArg;
        this.intArg = intArg;
    }

    @Override
    public final void run() {
        switch (caseId) {
            // library camera capture cases that nothing in the app builds; kept out of the compile
            /*
            case 0:
                ((CaptureCallback) owner).c(intArg, (HandlerKey) objArg);
                break;
            case 1:
                ((CaptureCallback) owner).b(intArg, (pw) objArg);
                break;
            case 2:
                ((CameraCaptureSession.CaptureCallback) ((ou) owner).b)
                        .onCaptureSequenceAborted((CameraCaptureSession) objArg, intArg);
                break;
            case 3:
                ((CameraDevice.StateCallback) ((xu) owner).b).onError((CameraDevice) objArg, intArg);
                break;
            case 4:
                ((ht0) owner).b.c(intArg, objArg);
                break;
            */
            case 5:
                updateRouteOverlay((List<LatLng>) objArg, intArg);
                break;
            // a library billing case (6) and the app's route tracker cases (7, 8): RouteTracker, its route result and steps are in no file of the tree and nothing starts a route; kept out of the compile
            /*
            case 6:
                // Runs only while CrashLogger.b(gx1.class) is false. Any Throwable goes to
                // CrashLogger.a instead of propagating.
                if (!CrashLogger.b(gx1.class)) {
                    try {
                        ((hx1) ((TimeoutRef) owner).a)
                                .a(tx1.SUBS, new fx1(intArg, 1, (Context) objArg));
                    } catch (Throwable th) {
                        CrashLogger.a(gx1.class, th);
                    }
                }
                break;
            case 7:
                RouteTracker tracker = (RouteTracker) owner;
                int callbackSerial = intArg;

                // Discard result from an outdated request
                if (callbackSerial == tracker.f && tracker.d) {
                    NotificationPayload listener = tracker.b;
                    ArrayList<tl3> steps = tracker.i;

                    v23 result = (v23) objArg;
                    ArrayList<MapItemData> route = result.b;
                    tracker.g = new ArrayList<LatLng>(result.a);
                    // calculate cumulative distances
                    tracker.h = new double[tracker.g.size()];
                    for (int i = 1; i < tracker.g.size(); i++) {
                        tracker.h[i] =
                            tracker.h[i - 1] +
                                RouteTracker.c(
                                    (LatLng) tracker.g.get(i - 1),
                                    (LatLng) tracker.g.get(i)
                                );
                    }
                    // An empty route gives a total of 0 instead of an index error.
                    tracker.j = tracker.h.length == 0 ? 0 : tracker.h[tracker.h.length - 1];

                    tracker.k = result.c;

                    // parse steps
                    steps.clear();
                    for (MapItemData step : route) {
                        // Steps of kind 24, 0, 1 or 2 are left out of the step list.
                        if (step.c != 24 && step.c != 0 && step.c != 1 && step.c != 2) {
                            tl3 stepITem = new tl3();
                            stepITem.a = step.c;
                            stepITem.b = tracker.a(step.a);
                            steps.add(stepITem);
                        }
                    }
                    // l, m and o are reset so the second pass of tracker.a over every step starts
                    // from zero.
                    tracker.l = 0;
                    tracker.m = 0;
                    tracker.o = 0;
                    for (MapItemData step : route) {
                        tracker.a(step.a);
                    }

                    listener.updateRouteOverlay(tracker.g);
                    // The panel is updated only if some step passed the filter. Total distance and
                    // k are truncated to int.
                    if (!steps.isEmpty()) {
                        tl3 currentStep = tracker.d();
                        listener.updateNavigationPanel(
                            currentStep == null ? 0 : currentStep.a,
                            currentStep == null ? 0 : (int) currentStep.b,
                            (int) tracker.j,
                            (int) tracker.k
                        );
                    }
                }
                break;
            case 8:
                RouteTracker tracker2 = (RouteTracker) owner;
                int callbackSerial2 = intArg;
                Exception exception = (Exception) objArg;

                // Discard result from an outdated request
                if (callbackSerial2 == tracker2.f) {
                    // A failure is logged only for the latest request and only while tracker2.d is
                    // set.
                    if (tracker2.d) {
                        ((Worksheet) tracker2.b.target).app.D3("nav: route failed " + exception.getMessage());
                    }
                }
                break;
            */
            default:
                ((SplashActivity) owner).startActivitySafely((Intent) objArg, intArg + 1);
        }
    }

    /**
     * Fits the camera to the line with equal padding on every side. If all points equal the first,
     * the bounds would have no area, so the camera centres on that point. lineStrip must not be
     * empty.
     */
    private void updateRouteOverlay(List<LatLng> lineStrip, int padding) {
        final DriverMapView driverMapView = ((DriverMapView) owner);
        boolean isDiagonalRoute = false;
        LatLngBounds.Builder provider = new LatLngBounds.Builder();

        LatLng firstLatLng = lineStrip.get(0);

        for (LatLng rawLatLng : lineStrip) {
            provider.include(rawLatLng);

            if (!isDiagonalRoute && (rawLatLng.getLatitude() != firstLatLng.getLatitude() || rawLatLng.getLongitude() != firstLatLng.getLongitude())) {
                isDiagonalRoute = true;
            }
        }

        if (isDiagonalRoute) {
            LatLngBounds bound = provider.build();
            driverMapView.mapLibreMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bound, padding, padding, padding, padding));
        } else {
            driverMapView.mapLibreMap.moveCamera(CameraUpdateFactory.newLatLng(firstLatLng));
        }
    }
}
