/*
 * Abstract Binder base for a remote interface, with protocolVersion fixed at 0.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements RemoteInterface {
   public static final int protocolVersion;

   static {
      protocolVersion = 0;
   }
}
