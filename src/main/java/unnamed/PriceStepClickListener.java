package unnamed;

import android.view.View;
import android.widget.EditText;

import telsanix.bottomDialog.BottomDialogFragmentMenuStoimost;

/** The price sheet's minus (kind 0) and plus (kind 1) buttons: the price goes down or up by 5, never below 0. */
public final class PriceStepClickListener implements View.OnClickListener {
    public final BottomDialogFragmentMenuStoimost sheet;
    public final EditText priceField;
    public final View root;
    public final int kind;

    public PriceStepClickListener(BottomDialogFragmentMenuStoimost sheet, EditText priceField, View root, int kind) {
        this.sheet = sheet;
        this.priceField = priceField;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        int price;
        try {
            price = Integer.parseInt(priceField.getText().toString().trim());
        } catch (NumberFormatException e) {
            price = 0;
        }
        price = kind == 0 ? Math.max(0, price - 5) : price + 5;
        priceField.setText(String.valueOf(price));
    }
}
