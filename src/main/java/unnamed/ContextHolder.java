package unnamed;

import java.util.TimerTask;

import org.json.JSONArray;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.leftmenu.MapWithDrivers;
import telsanix.activity.ordermenu.RatingStarActivity;
import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.activity.unused.driverActivity;
import telsanix.driver.OsmandApplication;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

/** The screens' timer tasks; kind selects the screen (owner) and the work. */
public final class ContextHolder extends TimerTask {
    public final int kind;
    public final Object owner;

    public ContextHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11: {
                // The old driver form's SMS code countdown, once a second on the form's thread.
                driverActivity activity = (driverActivity) owner;
                activity.handler.post(new SwitchRunnable(21, this));
                return;
            }
            case 1: {
                // The special machinery order's point map: the firm's cars, drawn on the screen's thread.
                MapMyLocationChangeActivityOSM activity = (MapMyLocationChangeActivityOSM) owner;
                activity.loadBortJson();
                activity.handler.post(new TaggedRunnable(1, activity));
                return;
            }
            case 3: {
                // A square's orders are polled again (every 10 s) while no record is playing.
                OrdersSquareActivity activity = (OrdersSquareActivity) owner;
                if (activity.mediaPlayer == null || !activity.mediaPlayer.isPlaying())
                    activity.refreshOrders();
                return;
            }
            case 4: {
                // The order list variant asks for its orders again (every 10 s), on its thread.
                OrdersSquareActivity2 activity = (OrdersSquareActivity2) owner;
                activity.handler.post(new TaggedRunnable(8, this));
                return;
            }
            case 2: {
                // The drivers' map: the drivers from getBortJSON.php, drawn on the screen's thread.
                MapWithDrivers activity = (MapWithDrivers) owner;
                String answer = OsmandApplication.httpGet(activity.app.getServerUrl() + "/clientService/getBortJSON.php");
                try {
                    if (answer.equals("connectionerror") || answer.equals("error") || answer.equals("norecord"))
                        activity.driversJson = new JSONArray();
                    else
                        activity.driversJson = new JSONArray(answer);
                } catch (Exception e) {
                    activity.app.logException(e);
                }
                activity.handler.post(new TaggedRunnable(2, activity));
                return;
            }
            case 6: {
                // The taximeter screen's figures, refreshed on its thread (every intervalMs).
                TaxometrActivity activity = (TaxometrActivity) owner;
                activity.handler.post(new SwitchRunnable(9, this));
                return;
            }
            case 5: {
                // The rating screen: its time (seconds) runs out, it closes with the choice made;
                // while another screen covers it, it comes back to the front (TaggedRunnable kind 21).
                RatingStarActivity rating = (RatingStarActivity) owner;
                if (++rating.ticks >= rating.timerOfMaxWaiting && !rating.finished)
                    rating.runOnUiThread(rating::finishRating);
                else if (rating.paused && !rating.finished) {
                    rating.paused = false;
                    rating.runOnUiThread(new TaggedRunnable(21, rating));
                }
                return;
            }
            case 9: {
                // The offer's time is over: the preselected answer is given, else the offer closes.
                ViewOrderDialogActivity offer = (ViewOrderDialogActivity) owner;
                offer.uiHandler.post(() -> {
                    if (offer.selectedButton != null)
                        offer.selectedButton.performClick();
                    else
                        offer.finish();
                });
                return;
            }
        }
    }
}
