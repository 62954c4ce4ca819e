package unnamed;

import android.R;
import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

/**
 * Shows a message with its title and an OK button over the owner's screen: kinds 0 and 1
 * (driverActivity) are given the message first, kinds 2 (driverActivity), 13 (myPreferencesActivity)
 * and 14 (SettingsFragment) the title first.
 */
public final class MessageRunnable implements Runnable {
    public final Object owner;
    public final String first;
    public final String second;
    public final int kind;

    public MessageRunnable(Object owner, String first, String second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        String title = kind <= 1 ? second : first;
        String message = kind <= 1 ? first : second;
        Activity activity = owner instanceof Fragment ? ((Fragment) owner).getActivity() : (Activity) owner;
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }
}
