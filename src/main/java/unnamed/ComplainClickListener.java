package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.driver.R;

/**
 * "Send" of the complaint dialog about a chat message: mode 0 complains about its author, mode 1
 * blocks him; the text typed in the dialog goes with the message id.
 */
public final class ComplainClickListener implements DialogInterface.OnClickListener {

    public final ChatBetweenDriversActivity activity;
    public final String messageId;
    public final int mode;

    public ComplainClickListener(ChatBetweenDriversActivity activity, String messageId, int mode) {
        this.activity = activity;
        this.messageId = messageId;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            EditText reason = ((Dialog) dialog).findViewById(R.id.complain_text);
            String command = mode == 0 ? "05 chat_complain=" : "05 chat_block=";
            activity.app.sendCommand(command + messageId + ";" + reason.getText().toString().trim());
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }
}
