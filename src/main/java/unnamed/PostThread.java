package unnamed;

import java.util.List;

import org.apache.http.NameValuePair;

import telsanix.driver.OsmandApplication;

/** Posts form values to the firm's driverApi.php on its own thread. */
public final class PostThread extends Thread {
    public final OsmandApplication app;
    public final List<NameValuePair> params;

    public PostThread(OsmandApplication app, List<NameValuePair> params) {
        this.app = app;
        this.params = params;
    }

    @Override
    public void run() {
        app.postRequest(app.getServerUrl() + "/driverService2/driverApi.php", params);
    }
}
