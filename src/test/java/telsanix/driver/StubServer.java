package telsanix.driver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs the stand-in server (stubs/server/server.py) on free loopback ports for a test, and points
 * the app's settings at it.
 */
public final class StubServer implements AutoCloseable {
    public final int httpPort;
    public final int tcpPort;
    private final Process process;

    private StubServer(Process process, int httpPort, int tcpPort) {
        this.process = process;
        this.httpPort = httpPort;
        this.tcpPort = tcpPort;
    }

    public static StubServer start() throws IOException {
        Process p = new ProcessBuilder("python3", "stubs/server/server.py", "--http-port", "0", "--tcp-port", "0")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("ready ")) {
                String[] parts = line.split("[ =]");
                StubServer server = new StubServer(p, Integer.parseInt(parts[2]), Integer.parseInt(parts[4]));
                Thread drain = new Thread(() -> {
                    try {
                        while (out.readLine() != null) { }
                    } catch (IOException ignored) {
                    }
                });
                drain.setDaemon(true);
                drain.start();
                return server;
            }
        }
        throw new IOException("stand-in server did not start");
    }

    /** The app's central server and the firm's web and line servers become this server. */
    public void pointApp(OsmandApplication app) {
        app.putSetting("primary_server_host", "127.0.0.1:" + httpPort);
        app.putSetting("serverjar", "127.0.0.1:" + tcpPort);
        app.putSetting("webServer", "127.0.0.1:" + httpPort);
        app.putSetting("port", String.valueOf(tcpPort));
        app.applyServerSettings();
    }

    /** POSTs form fields (k=v&k=v) to an admin path such as "/admin/order"; returns the answer. */
    public String admin(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
