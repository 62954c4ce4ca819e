/*
 * Shows a bottom sheet whose title and message come from the "title" and "message" fragment
 * arguments. Its heading and two buttons get click listeners. The hosting activity must be a
 * Worksheet, because its app object is read through a cast and handed to both button listeners.
 * The send and cancel buttons share AlertButtonClickListener and differ only by the codes 0 and 1.
 */
package telsanix.bottomDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.AlertButtonClickListener;
import unnamed.HeadingClickListener;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class BottomDialogAlertDialog extends BottomSheetDialogFragment {
    public BottomDialogAlertDialog() {
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if this sheet is shown from any activity other than
        // Worksheet.
        OsmandApplication app = ((Worksheet) getActivity()).app;
        View view = inflater.inflate(R.layout.bottom_sheet_alert_dialog, container, false);
        // getArguments() must have been set before the sheet is shown; otherwise this call throws
        // NullPointerException.
        String messageString = getArguments().getString("message");
        String titleString = getArguments().getString("title");
        TextView tv_message = (TextView) view.findViewById(R.id.messageTextView);
        tv_message.setText(messageString);
        TextView tv_title = (TextView) view.findViewById(R.id.titlTextView);
        tv_title.setText(titleString);

        TextView tv_bottom_sheet_heading = (TextView) view.findViewById(R.id.tv_bottom_sheet_heading);
        tv_bottom_sheet_heading.setOnClickListener(new HeadingClickListener(this, 4));
        final AppCompatButton buttonSend = (AppCompatButton) view.findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(new AlertButtonClickListener(this, app, 0));

        final AppCompatButton buttonCancel = (AppCompatButton) view.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new AlertButtonClickListener(this, app, 1));

        return view;
    }
}
