/*
 * Abstract ContentProvider base with a no-argument constructor and defaultCode 0.
 */
package unnamed;

import android.content.ContentProvider;

public abstract class BaseContentProvider extends ContentProvider {
    public static final int defaultCode = 0;

    public BaseContentProvider() {
    }
}
