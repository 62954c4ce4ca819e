package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Locale;

import telsanix.activity.leftmenu.registration.Step1Fragment;

/** A date field of the registration form: the picked date goes into the fragment's calendar and the field as "dd.MM.yyyy". */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Step1Fragment fragment;
    public final EditText editText;

    public DatePickerListener(Step1Fragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        fragment.calendar.set(year, month, dayOfMonth);
        editText.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(fragment.calendar.getTime()));
    }
}
