/*
 * Inflates a bottom sheet for requesting a password and shows or hides its options from app
 * settings. A setting value of 1 hides the listen-password row or the SMS row. The Telegram row is
 * shown only when Telegram auth is enabled and the fragment tag is
 * "request_password_dialog_fragment". The host must be a LoginFormActivity, whose app object is
 * stored in a field.
 */
package telsanix.bottomDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Locale;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class RequestPassBottomDialogFragment extends BottomSheetDialogFragment {

    public View rootView;
    public OsmandApplication app;

    public RequestPassBottomDialogFragment() {
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_request_pass, container, false);
        // This cast throws ClassCastException under any host other than LoginFormActivity.
        app = ((LoginFormActivity) getActivity()).app;

        int hideSmsButton = app.getIntSetting("hide_sms_button");
        int prevent_listen_password = app.getIntSetting("prevent_listen_password");


        LoadingButton lb = (LoadingButton) rootView.findViewById(R.id.cancel_btn);

        // Uppercasing uses the device's default locale, so locale-specific case rules apply.
        lb.setText(lb.getText().toUpperCase(Locale.getDefault()));

        if (prevent_listen_password == 1) {
            rootView.findViewById(R.id.listenPassTextView).setVisibility(View.GONE);
        }
        if (hideSmsButton == 1) {
            rootView.findViewById(R.id.poSmsTextView).setVisibility(View.GONE);
        }
        // Because && short-circuits, getTag() is only read when Telegram auth is 1. Every other
        // case takes the else branch and explicitly hides the row.
        if ((app.getIntSetting("auth_via_telegram_enabled") == 1)&&(getTag().equals("request_password_dialog_fragment"))) {
            rootView.findViewById(R.id.tgPassTextView).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.tgPassTextView).setVisibility(View.GONE);
    }
        return rootView;
    }
}
