package telsanix.driver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStore;
import java.util.Base64;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import sidemenu.SidemenuSampleActivity;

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
        // FileProvider keeps its roots once per process, but each test has its own files dir.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        String pem;
        try {
            pem = tlsPem();
        } catch (Exception e) {
            throw new IOException(e);
        }
        Process p = new ProcessBuilder("python3", "stubs/server/server.py", "--http-port", "0", "--tcp-port", "0",
                "--cert", pem, "--key", pem).redirectErrorStream(true).start();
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

    private static String pem;

    /**
     * The app asks the central server over https://: a throw-away self-signed certificate for the
     * loopback address and the map service's host that the server stands in for as a proxy
     * (made once per JVM with the JDK's keytool), trusted through
     * javax.net.ssl.trustStore. Returns the PEM (certificate and key) for the server.
     */
    private static synchronized String tlsPem() throws Exception {
        if (pem == null) {
            File dir = Files.createTempDirectory("stub-tls").toFile();
            File p12 = new File(dir, "stub.p12");
            Process k = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", p12.getPath(), "-storetype", "PKCS12", "-storepass", "stubpass", "-alias", "stub",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=stub",
                    "-ext", "san=ip:127.0.0.1,dns:maps.googleapis.com").redirectErrorStream(true).start();
            k.getInputStream().readAllBytes();
            if (k.waitFor() != 0)
                throw new IOException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(p12)) {
                ks.load(in, "stubpass".toCharArray());
            }
            Key key = ks.getKey("stub", "stubpass".toCharArray());
            Base64.Encoder b64 = Base64.getMimeEncoder(64, new byte[] {'\n'});
            String text = "-----BEGIN CERTIFICATE-----\n" + b64.encodeToString(ks.getCertificate("stub").getEncoded())
                    + "\n-----END CERTIFICATE-----\n-----BEGIN PRIVATE KEY-----\n"
                    + b64.encodeToString(key.getEncoded()) + "\n-----END PRIVATE KEY-----\n";
            File file = new File(dir, "stub.pem");
            Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
            System.setProperty("javax.net.ssl.trustStore", p12.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            pem = file.getPath();
        }
        return pem;
    }

    /** The app's central server and the firm's web and line servers become this server. */
    /** Adds the driver at the server, points the app here and saves the driver's login. */
    public void addDriver(OsmandApplication app, String phone, String pass) throws IOException {
        admin("/admin/driver", "phone=" + URLEncoder.encode(phone, "UTF-8") + "&pass=" + URLEncoder.encode(pass, "UTF-8"));
        pointApp(app);
        app.saveCredentials(phone, pass, true);
    }

    /** addDriver, then openMain. */
    public ActivityController<SidemenuSampleActivity> addDriverAndLogIn(OsmandApplication app, String phone, String pass) throws Exception {
        addDriver(app, phone, pass);
        return openMain(app);
    }

    /**
     * Opens the main screen with the saved login and waits until the app is online and the server
     * has taken its login (the line is up once the login is sent; the server's token_ws line follows).
     */
    public static ActivityController<SidemenuSampleActivity> openMain(OsmandApplication app) throws Exception {
        ActivityController<SidemenuSampleActivity> main = Robolectric.buildActivity(SidemenuSampleActivity.class).setup();
        waitFor(() -> app.isOnline() && !app.getSetting("token_ws").isEmpty());
        return main;
    }

    public interface Check { boolean ok() throws Exception; }

    /** Polls check for up to 30 s, idling the main looper between tries; fails if it never holds. */
    public static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 300 && !check.ok(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Assert.assertTrue(check.ok());
    }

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
