/*
 * Turns a connected service's binder into a RemoteInterface and passes it to the subclass's a
 * method, wrapped in a FirmRowBinder together with the component name.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    public abstract void a(ComponentName componentName, FirmRowBinder firm);

    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        RemoteInterface remoteInterface;
        int i = BinderStub.protocolVersion;
        if (service == null) {
            remoteInterface = null;
        } else {
            // An in-process service returns its own RemoteInterface directly; otherwise a proxy is
            // built over the raw binder. A null binder passes null into the wrapper.
            IInterface iInterface = service.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iInterface == null || !(iInterface instanceof RemoteInterface)) {
                RemoteInterfaceProxy proxy = new RemoteInterfaceProxy();
                proxy.remote = service;
                remoteInterface = proxy;
            } else {
                remoteInterface = (RemoteInterface) iInterface;
            }
        }
        a(componentName, new FirmRowBinder(remoteInterface, 12, componentName));
    }
}
