package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import telsanix.driver.R;

/**
 * Snackbar built on BaseTransientBottomBar. Its timeout is queued through the shared SocketWrapper
 * instance, and every change to that queue happens under the instance's lock.
 */
public final class Snackbar extends BaseTransientBottomBar {

    public static final int[] SNACKBAR_STYLE_ATTRS = {
            R.attr.snackbarButtonStyle,
            R.attr.snackbarTextViewStyle
    };
    public final AccessibilityManager accessibilityManager;
    public boolean hasAction;

    public Snackbar(
            Context context,
            ViewGroup parent,
            SnackbarContentLayout content,
            SnackbarContentLayout contentCallback) {
        super(context, parent, content, contentCallback);
        this.accessibilityManager =
                (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Throws IllegalArgumentException when no CoordinatorLayout or FrameLayout is found above the
     * given view. The duration is stored as given and only adjusted in show().
     */
    public static Snackbar make(View view, CharSequence text,
                                int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(SNACKBAR_STYLE_ATTRS);
        // A value of -1 means the theme does not set the attribute. The mtrl layout is chosen only
        // when both attributes resolve.
        int snackbarButtonStyleResId = a.getResourceId(0, -1);
        int snackbarTextViewStyleResId = a.getResourceId(1, -1);
        // Recycled right after both ids are read, before inflation, since the array must not be
        // touched after recycle.
        a.recycle();

        final SnackbarContentLayout content =
                (SnackbarContentLayout)
                        inflater.inflate(
                                (snackbarButtonStyleResId != -1 && snackbarTextViewStyleResId != -1)
                                        ? R.layout.mtrl_layout_snackbar_include
                                        : R.layout.design_layout_snackbar_include,
                                parent,
                                false);
        // The same inflated layout serves as both the content view and the content callback.
        Snackbar snackbar = new Snackbar(context, parent, content, content);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(text);
        snackbar.duration = duration;
        return snackbar;
    }

    /**
     * Walks up the parents until the top of the tree. A CoordinatorLayout wins first, then the
     * FrameLayout with id android.R.id.content. Otherwise the last FrameLayout seen, which is the
     * outermost one, is returned. Returns null when there is none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * Null or empty text hides the action, drops its listener and clears hasAction. hasAction
     * later decides whether show() counts the snackbar as having controls.
     */
    public final void setAction(CharSequence text, final View.OnClickListener listener) {
        final SnackbarContentLayout contentLayout = (SnackbarContentLayout) view.getChildAt(0);
        final Button actionView = contentLayout.getActionView();

        if (TextUtils.isEmpty(text)) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            hasAction = false;
        } else {
            hasAction = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(new ActionClickListener(this, 2, listener));
        }
    }

    public final void show() {

        // Unless the duration is indefinite (-2), API 29+ uses the recommended accessibility
        // timeout; on older versions an action with touch exploration enabled keeps the
        // snackbar shown indefinitely.

        int targetDuration = duration;
        // -2 is indefinite and is never shortened or lengthened.
        if (targetDuration != -2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                targetDuration =
                        accessibilityManager.getRecommendedTimeoutMillis(
                                targetDuration,
                                AccessibilityManager.FLAG_CONTENT_ICONS
                                        | AccessibilityManager.FLAG_CONTENT_TEXT
                                        | (hasAction
                                        ? AccessibilityManager.FLAG_CONTENT_CONTROLS
                                        : 0));
            } else if (hasAction && accessibilityManager.isTouchExplorationEnabled()) {
                // Switches to indefinite, so the snackbar stays until it is dismissed.
                targetDuration = -2;
            }
        }

        SocketWrapper manager = SocketWrapper.getInstance();
        Callback callback = managerCallback;
        // The checks of current and next and their updates must stay in one block, or another
        // show() could slip between them.
        synchronized (manager.lock) {
            if (manager.isCurrent(callback)) {
                // This snackbar is the one currently shown: update the duration and
                // re-schedule its timeout
                TimeoutRecord current = (TimeoutRecord) manager.current;
                current.duration = targetDuration;
                ((Handler) manager.handler).removeCallbacksAndMessages(current);
                manager.scheduleTimeoutLocked((TimeoutRecord) manager.current);
                return;
            } else if (manager.next != null && ((TimeoutRecord) manager.next).callback.get() == callback) {
                ((TimeoutRecord) manager.next).duration = targetDuration;
            } else {
                // Else, we need to create a new record and queue it
                manager.next = new TimeoutRecord(targetDuration, callback);
            }

            // When a current snackbar exists and tryRemove accepts, this one waits as next.
            // Otherwise current is cleared and next is shown at once.
            if (manager.current != null && manager.tryRemove((TimeoutRecord) manager.current, 4)) {
                // If we currently have a Snackbar, try and cancel it and wait in line
                return;
            } else {
                // Clear out the current snackbar
                manager.current = null;
                // Otherwise, just show it now
                manager.showNext();
            }
        }
    }
}
