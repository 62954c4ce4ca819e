package unnamed;

import android.app.Activity;
import android.content.Intent;

/** The old main screen's OsmAnd route: the request's "osmand.api://navigate" link opens when something handles it. */
public final class NavigationClient {
    public final Activity activity;

    public NavigationClient(Activity activity) {
        this.activity = activity;
    }

    public void send(NavigateUriBuilder request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.toUri());
        if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0)
            activity.startActivityForResult(intent, 0);
    }
}
