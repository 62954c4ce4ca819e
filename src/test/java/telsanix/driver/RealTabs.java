package telsanix.driver;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost and TabActivity keep the tab specs aside: no indicator in
 * the TabWidget and no tab activity started. These empty shadows replace them, so the framework's
 * real TabHost runs. The tab's activity is started (created and resumed) by Robolectric for the
 * LocalActivityManager, whose own launch path needs a system server.
 * Use with @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class}).
 */
public final class RealTabs {
    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        private final Map<String, ActivityController<? extends android.app.Activity>> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends android.app.Activity> c = started.get(id);
            if (c == null) {
                Class<? extends android.app.Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
                c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
                started.put(id, c);
            }
            return c.get().getWindow();
        }

        @Implementation
        protected android.app.Activity getActivity(String id) {
            return started.containsKey(id) ? started.get(id).get() : null;
        }
    }
}
