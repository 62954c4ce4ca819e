/*
 * Attaches a lifecycle-reporting fragment to an activity at most once, and on API 29 and later
 * also registers activity callbacks. It then forwards lifecycle events to activities that expose
 * an event registry.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class ActivityLifecycleHelper
{

    public ActivityLifecycleHelper()
    {
    }

    public static void injectIfNeededIn(Activity activity)
    {
        // On API 29 and later the callbacks are registered in addition to the fragment, not
        // instead of it.
        if (Build.VERSION.SDK_INT >= 29)
        {
            ActivityCallbacks.registerIn(activity);
        }
        FragmentManager fragmentmanager = activity.getFragmentManager();
        // Looking up the tag first keeps a second call from adding a duplicate fragment.
        if (fragmentmanager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null)
        {
            fragmentmanager.beginTransaction().add(new ti3(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit at once, so that a later tag lookup finds the fragment instead of
            // adding another.
            fragmentmanager.executePendingTransactions();
        }
    }

    public static void dispatch(Activity activity, Event event)
    {
        // An activity that is not an EventSource, or that returns a null registry, drops the event
        // silently.
        if (activity instanceof EventSource)
        {
            EventRegistry eventregistry = ((EventSource)activity).getEventRegistry();
            if (eventregistry != null)
            {
                eventregistry.handleEvent(event);
            }
        }
    }
}
