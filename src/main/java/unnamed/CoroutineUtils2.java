package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/** A question with a text box: OK passes the text to the callback, cancel runs the cancel action. */
public final class CoroutineUtils2 {
    public static void showInputDialog(Activity activity, String title, String message, SettingsDialogCallback callback,
                                       String cancel, Runnable onCancel) {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onInput(input))
                .setNegativeButton(cancel, (dialog, which) -> onCancel.run()).show();
    }
}
