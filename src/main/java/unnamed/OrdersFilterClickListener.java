/*
 * Click listener for the orders activity whose mode picks the action. Mode 0 dismisses the dialog.
 * Modes 1 and 2 map the clicked radio button to a filter string passed to reloadOrders. Mode 3
 * resets the media player and closes the popup. Any other mode toggles playback, using urlView's
 * label and left icon to show the state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.driver.R;

public final class OrdersFilterClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; values 0 to 3 select a case, and any other value reaches the playback
     * toggle.
     */
    public final int mode;
    public final OrdersSquareActivity2 activity;

    public OrdersFilterClickListener(OrdersSquareActivity2 ordersSquareActivity2, int i) {
        this.mode = i;
        this.activity = ordersSquareActivity2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.dialog.dismiss();
                return;
            case 1:
                // The clicked view must be a RadioButton, or the cast throws ClassCastException.
                int id = ((RadioButton) view).getId();
                OrdersSquareActivity2 ordersSquareActivity2 = this.activity;
                if (id == R.id.radio01) {
                    // Each known id passes a fixed string to reloadOrders; an id outside radio01
                    // and radio11 to radio13 does nothing.
                    ordersSquareActivity2.reloadOrders("");
                    return;
                }
                if (id == R.id.radio11) {
                    ordersSquareActivity2.reloadOrders("Заказы");
                    return;
                } else if (id == R.id.radio12) {
                    ordersSquareActivity2.reloadOrders("Заявки");
                    return;
                } else {
                    if (id == R.id.radio13) {
                        ordersSquareActivity2.reloadOrders("Общие");
                        return;
                    }
                    return;
                }
            case 2:
                // Both localized labels are looked up on every click, even when the clicked id
                // uses neither.
                String current = this.activity.app.getLocalizedString(R.string.current);
                String preOrder = this.activity.app.getLocalizedString(R.string.pre_order);
                int id2 = ((RadioButton) view).getId();
                OrdersSquareActivity2 ordersSquareActivity22 = this.activity;
                if (id2 == R.id.radio1) {
                    ordersSquareActivity22.reloadOrders("");
                    return;
                } else if (id2 == R.id.radio2) {
                    ordersSquareActivity22.reloadOrders(current);
                    return;
                } else {
                    if (id2 == R.id.radio3) {
                        // A space is added to the pre-order label, so radio3 passes the label
                        // followed by " " rather than the bare label.
                        ordersSquareActivity22.reloadOrders(preOrder + " ");
                        return;
                    }
                    return;
                }
            case 3:
                OrdersSquareActivity2 ordersSquareActivity23 = this.activity;
                try {
                    MediaPlayer mediaPlayer = ordersSquareActivity23.mediaPlayer;
                    // Reset runs only when a player exists; any exception from it is logged, and
                    // the popup is still dismissed afterward.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                } catch (Exception e) {
                    ordersSquareActivity23.app.logException(e);
                }
                PopupWindow popupWindow = ordersSquareActivity23.popup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    return;
                }
                return;
            default:
                OrdersSquareActivity2 ordersSquareActivity24 = this.activity;
                // urlView's text holds the play state: when it shows the play string the click
                // starts playback, otherwise it pauses.
                if (ordersSquareActivity24.urlView.getText().toString().equals(ordersSquareActivity24.getString(R.string.play_str))) {
                    ordersSquareActivity24.urlView.setText(ordersSquareActivity24.getString(R.string.pause_str));
                    Drawable drawable = ordersSquareActivity24.urlView.getCompoundDrawables()[0];
                    Drawable drawable2 = ordersSquareActivity24.getResources().getDrawable(R.drawable.bars);
                    // The new icon takes the bounds of the current left drawable, because
                    // setCompoundDrawables expects bounds to be set already, and this keeps the
                    // icon the same size.
                    drawable2.setBounds(drawable.getBounds());
                    ordersSquareActivity24.urlView.setCompoundDrawables(drawable2, null, null, null);
                    try {
                        ordersSquareActivity24.mediaPlayer.start();
                        return;
                    } catch (IllegalStateException e2) {
                        ordersSquareActivity24.app.logException(e2);
                        ordersSquareActivity24.urlView.setText(ordersSquareActivity24.getString(R.string.play_str));
                        ordersSquareActivity24.urlView.setCompoundDrawables(drawable, null, null, null);
                        return;
                    }
                }
                // On pause the label and arrows icon switch back first, then pause is called; no
                // exception is caught on this path.
                ordersSquareActivity24.urlView.setText(ordersSquareActivity24.getString(R.string.play_str));
                Drawable drawable3 = ordersSquareActivity24.urlView.getCompoundDrawables()[0];
                Drawable drawable4 = ordersSquareActivity24.getResources().getDrawable(R.drawable.arrows);
                drawable4.setBounds(drawable3.getBounds());
                ordersSquareActivity24.urlView.setCompoundDrawables(drawable4, null, null, null);
                ordersSquareActivity24.mediaPlayer.pause();
                return;
        }
    }
}
