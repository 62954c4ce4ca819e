/*
 * Waits for a scene root's next pre-draw and then starts one transition on it. onPreDraw
 * unregisters itself and continues only if it removes the root from
 * TransitionCoordinator.pendingRoots. It adds the transition to the root's running list and calls
 * D on transitions already listed. It pairs captured start and end values into transition.m and
 * transition.n by each match type in transition.l, handles animators in the same window, then
 * calls m and E. If the root detaches first, onViewDetachedFromWindow unregisters, removes the
 * pending root, calls D on each listed transition and calls j(true).
 */
package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import androidx.transition.Transition;

import java.util.ArrayList;

public final class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    /**
     * Both fields must be set before the listener is registered, since neither callback checks
     * them for null.
     */
    public Transition transition;
    public ViewGroup sceneRoot;

    public void onViewAttachedToWindow(View view) {
    }

    public void onViewDetachedFromWindow(View view) {
        View root = this.sceneRoot;
        root.getViewTreeObserver().removeOnPreDrawListener(this);
        root.removeOnAttachStateChangeListener(this);
        TransitionCoordinator.pendingRoots.remove(root);
        // D is called on every transition still listed as running on this root; the list itself is
        // only read here.
        ArrayList arrayList = (ArrayList) TransitionCoordinator.runningTransitions().get(root);
        if (arrayList != null && arrayList.size() > 0) {
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object running = arrayList.get(i);
                i++;
                ((Transition) running).D(root);
            }
        }
        this.transition.j(true);
    }

    public boolean onPreDraw() {
        Transition transition = this.transition;
        ViewGroup sceneRoot = this.sceneRoot;
        // Removing both registrations first makes the listener one-shot, whichever path follows.
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
        // If the root was already taken out of pendingRoots, for example by a detach, nothing
        // starts, and returning true lets the frame draw.
        if (!TransitionCoordinator.pendingRoots.remove(sceneRoot)) {
            return true;
        }
        ArrayMapBase runningTransitions = TransitionCoordinator.runningTransitions();
        ArrayList arrayList = (ArrayList) runningTransitions.get(sceneRoot);
        ArrayList arrayList2;
        // A missing list is created and stored. A non-empty list is copied into arrayList2 before
        // this transition is added, so the D loop below reaches only the transitions that were
        // there before, not the new one.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            runningTransitions.put(sceneRoot, arrayList);
            arrayList2 = null;
        } else if (arrayList.size() > 0) {
            arrayList2 = new ArrayList<>(arrayList);
        } else {
            arrayList2 = null;
        }
        arrayList.add(transition);
        transition.a(new RunningTransitionCleanup(this, runningTransitions));
        transition.i(sceneRoot, false);
        if (arrayList2 != null) {
            int size = arrayList2.size();
            int i = 0;
            while (i < size) {
                Object previous = arrayList2.get(i);
                i++;
                ((Transition) previous).D(sceneRoot);
            }
        }
        // Index k of m and n always forms one start/end pair, because every add to one list is
        // matched by an add to the other; null marks a side with no match.
        transition.m = new ArrayList<>();
        transition.n = new ArrayList<>();
        SocketWrapper startMaps = transition.i;
        SocketWrapper endMaps = transition.j;
        // Working copies of the view-keyed captures: entries are removed as they pair, so each
        // captured value pairs at most once and whatever remains after all passes is unmatched.
        ArrayMap2 unmatchedStart = new ArrayMapBase((ArrayMapBase) startMaps.viewValues);
        ArrayMap2 unmatchedEnd = new ArrayMapBase((ArrayMapBase) endMaps.viewValues);
        // Pair start and end values using each match type in order.
        int matchIndex = 0;
        while (true) {
            int[] matchOrder = transition.l;
            if (matchIndex < matchOrder.length) {
                int match = matchOrder[matchIndex];
                // Type 1 pairs by the same View instance. It walks backward because removeAt(k)
                // shifts later entries. An end entry is removed once looked up, even if x then
                // rejects its view.
                if (match == 1) {
                    for (int k = unmatchedStart.count - 1; k >= 0; k--) {
                        View view = (View) unmatchedStart.keyAt(k);
                        if (view != null && transition.x(view)) {
                            CapturedValues endValues = (CapturedValues) unmatchedEnd.remove(view);
                            if (endValues != null && transition.x(endValues.view)) {
                                CapturedValues startValues = (CapturedValues) unmatchedStart.removeAt(k);
                                transition.m.add(startValues);
                                transition.n.add(endValues);
                            }
                        }
                    }
                } else if (match == 2) {
                    // Type 2 pairs views captured under equal name keys. Both values must still be
                    // unmatched, so with transition.l of {1, 2} a view paired by instance is
                    // skipped here.
                    ArrayMap2 startNames = (ArrayMapBase) startMaps.nameValues;
                    ArrayMap2 endNames = (ArrayMapBase) endMaps.nameValues;
                    int count = startNames.count;
                    for (int k = 0; k < count; k++) {
                        View startView = (View) startNames.valueAt(k);
                        if (startView != null && transition.x(startView)) {
                            View endView = (View) endNames.get(startNames.keyAt(k));
                            if (endView != null && transition.x(endView)) {
                                CapturedValues startValues = (CapturedValues) unmatchedStart.get(startView);
                                CapturedValues endValues = (CapturedValues) unmatchedEnd.get(endView);
                                if (!(startValues == null || endValues == null)) {
                                    transition.m.add(startValues);
                                    transition.n.add(endValues);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                } else if (match != 3) {
                    // Type 4 pairs by long item id; a type other than 1 to 4 does nothing.
                    if (match == 4) {
                        LongKeyArray startItemIds = (LongKeyArray) startMaps.itemIdValues;
                        LongKeyArray endItemIds = (LongKeyArray) endMaps.itemIdValues;
                        int size = startItemIds.size();
                        for (int k = 0; k < size; k++) {
                            View startView = (View) startItemIds.valueAt(k);
                            if (startView != null && transition.x(startView)) {
                                View endView = (View) endItemIds.get(startItemIds.keyAt(k));
                                if (endView != null && transition.x(endView)) {
                                    CapturedValues startValues = (CapturedValues) unmatchedStart.get(startView);
                                    CapturedValues endValues = (CapturedValues) unmatchedEnd.get(endView);
                                    if (!(startValues == null || endValues == null)) {
                                        transition.m.add(startValues);
                                        transition.n.add(endValues);
                                        unmatchedStart.remove(startView);
                                        unmatchedEnd.remove(endView);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Type 3 pairs views registered under the same int id in the two SparseArrays.
                    SparseArray startIds = (SparseArray) startMaps.idValues;
                    SparseArray endIds = (SparseArray) endMaps.idValues;
                    int size = startIds.size();
                    for (int k = 0; k < size; k++) {
                        View startView = (View) startIds.valueAt(k);
                        if (startView != null && transition.x(startView)) {
                            View endView = (View) endIds.get(startIds.keyAt(k));
                            if (endView != null && transition.x(endView)) {
                                CapturedValues startValues = (CapturedValues) unmatchedStart.get(startView);
                                CapturedValues endValues = (CapturedValues) unmatchedEnd.get(endView);
                                if (!(startValues == null || endValues == null)) {
                                    transition.m.add(startValues);
                                    transition.n.add(endValues);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                }
                matchIndex++;
            } else {
                break;
            }
        }
        // Leftover start values get a null end, and leftover end values below get a null start,
        // each only if x accepts the view; a view captured only at the end yields (null, end).
        for (int k = 0; k < unmatchedStart.count; k++) {
            CapturedValues startValues = (CapturedValues) unmatchedStart.valueAt(k);
            if (transition.x(startValues.view)) {
                transition.m.add(startValues);
                transition.n.add(null);
            }
        }
        for (int k = 0; k < unmatchedEnd.count; k++) {
            CapturedValues endValues = (CapturedValues) unmatchedEnd.valueAt(k);
            if (transition.x(endValues.view)) {
                transition.n.add(endValues);
                transition.m.add(null);
            }
        }
        ArrayMap2 runningAnimators = Transition.s();
        int animatorCount = runningAnimators.count;
        WindowId windowId = sceneRoot.getWindowId();
        // Walks the animator map backward because entries may be removed inside the loop; only
        // entries whose windowId equals the scene root's window are considered.
        for (int k = animatorCount - 1; k >= 0; k--) {
            Animator animator = (Animator) runningAnimators.keyAt(k);
            if (animator != null) {
                RunningAnimation info = (RunningAnimation) runningAnimators.get(animator);
                if (info != null) {
                    Transition owner = info.transition;
                    View view = info.view;
                    if (view != null && windowId.equals(info.windowId)) {
                        CapturedValues oldValues = info.values;
                        CapturedValues startValues = transition.u(view, true);
                        CapturedValues endValues = transition.q(view, true);
                        if (startValues == null && endValues == null) {
                            // When neither u nor q yields values for the view, the end value falls
                            // back to the raw entry in transition.j's view map.
                            endValues = (CapturedValues) ((ArrayMapBase) transition.j.viewValues).get(view);
                        }
                        // If w on the owning transition accepts the old and new values, a running
                        // or started animator is cancelled; otherwise it is only removed from the
                        // map.
                        if ((startValues != null || endValues != null) && owner.w(oldValues, endValues)) {
                            owner.r().getClass();
                            if (animator.isRunning() || animator.isStarted()) {
                                animator.cancel();
                            } else {
                                runningAnimators.remove(animator);
                            }
                        }
                    }
                }
            }
        }
        // Only after pairing and animator handling are the captures and paired lists passed to m,
        // followed by E; returning true lets the frame draw.
        transition.m(sceneRoot, transition.i, transition.j, transition.m, transition.n);
        transition.E();
        return true;
    }
}
