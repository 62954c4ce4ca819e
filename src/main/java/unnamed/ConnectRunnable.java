/*
 * Runs one connect or disconnect step for a namespaced client socket: mode 0 connects and every
 * other mode disconnects. Connecting creates subscriptions once, hands a task to the manager,
 * calls onOpen at once if the manager's ready state is already 3, and emits "connecting".
 * Disconnecting sends a packet if connected, destroys the client, then closes it if it is still
 * marked connected.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ConnectRunnable implements Runnable {
    public final int mode;
    public final ClientSocket client;

    public ConnectRunnable(ClientSocket client, int mode) {
        this.mode = mode;
        super();
        this.client = client;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A connect call on an already connected client does nothing.
                if (client.connected) {
                    return;
                }

                // Subscriptions are made on the first connect only and reused after.
                if (client.subscriptions == null) {
                    client.subscriptions = new SocketSubscriptions(client, this.client.manager);
                }

                ConnectionManager manager = client.manager;
                ExecutorThread.runOrPost(new TaskRunnable2(9, manager, null, false));
                // The task above may only be posted, so an already ready manager gets onOpen here
                // directly.
                if (3 == client.manager.readyState) {
                    ClientSocket.onOpen(client);
                }

                client.emit("connecting");
                return;
            default:
                if (client.connected) {
                    Logger logger = ClientSocket.logger;
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine("performing disconnect (" + client.namespace + ")");
                    }

                    client.sendPacket(new ValueHolder3(1));
                }

                client.destroy();
                // Checked after destroy, so onClose runs only if the flag is still set.
                if (client.connected) {
                    client.onClose("io client disconnect");
                }
        }

    }
}
