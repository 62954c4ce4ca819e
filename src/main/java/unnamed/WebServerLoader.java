package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

import telsanix.activity.leftmenu.WebViewActivity;

/**
 * Finds which of the firm's web servers (a ';' list) answers and opens the page there; kind 0
 * is the driver's web-service screen.
 */
public final class WebServerLoader implements Runnable {

    public final WebViewActivity activity;
    public final String servers;
    public final int kind;

    public WebServerLoader(WebViewActivity activity, String servers, int kind) {
        this.activity = activity;
        this.servers = servers;
        this.kind = kind;
    }

    @Override
    public void run() {
        String found = activity.app.getServerUrl();
        for (String server : servers.split(";")) {
            String base = server.trim();
            if (base.isEmpty())
                continue;
            if (!base.startsWith("http"))
                base = "http://" + base;
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(base).openConnection();
                http.setConnectTimeout(5000);
                http.setReadTimeout(5000);
                http.getResponseCode();
                http.disconnect();
                found = base;
                break;
            } catch (Exception e) {
                activity.app.logException(e);
            }
        }
        final String server = found;
        activity.runOnUiThread(() -> activity.loadStartPage(server));
    }
}
