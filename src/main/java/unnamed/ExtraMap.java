/*
 * A `Map` that also extends `j52` and can return a snapshot object.
 */
package unnamed;

import java.util.Map;

public interface ExtraMap extends Map, j52 {

    Object snapshot();
}
