package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Goes on with what waited for the phone-call permission: calls the number it was given.
 */
public final class PermissionHelper {

    public final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public void proceed(String phone) {
        if (phone == null || phone.length() == 0)
            return;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
