/*
 * Callback interface that receives a single Serializable result.
 */
package unnamed;

import java.io.Serializable;

public interface ResultCallback {

    void onResult(Serializable serializable);
}
