package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time picker (the date, then the time) shown with the tag
 * "tagSlideDateTimeDialogFragment"; the chosen moment goes to the listener's setDate. Dates before
 * minDate can't be picked.
 */
public final class DateTimeDialogBuilder extends DialogFragment {
    public FragmentManager fragmentManager;
    public OverlayPermissionUtils listener;
    public Date minDate;
    public Date initialDate;
    public boolean is24HourTime;
    public boolean is24HourTimeSet;

    public void show() {
        show(fragmentManager, "tagSlideDateTimeDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        if (initialDate != null)
            calendar.setTime(initialDate);
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), (view, year, month, day) -> {
            calendar.set(year, month, day);
            new TimePickerDialog(view.getContext(), (timeView, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                listener.setDate(calendar.getTime());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), !is24HourTimeSet || is24HourTime).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null)
            dialog.getDatePicker().setMinDate(minDate.getTime());
        return dialog;
    }
}
