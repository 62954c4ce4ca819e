/*
 * Single-method contract for putting data into an Android Bundle, given a string argument.
 */
package unnamed;

import android.os.Bundle;

public interface BundlePutter {
    void put(Bundle bundle, String str);
}
