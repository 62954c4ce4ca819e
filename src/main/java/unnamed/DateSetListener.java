package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import telsanix.activity.unused.driverActivity;

/** The date fields of the old driver form, by kind: 0 the birth date, 1 the licence date, as "dd.MM.yyyy". */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final driverActivity activity;
    public final int kind;

    public DateSetListener(driverActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.year = year;
        activity.month = month;
        activity.day = dayOfMonth;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(calendar.getTime());
        switch (kind) {
            case 0:
                activity.drField.setText(date);
                return;
            default:
                activity.vuField.setText(date);
                return;
        }
    }
}
