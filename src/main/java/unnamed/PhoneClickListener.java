package unnamed;

import android.view.View;

import telsanix.driver.R;

/**
 * The phone button of a server dialog (OrderDialogHelper): the number is dialled (or offered to
 * the messengers when the driver chose so). kind: 0 the number the text asks to call, 1 the
 * client's phone of a full dialog, 2 the client's phone of an offer.
 */
public final class PhoneClickListener implements View.OnClickListener {
    public final OrderDialogHelper helper;
    public final String phone;
    public final int kind;

    public PhoneClickListener(OrderDialogHelper helper, String phone, int kind) {
        this.helper = helper;
        this.phone = phone;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        helper.app.logEvent(helper.app.getLocalizedString(R.string.pressed_button), phone);
        helper.dialPhone(phone.trim());
    }
}
