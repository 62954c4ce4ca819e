package unnamed;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

import telsanix.spectehnika.CreateOrderActivity;

/**
 * Buttons of the order form's date dialog: kind 1 (OK) goes on to the time dialog, 0 (clear)
 * empties the time, 2 (cancel) closes.
 */
public final class DateButtonListener implements DialogInterface.OnClickListener {
    public final CreateOrderActivity activity;
    public final int kind;

    public DateButtonListener(CreateOrderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CreateOrderActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.dateTextView.setText("");
                activity.app.putSetting("kogdaTextView", "");
                return;
            case 1:
                Calendar now = Calendar.getInstance(activity.calendar.getTimeZone());
                activity.timePickerDialog = new TimePickerDialog(activity, activity,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                activity.timePickerDialog.show();
                return;
            default:
                dialog.dismiss();
        }
    }
}
