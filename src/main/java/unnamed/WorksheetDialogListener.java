/*
 * Handles dialog clicks for the worksheet screen, with the action fixed by the kind given at
 * construction. Kind 0 asks the main activity for camera permissions, and kind 1 sends the
 * delete-address command or shows a connection notice when offline. Kinds 2 and 3 cancel the
 * worksheet's date picker on the negative and neutral buttons. Any other kind opens a time picker
 * on the positive button. Kinds 0 and 1 act whichever button was pressed.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import java.util.Calendar;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.R;

public final class WorksheetDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Worksheet worksheet;

  public WorksheetDialogListener(Worksheet activity, int kind) {
    this.kind = kind;
    worksheet = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (kind) {
  case 0:
   worksheet.app.mainActivity.requestCameraPermissions();
   return;
  case 1:
   final Worksheet ww = worksheet;
   // Nothing is sent while offline; the connection notice is shown instead.
   if (ww.app.isConnected()) {
    ww.app.sendCommand("05:del_adres");
    return;
   }
   String s1 = ww.app.getLocalizedString(R.string.attention);
   s1 = ww.app.getLocalizedString(R.string.connection_to_the_server_check_your_internet_connection);
   ww.app.showNotice(2, s1);
   return;
  case 2:
   if (which == DialogInterface.BUTTON_NEGATIVE) {
    worksheet.datePicker.cancel();
   }
   return;
  case 3:
   if(which == DialogInterface.BUTTON_NEUTRAL){
    worksheet.app.getResources().getString(R.string.now);
    worksheet.datePicker.cancel();
   }
   return;
  default:
   if (which == DialogInterface.BUTTON_POSITIVE) {
    try {
     // The picker starts at the current hour and minute in the worksheet calendar's time zone.
     Calendar c = Calendar.getInstance(worksheet.calendar.getTimeZone());
     int hh = c.get(Calendar.HOUR_OF_DAY);
     int mi = c.get(Calendar.MINUTE);
     // A new picker is built only when none is showing, so repeated clicks do not stack dialogs.
     if (worksheet.timePicker == null || !worksheet.timePicker.isShowing()) {
      // The main activity is passed as the listener, so it receives the chosen time.
      worksheet.timePicker =
       new TimePickerDialog(
        worksheet.app.mainActivity,
        5,
        worksheet.app.mainActivity,
        hh, mi,
        DateFormat.is24HourFormat(worksheet.app.mainActivity)
       );
      worksheet.timePicker.show();
     }
    } catch (Exception e) {
     worksheet.app.logException(e);
    }
   }
   return;
  }
  }
}
