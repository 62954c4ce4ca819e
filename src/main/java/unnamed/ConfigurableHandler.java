/*
 * Handler bound to the given looper, optionally with a message callback. All three constructors
 * pass the looper directly to Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ConfigurableHandler extends Handler {
    public ConfigurableHandler(Looper looper, int i) {
        super(looper);
        switch (i) {
            case 2:
            case 4:
                looper.getMainLooper();
                break;
            default:
                looper.getMainLooper();
                break;
        }
    }

    public ConfigurableHandler(Looper looper) {
        super(looper);
    }

    public ConfigurableHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
