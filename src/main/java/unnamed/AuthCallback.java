package unnamed;

import android.os.IInterface;

/**
 * Binder interface with a success callback and an error callback carrying a code and a message.
 */
public interface AuthCallback extends IInterface {
    void onSuccess();
    void onError(int errorCode, String message);
}
