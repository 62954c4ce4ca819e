/*
 * Wraps a platform View.AccessibilityDelegate and forwards each accessibility callback to it,
 * passing the underlying platform node where a compat node wrapper is given. The no-argument
 * constructor shares one static default delegate, and each instance builds its own
 * AccessibilityBridge bound to itself. performAccessibilityAction adds steps around the forward.
 * It first tries custom action records kept in a view tag, then the wrapped delegate, then a
 * clickable-span lookup driven by a second view tag and a span id taken from the arguments bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import telsanix.driver.R;

public class AccessibilityDelegateCompat {
    /**
     * Shared by every instance built through the no-argument constructor, so all of them forward
     * to the same platform delegate.
     */
    public static final View.AccessibilityDelegate defaultDelegate = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityBridge nodeProviderBridge;

    public AccessibilityDelegateCompat() {
        this(defaultDelegate);
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate accessibilityDelegate) {
        this.delegate = accessibilityDelegate;
        // Each wrapper gets its own bridge, which holds a reference to this instance.
        this.nodeProviderBridge = new AccessibilityBridge(this);
    }

    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public AppHolder getNodeProvider(View view) {
        AccessibilityNodeProvider accessibilityNodeProvider = this.delegate.getAccessibilityNodeProvider(view);
        // Returns null when the wrapped delegate supplies no provider; otherwise the provider is
        // wrapped in an AppHolder tagged with 2.
        if (accessibilityNodeProvider != null) {
            return new AppHolder(2, accessibilityNodeProvider);
        }
        return null;
    }

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        // Only the platform node inside the compat wrapper reaches the delegate.
        this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.node);
    }

    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        ClickableSpan[] clickableSpanArr;
        ViewPredicate viewPredicate;
        // The tag holds a list of AccessibilityActionRecord. A view without the tag behaves as if
        // the list were empty, so the loop ends at once with z false.
        List list = (List) view.getTag(R.id.tag_accessibility_actions);
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        boolean z = false;
        int i2 = 0;
        while (true) {
            if (i2 >= list.size()) {
                z = false;
                break;
            }
            AccessibilityActionRecord commonActionRecord = (AccessibilityActionRecord) list.get(i2);
            // Only the first record whose id matches is used, because the loop breaks after it
            // with or without a predicate. Later records with the same id are never reached.
            if (commonActionRecord.getActionId() != i) {
                i2++;
            } else {
                Class cls = commonActionRecord.actionClass;
                viewPredicate = commonActionRecord.predicate;
                // A matching record without a predicate leaves z false, so the action falls
                // through to the wrapped delegate.
                if (viewPredicate != null) {
                    if (cls != null) {
                        try {
                            if (cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]) == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        } catch (Exception unused) {
                        }
                    }
                    // The predicate's answer decides whether the action counts as handled here.
                    z = viewPredicate.accept(view);
                }
                break;
            }
        }
        // The wrapped delegate runs only when no record handled the action.
        if (!z) {
            z = this.delegate.performAccessibilityAction(view, i, bundle);
        }
        // The clickable-span path runs only for the span action id, only when every earlier step
        // declined, and only when an arguments bundle came with the call.
        if (!z && i == R.id.accessibility_action_clickable_span && bundle != null) {
            // A missing key gives -1, and the lookup then succeeds only if an entry was stored
            // under -1.
            int i3 = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray sparseArray = (SparseArray) view.getTag(R.id.tag_accessibility_clickable_spans);
            if (sparseArray != null) {
                // Entries are weak references, so a span that has been garbage-collected yields
                // null and the action stays unhandled.
                Reference reference = (WeakReference) sparseArray.get(i3);
                if (reference != null) {
                    ClickableSpan clickableSpan = (ClickableSpan) reference.get();
                    if (clickableSpan != null) {
                        // The stored span is clicked only if it equals one of the ClickableSpans
                        // in the view's current node text. If the text was replaced and no longer
                        // holds that span, nothing is clicked and z stays false.
                        CharSequence text = view.createAccessibilityNodeInfo().getText();
                        if (text instanceof Spanned) {
                            clickableSpanArr = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                        } else {
                            clickableSpanArr = null;
                        }
                        int i4 = 0;
                        while (clickableSpanArr != null) {
                            if (i4 >= clickableSpanArr.length) {
                                break;
                            } else if (clickableSpan.equals(clickableSpanArr[i4])) {
                                clickableSpan.onClick(view);
                                z = true;
                                break;
                            } else {
                                i4++;
                            }
                        }
                    }
                }
            }
        }
        return z;
    }

    public void sendAccessibilityEvent(View view, int i) {
        this.delegate.sendAccessibilityEvent(view, i);
    }

    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
}
