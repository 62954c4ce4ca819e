package unnamed;

import android.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

/** A question with a text box: OK passes the text to the callback, cancel runs the cancel action. */
public final class CoroutineUtils2 {
    public static void showInputDialog(Activity activity, String title, String message, SettingsDialogCallback callback,
                                       String cancel, Runnable onCancel) {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.onInput(input))
                .setNegativeButton(cancel, (dialog, which) -> onCancel.run()).show();
    }

    /** A shown question with two buttons; the caller's tag for it is not needed to build it. */
    public static Dialog createDialog(Activity activity, String title, String message, String positive,
                                      DialogInterface.OnClickListener onPositive, String negative,
                                      DialogInterface.OnClickListener onNegative, String tag) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
    }
}
