package unnamed;

import android.view.View;

import telsanix.activity.ViewOrderActivityOSM;

/** The older offer's call button of an SOS order (kind 7): the number is dialled, as on the offer screen, when calls are allowed. */
public final class ContextInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final String phone;

    public ContextInfoClickListener(int kind, Object owner, String phone) {
        this.kind = kind;
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 7: {
                ViewOrderActivityOSM offer = (ViewOrderActivityOSM) owner;
                try {
                    if (offer.app.hasPermission(offer, "android.permission.CALL_PHONE"))
                        offer.app.orderDialogHelper.dialPhone(phone);
                } catch (Exception e) {
                    offer.app.logException(e);
                }
                return;
            }
        }
    }
}
