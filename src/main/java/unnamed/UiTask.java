package unnamed;

import android.graphics.PointF;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import java.util.Objects;

import telsanix.activity.tab.SquareActivity;
import telsanix.driver.R;

/**
 * run() casts t by switch1: 0 EventBatch, 1 SocketWrapper, 2 SquareActivity, 3 and any other value
 * DataCollectionClient; a mismatched t throws ClassCastException.
 */
public final class UiTask implements Runnable {
    public final int switch1;
    public boolean b;
    public final Object t;

    public UiTask(int type, Object t, boolean b2){
        switch1 = type;
        this.t = t;
        b=b2;
    }

    // library constructors (measurement client, map gesture) that nothing in the app builds; kept out of the compile
/*
    public UiTask(DataCollectionClient client, boolean success){
        switch1 = 3;
        b = success;
        t = Objects.requireNonNull(client);
    }

    public UiTask(SocketWrapper socketWrapper) {
        switch1 = 1;
        t = socketWrapper;
        b = false;
    }
*/

    public final void run() {
        switch(switch1) {
            // library app-event batch and map zoom cases that nothing in the app builds; kept out of the compile
/*
            case 0:
                // Skipped while CrashLogger reports a crash in progress; any throwable goes to
                // CrashLogger instead of the caller.
                if (!CrashLogger.isCrashing(this))
                    try {
                        EventProcessor.process((EventBatch)t, b);
                    } catch (Throwable throwable) {
                        CrashLogger.handleThrowable(this, throwable);
                    }
                return;
            case 1: {
                final SocketWrapper socket = (SocketWrapper)t;
                // With b false, zooms around the view centre, e.g. 1080x1920 gives (540, 960),
                // then clears the pending animation.
                if (!b) {
                    final PointF pointF = new PointF(((ClickListenerHolder)socket.viewHolder).surface.getWidth() / 2.0f, ((ClickListenerHolder)socket.viewHolder).surface.getHeight() / 2.0f);
                    ((MapCameraController)socket.controller).zoomAround(false, pointF, true);
                    socket.pendingAnimation = null;
                }
            }
            break;
*/
            case 2:
                final SquareActivity pgActivity=(SquareActivity)t;
                try {
                    Button buttonOceniteClienta=(Button)pgActivity.findViewById(R.id.buttonOceniteClienta);
                    ScrollView scrollSquareLayout=(ScrollView)pgActivity.findViewById(R.id.scrollSquareLayout);
                    // Only the button is null-checked; b true shows the button and hides the
                    // scroll view, false does the reverse.
                    if (buttonOceniteClienta!=null)
                        if (b) {
                            buttonOceniteClienta.setVisibility(View.VISIBLE);
                            scrollSquareLayout.setVisibility(View.GONE);
                        }else {
                            buttonOceniteClienta.setVisibility(View.GONE);
                            scrollSquareLayout.setVisibility(View.VISIBLE);
                        }
                }catch(Exception e){
                    pgActivity.app.logException(e);
                }
                break;
            // library measurement data-collection case that nothing in the app builds; kept out of the compile
/*
            case 3:
            default:
                DataCollectionClient client = (DataCollectionClient)t;
                ServiceHost owner = (ServiceHost)client.host;
                // Status is read before and after defaultDataCollection is set so the two can be
                // compared; a null request counts as false.
                final boolean active = owner.isDataCollectionEnabled();
                final boolean previousRequest = owner.defaultDataCollection != null && owner.defaultDataCollection;
                owner.defaultDataCollection = b;
                if (previousRequest == b) {
                    MeasurementLogger logger = owner.logger;
                    ServiceHost.checkInitialized(logger);
                    logger.verbose.logValue(b, "Default data collection state already set to");
                }
                if (owner.isDataCollectionEnabled() == active
                        || owner.isDataCollectionEnabled() != (owner.defaultDataCollection != null && owner.defaultDataCollection)) {
                    MeasurementLogger logger = owner.logger;
                    ServiceHost.checkInitialized(logger);
                    logger.warning.logValues("Default data collection is different than actual status", b, active);
                }
                // The client is notified whatever the logged outcome.
                client.onDataCollectionChanged();

            break;
*/
        }
    }
}
