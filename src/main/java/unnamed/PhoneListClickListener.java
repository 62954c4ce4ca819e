package unnamed;

import android.view.View;

import java.util.ArrayList;

/** A pre-order's "show numbers" button (kind 0) and a step's call icon (kind 1): the numbers' sheet. */
public final class PhoneListClickListener implements View.OnClickListener {
    public final PhoneStepsAdapter adapter;
    public final ArrayList<PhoneEntry> phones;
    public final int kind;

    public PhoneListClickListener(PhoneStepsAdapter adapter, ArrayList<PhoneEntry> phones, int kind) {
        this.adapter = adapter;
        this.phones = phones;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        adapter.showContactsDialog(phones);
    }
}
