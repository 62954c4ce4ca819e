package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.driver.R;

/**
 * The clicks of a square's order list; kind picks the control: 0 the record's play/pause label,
 * 1 the order/request filter buttons, 2 the error dialog's cancel, 3 the current/pre-order filter
 * buttons, 4 the player popup's close.
 */
public final class SquareClickListener implements View.OnClickListener {
    public final OrdersSquareActivity activity;
    public final int kind;

    public SquareClickListener(OrdersSquareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        OrdersSquareActivity a = activity;
        switch (kind) {
            case 0: {
                boolean play = a.popupText.getText().toString().equals(a.getString(R.string.play_str));
                a.popupText.setText(a.getString(play ? R.string.pause_str : R.string.play_str));
                Drawable icon = a.getResources().getDrawable(play ? R.drawable.bars : R.drawable.arrows);
                icon.setBounds(a.popupText.getCompoundDrawables()[0].getBounds());
                a.popupText.setCompoundDrawables(icon, null, null, null);
                if (play)
                    a.mediaPlayer.start();
                else
                    a.mediaPlayer.pause();
                return;
            }
            case 1: {
                int id = view.getId();
                if (id == R.id.radio01) a.applyFilter("");
                else if (id == R.id.radio11) a.applyFilter("Заказы");
                else if (id == R.id.radio12) a.applyFilter("Заявки");
                else if (id == R.id.radio13) a.applyFilter("Общие");
                return;
            }
            case 2:
                a.commentDialog.dismiss();
                return;
            case 3: {
                int id = view.getId();
                if (id == R.id.radio1) a.applyFilter("");
                else if (id == R.id.radio2) a.applyFilter(a.app.getLocalizedString(R.string.current));
                else if (id == R.id.radio3) a.applyFilter(a.app.getLocalizedString(R.string.pre_order) + " ");
                return;
            }
            default:
                try {
                    if (a.mediaPlayer != null)
                        a.mediaPlayer.reset();
                } catch (Exception e) {
                    a.app.logException(e);
                }
                if (a.popupWindow != null)
                    a.popupWindow.dismiss();
        }
    }
}
