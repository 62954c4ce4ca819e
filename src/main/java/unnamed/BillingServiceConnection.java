/*
 * Turns the binder delivered when the billing service binds into a service object by reflectively
 * calling the stub's asInterface, and publishes it in BillingState.billingService; disconnection
 * only checks its argument.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BillingServiceConnection implements ServiceConnection {
  @Override
  public final void onServiceConnected(ComponentName name,
      IBinder service) {
    Preconditions2.checkNotNullParameter(name, "name");
    Preconditions2.checkNotNullParameter(service, "service");
    AtomicBoolean initialized = BillingState.initialized;
    Context context = AppContextProvider.getContext();
    BillingHelper helper = BillingHelper.INSTANCE;
    // Stays null when the crash guard blocks the call or the reflective call throws, so
    // BillingState.billingService is then cleared rather than left at an older value.
    Object billingService = null;
    // The call is skipped while the crash guard has disabled the helper.
    if (!CrashGuard.isCrashing(BillingHelper.class)) {
      try {
        billingService = BillingHelper.INSTANCE.invokeMethod(context,
            "com.android.vending.billing.IInAppBillingService$Stub", "asInterface", (Class[]) null,
            new Object[]{service});
      } catch (Throwable e) {
        CrashGuard.handleThrowable(BillingHelper.class, e);
      }
    }
    BillingState.billingService = billingService;
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    Preconditions2.checkNotNullParameter(name, "name");
  }
}
