package unnamed;

import android.content.DialogInterface;

import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.R;

/**
 * One listener serves several dialogs; action selects what a click does, and which is ignored.
 */
public final class PreferencesDialogClickListener implements DialogInterface.OnClickListener
{
    public final int action;
    public final myPreferencesActivity activity;
    public PreferencesDialogClickListener(myPreferencesActivity act, int action)
    {
        this.action = action;
        this.activity = act;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        int action = this.action;
        myPreferencesActivity act = this.activity;
        // default stands before case 2, but matching is by value and every branch ends in break.
        // Action 3 starts the worker with "slushat"; any unmatched action starts it with an empty
        // string.
        switch (action)
        {
            case 0:
                try
                {
                    act.debugPreference.setChecked(false);
                    dialog.cancel();
                }
                catch (Exception e)
                {
                    act.app.logException(e);
                }
                break;
            case 1:
                try
                {
                    String text_to_pay_tariff = act.getResources().getString(R.string.send_password_kod);
                    String number = act.getResources().getString(R.string.to_number);
                    act.showConfirmDialog(act.getResources().getString(R.string.message), number + " " + act.app.smsNumber + " " + text_to_pay_tariff);
                }
                catch (Exception e)
                {
                    act.app.logException(e);
                }
                break;
            case 3:
                new Thread(new TaskRunnable(act, 5, "slushat")).start();
                break;
            default:
                try
                {
                    new Thread(new TaskRunnable(act, 5, "")).start();
                }
                catch (Exception e)
                {
                    act.app.logException(e);
                }
                break;
            case 2:
                // onPreferencesClosed runs before the activity finishes.
                dialog.dismiss();
                act.app.onPreferencesClosed();
                act.finish();
                break;
        }
    }
}
