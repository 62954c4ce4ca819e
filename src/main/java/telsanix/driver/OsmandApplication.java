package telsanix.driver;

import android.app.Application;

/**
 * The app's Application: settings, the shared state of the screens and the line to the firm's
 * server. Its members are those that the app's files call.
 */
public class OsmandApplication extends Application {

    // ---- settings and start ----

    // ---- connection and requests ----

    // ---- taximeter and location ----

    // ---- maps ----

    // ---- chat, messages, settings screens, shop ----

    // ---- push, referrer, update ----

    // ---- orders ----

    // ---- main screen ----
}
