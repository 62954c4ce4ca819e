package unnamed;

import telsanix.spectehnika.OrderAdressActivity;

/** Runs the street search of the typed text off the main thread (kinds 0 and 1 alike). */
public final class SearchThread extends Thread {
    public final OrderAdressActivity activity;
    public final int kind;

    public SearchThread(OrderAdressActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OrderAdressActivity.search(activity, activity.searchEditText.getText().toString());
    }
}
