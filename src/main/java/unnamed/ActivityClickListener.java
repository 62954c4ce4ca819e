package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.driver.R;

/**
 * The order list tab's clicks; kind picks the control: 0 the price dialog's cancel, 1 the
 * order/request filter buttons, 2 the current/pre-order/auction filter buttons, 3 the record
 * popup's close, 4 the record's play/pause label.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final OrdersSquareActivity3 activity;
    public final int kind;

    public ActivityClickListener(OrdersSquareActivity3 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        OrdersSquareActivity3 a = activity;
        switch (kind) {
            case 0:
                a.dialog.dismiss();
                return;
            case 1: {
                int id = view.getId();
                if (id == R.id.radio01) a.refreshOrders("");
                else if (id == R.id.radio11) a.refreshOrders("Заказы");
                else if (id == R.id.radio12) a.refreshOrders("Заявки");
                else if (id == R.id.radio13) a.refreshOrders("Общие");
                return;
            }
            case 2: {
                int id = view.getId();
                if (id == R.id.radio1) a.refreshOrders("");
                else if (id == R.id.radio2) a.refreshOrders(a.app.getLocalizedString(R.string.current));
                else if (id == R.id.radio3) a.refreshOrders(a.app.getLocalizedString(R.string.pre_order) + " ");
                else if (id == R.id.radio4) a.refreshOrders("Аукцион");
                return;
            }
            case 3:
                try {
                    if (a.mp != null)
                        a.mp.reset();
                } catch (Exception e) {
                    a.app.logException(e);
                }
                if (a.pw != null)
                    a.pw.dismiss();
                return;
            default: {
                boolean play = a.urlView.getText().toString().equals(a.getString(R.string.play_str));
                a.urlView.setText(a.getString(play ? R.string.pause_str : R.string.play_str));
                Drawable icon = a.getResources().getDrawable(play ? R.drawable.bars : R.drawable.arrows);
                icon.setBounds(a.urlView.getCompoundDrawables()[0].getBounds());
                a.urlView.setCompoundDrawables(icon, null, null, null);
                if (play)
                    a.mp.start();
                else
                    a.mp.pause();
            }
        }
    }
}
