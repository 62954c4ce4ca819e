package unnamed;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import telsanix.activity.tab.Worksheet;

/** The download of the GPRS tab's in-app update (Worksheet.startUpdateFlow registers it): progress, then the prompt to install. */
public final class InstallStateListener implements InstallStateUpdatedListener {
    public final ProxyResolver holder;

    public InstallStateListener(ProxyResolver holder) {
        this.holder = holder;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        ProxyResolver holder = this.holder;
        // Value 2 reports download progress; value 11 unregisters the listener and moves on to
        // finishing.
        if (state.installStatus() == 2) {
            long downloaded = state.bytesDownloaded();
            long total = state.totalBytesToDownload();
            Worksheet ws = (Worksheet) holder.host;
            if (ws != null) {
                // The percentage is rounded. For example, 30 of 120 gives 25. A zero total gives 0
                // when nothing is downloaded, otherwise Integer.MAX_VALUE.
                String progress = "Загрузка обновления " + Math.round(((float) downloaded) / ((float) total) * 100.0f) + "%";
                ws.app.showMessage(0, progress);
            }
        }

        if (state.installStatus() == 11) {
            AppUpdateManager client = (AppUpdateManager) holder.updateClient;
            if (client != null) {
                InstallStateListener listener = (InstallStateListener) holder.listener;
                client.unregisterListener(listener);
                // the update manager's own unregisterListener, inlined; kept out of the compile
                /*
                // The client lock is taken first, then the registry lock. Other code holding both
                // should keep this order.
                synchronized (client) {
                    ListenerRegistry registry = client.registry;
                    synchronized (registry) {
                        registry.logger.logEvent("unregisterListener");
                        registry.listeners.remove(listener);
                        registry.refreshRegistration();
                    }
                }
                */

                // With a worksheet the user is prompted; without one the update is finished
                // directly.
                Worksheet ws2 = (Worksheet) holder.host;
                if (ws2 != null) {
                    ws2.showUpdatePrompt();
                    return;
                }
                ((AppUpdateManager) holder.updateClient).completeUpdate();
                return;
            }
        }
    }
}
