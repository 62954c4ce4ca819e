/*
 * Receives a picked date for CreateMostActivity and writes it into one of the activity's two date
 * fields, formatted with its dateTimeFormat; n picks the field, and startDate and endDate are kept
 * in step with the text shown.
 */
package unnamed;

import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;

import telsanix.activity.unused.CreateMostActivity;
import telsanix.driver.R;

public final class DatePickerCallback extends OverlayPermissionUtils {
    public final int n;
    public final CreateMostActivity activity;

    public DatePickerCallback(CreateMostActivity createMostActivity, int i) {
        super(0);
        this.n = i;
        this.activity = createMostActivity;
    }

    @Override
    public final void setDate(Date date) {
        // With n 0 the end is the start plus 86400000 ms, which is 24 hours: a start of 10:00
        // gives an end of 10:00 a day later.
        switch (this.n) {
            case 0:
                EditText editText = (EditText) this.activity.findViewById(R.id.editTextdatePicker1);
                DateFormat format = this.activity.dateTimeFormat;
                editText.setText(format.format(date));
                // The second picker defaults to the following day.
                Date date2 = new Date(date.getTime() + 86400000L);
                ((EditText) this.activity.findViewById(R.id.editTextdatePicker2)).setText(format.format(date2));
                this.activity.startDate = date;
                this.activity.endDate = date2;
                return;
            // Any other n updates only the second field and endDate, leaving startDate untouched.
            default:
                ((EditText) this.activity.findViewById(R.id.editTextdatePicker2)).setText(this.activity.dateTimeFormat.format(date));
                this.activity.endDate = date;
                return;
        }
    }
}
