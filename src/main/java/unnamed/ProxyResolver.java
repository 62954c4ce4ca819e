package unnamed;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telsanix.driver.OsmandApplication;

/** Picks one of the firm's web servers (setting webServerMulti, ';'-separated): the first that takes a connection. */
public final class ProxyResolver {
    public final OsmandApplication app;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public ProxyResolver(OsmandApplication app) {
        this.app = app;
    }

    /** A swipe layout's actions (kind 27, telsanix.activity.tab.WsSwipeLayout): the layout, what a swipe runs and what the reverse swipe runs. */
    public Object layout;
    public Object swipeAction;
    public Object reverseSwipeAction;
    /** A value handed to a listener with this holder (e.g. the dispatcher's phone of ClickDispatcher kind 13). */
    public Object value;
    public int kind;

    public ProxyResolver(Object layout, Object swipeAction, Object reverseSwipeAction, int kind, boolean unused) {
        this.app = null;
        this.layout = layout;
        this.swipeAction = swipeAction;
        this.reverseSwipeAction = reverseSwipeAction;
        this.kind = kind;
    }

    /** The GPRS tab's in-app update (Worksheet.checkForUpdate): the tab that asked, the store's update manager and its install listener. */
    public Object host;
    public Object updateClient;
    public Object listener;
    private static ProxyResolver instance;

    /** The one holder of the in-app update. */
    public static synchronized ProxyResolver getInstance() {
        if (instance == null)
            instance = new ProxyResolver(OsmandApplication.instance);
        return instance;
    }

    /** "http://host[:port]" of the server that answered first, null when none did. */
    public String selectServer(String servers) throws InterruptedException {
        ExecutorCompletionService<String> probes = new ExecutorCompletionService<>(executor);
        int count = 0;
        for (String entry : servers.split(";")) {
            final String server = entry.trim();
            if (server.isEmpty())
                continue;
            probes.submit(() -> {
                URL url = new URL("http://" + server);
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? 80 : url.getPort()), 3000);
                }
                return "http://" + server;
            });
            count++;
        }
        for (int i = 0; i < count; i++) {
            try {
                return probes.take().get();
            } catch (ExecutionException e) {
                app.logMessage("server not reached: " + e.getCause());
            }
        }
        return null;
    }

    /** Stops the probes still running. */
    public void release() {
        executor.shutdownNow();
    }
}
