/*
 * Holds process-wide static state shared by all delegates: a serial executor, the default night
 * mode, requested and stored locale holders, a cached flag read from service metadata, and a list
 * of weak references to active delegates. Subclasses supply the lifecycle, window-feature, content
 * and title hooks. setDefaultNightMode stores a new mode and pushes it to every live delegate.
 * removeDelegate prunes entries. Both walk the list while holding sDelegatesLock, so list changes
 * should take the same lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class DelegateBase
{
    public static final SerialExecutor2 sSerialExecutor = new SerialExecutor2(new IndexedExecutor(7));
    /**
     * Starts at -100, a value setDefaultNightMode never assigns, because it only accepts -1
     * through 3.
     */
    public static int sDefaultNightMode = -100;
    public static LocaleHolder sRequestedLocales = null;
    public static LocaleHolder sStoredLocales = null;
    /**
     * Null until isAutoStoreLocalesEnabled first runs. After that it caches the answer, so the
     * package manager is queried at most once per process.
     */
    public static Boolean sAutoStoreLocales = null;
    public static boolean sLocalesRequestPending = false;
    /**
     * Entries are WeakReferences to delegates, so a delegate that is no longer used elsewhere can
     * be collected and later shows up here as a null referent.
     */
    public static final WeakDelegateList sActiveDelegates = new WeakDelegateList(0);
    public static final Object sDelegatesLock = new Object();
    public static final Object sActiveDelegatesLock = new Object();

    public abstract void onStart();

    public abstract void onDestroy();

    public abstract boolean hasWindowFeature(int featureId);

    public abstract void requestWindowFeature(int featureId);

    public abstract void setContentView(View view);

    public abstract void setContentViewWithLayout(View view, ViewGroup.LayoutParams params);

    public abstract void setTitle(CharSequence title);

    public abstract void invalidateOptionsMenu();

    public static boolean isAutoStoreLocalesEnabled(Context context)
    {
        if (sAutoStoreLocales == null) {
            try
            {
                int marker = LocaleUpdateService.marker;
                // 0x80 is PackageManager.GET_META_DATA
                int flags = ServiceInfoFlags.getFlags() | 0x80;
                BaseBundle metaData = context.getPackageManager()
                        .getServiceInfo(new ComponentName(context, LocaleUpdateService.class), flags).metaData;
                // A service declared with no meta-data entries gives null metaData, which is
                // cached as false.
                if (metaData != null)
                {
                    // Bundle.getBoolean returns false when the key is absent, so only an explicit
                    // true enables the flag.
                    sAutoStoreLocales = metaData.getBoolean("autoStoreLocales");
                }
                else
                {
                    sAutoStoreLocales = false;
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // A service missing from the manifest is cached as false and is not looked up
                // again.
                sAutoStoreLocales = false;
            }
        }
        return sAutoStoreLocales;
     }

    public static void removeDelegate(NightModeDelegate delegate)
    {
        synchronized (sDelegatesLock)
        {
            DelegateIterator iterator = new DelegateIterator(sActiveDelegates);
            while (iterator.hasNext())
            {
                DelegateBase active = (DelegateBase) ((WeakReference<?>) iterator.next()).get();
                // Cleared references are removed along with the given delegate, so each call also
                // sweeps out collected delegates.
                if (active == delegate || active == null)
                {
                    iterator.remove();
                }
            }
        }
    }

    public static void setDefaultNightMode(int defaultMode)
    {
        // Only the known night modes (-1..3) are accepted
        switch (defaultMode)
        {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
                // Passing the current mode again does nothing, and any value outside -1..3 is
                // silently ignored, so delegates are only reapplied on a real change.
                if (sDefaultNightMode != defaultMode)
                {
                    sDefaultNightMode = defaultMode;
                    synchronized (sDelegatesLock)
                    {
                        DelegateIterator iterator = new DelegateIterator(sActiveDelegates);
                        while (iterator.hasNext())
                        {
                            DelegateBase active = (DelegateBase) ((WeakReference<?>) iterator.next()).get();
                            if (active != null)
                            {
                                // The cast assumes every delegate in the list is a
                                // NightModeDelegate. Any other subclass would throw
                                // ClassCastException while the lock is held.
                                NightModeDelegate delegate = (NightModeDelegate)active;
                                delegate.applyNightMode(true, true);
                            }
                        }
                    }
                }
        }
    }
}
