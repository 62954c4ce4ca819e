/*
 * Adapts the platform AccessibilityNodeProvider to an AppHolder. Node creation, focus lookup and
 * actions are forwarded to the delegate, and the compat wrappers it returns are unwrapped into
 * platform node info objects.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class AccessibilityNodeProviderAdapter
extends AccessibilityNodeProvider {
    public final AppHolder delegate;

    public AccessibilityNodeProviderAdapter(AppHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int n, AccessibilityNodeInfo accessibilityNodeInfo, String string2, Bundle bundle) {
        // Only touches the delegate, so a null delegate throws NullPointerException; no extra data
        // is added.
        this.delegate.getClass();
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int n) {
        AccessibilityNodeInfoCompat accessibilityNodeInfoCompat = this.delegate.createNodeInfo(n);
        // A null compat node from the delegate becomes a null platform result instead of being
        // dereferenced.
        if (accessibilityNodeInfoCompat == null) {
            return null;
        }
        return accessibilityNodeInfoCompat.a;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String string2, int n) {
        // Text search is not delegated; after the null-delegate check it always returns null.
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int n) {
        AccessibilityNodeInfoCompat accessibilityNodeInfoCompat = this.delegate.findFocusedNode(n);
        // Same unwrapping as node creation: no focused node from the delegate gives null.
        if (accessibilityNodeInfoCompat == null) {
            return null;
        }
        return accessibilityNodeInfoCompat.a;
    }

    @Override
    public final boolean performAction(int n, int n2, Bundle bundle) {
        // Passes the virtual view id, action id and arguments through unchanged and returns the
        // delegate's result.
        return this.delegate.performAction(n, n2, bundle);
    }
}
