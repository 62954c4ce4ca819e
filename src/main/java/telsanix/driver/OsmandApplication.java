package telsanix.driver;

import android.app.Application;

public class OsmandApplication extends Application {
}
