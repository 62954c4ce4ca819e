package unnamed;

import android.app.Activity;
import android.content.Intent;

import telsanix.activity.leftmenu.ChoiceOptionActivity;
import telsanix.driver.OsmandApplication;

/** The car's options (the server's car_options): opens their screen over the given activity, else over the main screen. */
public final class OptionsDialog {
    public OptionsDialog(Activity activity, OsmandApplication app) {
        Activity host = activity != null ? activity : app.mainActivity;
        host.startActivity(new Intent(host, ChoiceOptionActivity.class));
    }
}
