package unnamed;

import org.json.JSONArray;

import telsanix.activity.unused.OrdersSquareActivity;

/**
 * A square's order list work; kind picks it: 0 moves the player's seek bar while the popup shows,
 * 1 and 2 redraw the list after the rows changed, 3 loads the square's rows (off the main thread).
 */
public final class StatusPanel implements Runnable {
    public final OrdersSquareActivity activity;
    public final int kind;

    public StatusPanel(OrdersSquareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        OrdersSquareActivity a = activity;
        try {
            switch (kind) {
                case 0:
                    if (a.mediaPlayer != null && a.mediaPlayer.isPlaying() && a.seekBar != null)
                        a.seekBar.setProgress(a.mediaPlayer.getCurrentPosition());
                    if (a.popupWindow != null && a.popupWindow.isShowing())
                        a.handler.postDelayed(this, 100);
                    return;
                case 3: {
                    JSONArray rows = a.fetchOrders(a.app.selectedSquare, a.app.gpsListener.getCoordsString());
                    // Without an answer the rows the line server gave (getorders) stay.
                    if (rows != null)
                        a.app.squareOrders = a.app.parseOrders(rows);
                    a.handler.post(new StatusPanel(a, 1));
                    return;
                }
                default:
                    a.applyFilter(a.currentFilter);
            }
        } catch (Exception e) {
            a.app.logException(e);
        }
    }
}
