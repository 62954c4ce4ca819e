/*
 * Shows a bottom sheet for editing an order's price, seeded from the "price", "id_order" and
 * "firmaOrder" fragment arguments. The price lives in one EditText that every price listener
 * shares. The minus and plus buttons both get PriceStepClickListener with that field and the root
 * view, told apart by the codes 0 and 1. The send button gets the same field with the order id and
 * firm, so it works with whatever the field holds at click time. The heading and cancel share
 * MenuStoimostClickListener with the codes 0 and 1.
 */
package telsanix.bottomDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.ButtonClickListener;
import unnamed.TextClickListener;
import unnamed.MenuStoimostClickListener;
import unnamed.PriceStepClickListener;

import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class BottomDialogFragmentMenuStoimost extends BottomSheetDialogFragment {
    public BottomDialogFragmentMenuStoimost() {
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be OrdersSquareActivity; any other activity makes this cast throw
        // ClassCastException.
        OsmandApplication app = ((OrdersSquareActivity) getActivity()).app;
        View view = inflater.inflate(R.layout.bottom_sheet_menu_stoimost, container, false);
        String price = getArguments().getString("price");
        String idOrder = getArguments().getString("id_order");
        String firmaOrder = getArguments().getString("firmaOrder");
        final EditText editText = (EditText) view.findViewById(R.id.nakrutka);
        editText.setOnClickListener(new TextClickListener(editText, 0));

        // The text is set after the click listener is attached, which doesn't matter here because
        // setText fires no click.
        editText.setText(price);

        final AppCompatImageButton imageMinus = view.findViewById(R.id.imageMinus);
        imageMinus.setOnClickListener(new PriceStepClickListener(this, editText, view, 0));

        final AppCompatImageButton imagePlus = view.findViewById(R.id.imagePlus);
        imagePlus.setOnClickListener(new PriceStepClickListener(this, editText, view, 1));

        TextView tv_bottom_sheet_heading = (TextView) view.findViewById(R.id.tv_bottom_sheet_heading);
        tv_bottom_sheet_heading.setOnClickListener(new MenuStoimostClickListener(this, 0));
        final AppCompatButton buttonSend = (AppCompatButton) view.findViewById(R.id.buttonSend);
        // The same EditText instance is passed to the step buttons and to send, so steps made with
        // minus and plus are what send later reads.
        buttonSend.setOnClickListener(new ButtonClickListener(this, editText, app, idOrder, firmaOrder));

        final AppCompatButton buttonCancel = (AppCompatButton) view.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new MenuStoimostClickListener(this, 1));

        return view;
    }
}
