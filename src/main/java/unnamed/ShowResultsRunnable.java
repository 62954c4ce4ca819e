package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import telsanix.spectehnika.OrderAdressActivity;

/** Puts a list of found addresses on the street search screen; mode goes to the item listener. */
public final class ShowResultsRunnable implements Runnable {
    public final OrderAdressActivity activity;
    public final ArrayList<HashMap<String, String>> data;
    public final int mode;

    public ShowResultsRunnable(OrderAdressActivity activity, ArrayList<HashMap<String, String>> data, int mode) {
        this.activity = activity;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public final void run() {
        activity.showResults(data, mode);
    }
}
