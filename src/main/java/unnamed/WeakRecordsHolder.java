/*
 * Holds a non-null records list only through a weak reference, so it may later return null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.List;

public final class WeakRecordsHolder extends AppHelpers {


    public WeakRecordsHolder(List records) {
        Preconditions2.checkParameterNotNull(records, "records");
        recordsRef = new WeakReference(records);
    }
    public final WeakReference recordsRef;
}
