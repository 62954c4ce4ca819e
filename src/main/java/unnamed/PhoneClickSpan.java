package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A phone number in a history row: a tap opens the dialer with it.
 */
public final class PhoneClickSpan extends ClickableSpan {

    public final HistoryCursorAdapter adapter;
    public final String phone;

    public PhoneClickSpan(HistoryCursorAdapter adapter, String phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public final void onClick(View widget) {
        try {
            adapter.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            adapter.app.logException(e);
        }
    }
}
