/*
 * Binder interface that exposes an integer version and a RemoteObject connection.
 */
package unnamed;

import android.os.IInterface;

public interface SignInService extends IInterface {
    int getVersion();

    RemoteObject getConnection();
}
