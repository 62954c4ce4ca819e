package unnamed;

import com.google.android.play.core.install.zza;

import telsanix.activity.tab.Worksheet;

public final class InstallStateListener {
    public final ProxyResolver holder;

    public InstallStateListener(ProxyResolver holder) {
        this.holder = holder;
    }

    public final void onInstallStateUpdated(zza state) {
        ProxyResolver holder = this.holder;
        // Value 2 reports download progress; value 11 unregisters the listener and moves on to
        // finishing.
        if (state.a == 2) {
            long downloaded = state.b;
            long total = state.c;
            Worksheet ws = (Worksheet) holder.worksheet;
            if (ws != null) {
                // The percentage is rounded. For example, 30 of 120 gives 25. A zero total gives 0
                // when nothing is downloaded, otherwise Integer.MAX_VALUE.
                String progress = CalendarConstants.format(Math.round(((float) downloaded) / ((float) total) * 100.0f), "Загрузка обновления ", "%");
                ws.app.showMessage(0, progress);
            }
        }

        if (state.a == 11) {
            AppUpdateClient client = (AppUpdateClient) holder.updateClient;
            if (client != null) {
                InstallStateListener listener = (InstallStateListener) holder.listener;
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

                // With a worksheet the user is prompted; without one the update is finished
                // directly.
                Worksheet ws2 = (Worksheet) holder.worksheet;
                if (ws2 != null) {
                    ws2.showUpdatePrompt();
                    return;
                }
                ((AppUpdateClient) holder.updateClient).finishUpdate();
                return;
            }
        }
    }
}
