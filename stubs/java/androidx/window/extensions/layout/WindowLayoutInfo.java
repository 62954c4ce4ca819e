package androidx.window.extensions.layout;

import java.util.Collections;
import java.util.List;

/** Stand-in for the OEM window extensions class (compile-only API no registry here serves): no folds. */
public class WindowLayoutInfo {
    public List<Object> getDisplayFeatures() {
        return Collections.emptyList();
    }
}
