/*
 * Shows order details in a bottom sheet: formatted HTML text, a fixed navigation button, a fixed
 * contents button, and one extra button per key of a JSON object. All input comes from the
 * "get_info_order", "button" and "id_order" fragment arguments, and the app object comes from the
 * Worksheet host. The order id from "id_order" goes to the contents button's ClickDispatcher and
 * to every generated button's OrderActionClickListener. Each generated button gets the whole
 * parsed object and its own key.
 */
package telsanix.bottomDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickDispatcher;
import unnamed.DeliveryInfoClickListener;
import unnamed.OrderActionClickListener;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class DeliveryOrdesInfoBottomDialogFragment extends BottomSheetDialogFragment {

    public DeliveryOrdesInfoBottomDialogFragment() {
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a Worksheet, otherwise this cast throws ClassCastException.
        OsmandApplication app = ((Worksheet) getActivity()).app;
        View v = inflater.inflate(R.layout.delivery_info_bottom_sheet, container, false);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ButtonLinearLayout);

        String mTextInfoOrder = getArguments().getString("get_info_order");
        String mJSONbutton = getArguments().getString("button");

        TextView tv = (TextView) v.findViewById(R.id.listenPassTextView);
        // The raw order text goes through app.formatInfo before being parsed as HTML, so markup
        // produced by formatInfo is rendered rather than shown as text. The flag 0 means legacy
        // HTML mode.
        tv.setText(Html.fromHtml(app.formatInfo(mTextInfoOrder), 0));

        AppCompatButton btnNavi = (AppCompatButton) v.findViewById(R.id.ButtonNavi);
        AppCompatButton btnSostav = (AppCompatButton) v.findViewById(R.id.ButtonSostav);

        TextView tv_bottom_sheet_heading = (TextView) v.findViewById(R.id.tv_bottom_sheet_heading);
        // The heading and the navigation button share DeliveryInfoClickListener and differ only by
        // the codes 0 and 1.
        tv_bottom_sheet_heading.setOnClickListener(new DeliveryInfoClickListener(this, app, 0));
        btnNavi.setOnClickListener(new DeliveryInfoClickListener(this, app, 1));

        String nomerZakaza = getArguments().getString("id_order");
        btnSostav.setOnClickListener(new ClickDispatcher(app, 0, nomerZakaza));

        // A null "button" argument throws NullPointerException here. Text that is empty or doesn't
        // start with "{" adds no extra buttons and raises no error.
        if(!mJSONbutton.equals("") && mJSONbutton.startsWith("{")) {

            try {
                JSONObject jsonObject = new JSONObject(mJSONbutton);

                // Each key becomes one button labelled with that key, added to ButtonLinearLayout
                // in the order the iterator returns the keys.
                Iterator<?> keys = jsonObject.keys();
                while (keys.hasNext()) {

                    String key = (String) keys.next();

                    // These buttons are built from the application context, not the activity, so
                    // they don't take the activity's theme.
                    AppCompatButton btn = new AppCompatButton(app);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    params.gravity = Gravity.CENTER;
                    // 12 dp is converted to pixels for each side and truncated by the cast. For
                    // example, at a density of 2.0 this gives 24 px, and at 1.5 it gives 18 px.
                    btn.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            getResources().getDisplayMetrics()));
                    btn.setAllCaps(true);
                    btn.setLayoutParams(params);
                    btn.setGravity(Gravity.CENTER);
                    // The text size is given in sp, so it follows the user's font scale.
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                    btn.setBackgroundResource(R.drawable.button_background);
                    btn.setTextColor(Color.WHITE);
                    btn.setText(key);
                    btn.setOnClickListener(new OrderActionClickListener(this, jsonObject, key, app, nomerZakaza));
                    ll.addView(btn);

                }
            } catch (
                    JSONException e) {
                // Only the JSONObject constructor can throw inside this try, so a parse failure
                // adds no extra buttons. The sheet still shows the text and both fixed buttons.
                e.printStackTrace();
            }
        }

        return v;
    }
}
