/*
 * Carries the title, body, sound or status, and tag of a push notification in four public string
 * fields, with classType recording which of three constructors filled them. The explicit-value
 * constructor gives kind 1. fromMap fills the gaps in its arguments from a map by a fixed key
 * order, then calls that constructor. The NotificationParams constructor gives kind 2 and reads
 * gcm.n.* keys. What each field holds depends on the kind, and toString formats only kind 1; the
 * other kinds fall back to Object.toString.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.messaging.NotificationParams;

import java.util.Map;

public final class NotificationPayload2 {
    // Holds the body of a notification payload (kind 2) or the title (kind 1).
    public String bodyOrTitle;
    // Holds the title of a notification payload (kind 2) or the status (kind 1).
    public String titleOrStatus;
    /**
     * Kinds 1 and 2 both store the tag here; kind 0 leaves it null.
     */
    public String tag;
    // 0: empty, 1: built from explicit values, 2: built from a notification payload.
    public final int classType;
    // Holds the sound of a notification payload (kind 2) or the body (kind 1).
    public String soundOrBody;

    /**
     * The argument order is status, title, body, tag, so titleOrStatus receives the status and
     * soundOrBody receives the body.
     */
    public NotificationPayload2(String titleOrStatus, String bodyOrTitle, String soundOrBody, String tag) {
        this.classType = 1;
        this.titleOrStatus = titleOrStatus;
        this.bodyOrTitle = bodyOrTitle;
        this.soundOrBody = soundOrBody;
        this.tag = tag;
    }

    /**
     * Kind 0 leaves every string field null.
     */
    public NotificationPayload2() {
        this.classType = 0;
    }

    /**
     * A null argument is filled from map with the first non-null value among its keys, tried in
     * order. Status tries status, sound, then gcm.notification.sound; title tries title, then
     * gcm.notification.title; body tries body, message, text, then gcm.notification.body; tag
     * tries tag, data, then gcm.notification.tag. A non-null argument is never replaced, and with
     * a null map all arguments pass through. Values are cast to String, so a non-string value
     * under a tried key throws ClassCastException. Example: title null and map {message=Hi,
     * sound=default} give title null, body Hi, status default.
     */
    public static NotificationPayload2 fromMap(String title, String body, String status, String tag, Map map) {
        if (status == null) {
            if (map != null) {
                status = (String) map.get("status");
                if (status == null) {
                    status = (String) map.get("sound");
                }
            } else {
                status = null;
            }
        }
        if (map != null) {
            if (title == null) {
                title = (String) map.get("title");
            }
            if (body == null) {
                body = (String) map.get("body");
            }
            if (body == null) {
                body = (String) map.get("message");
            }
            if (body == null) {
                body = (String) map.get("text");
            }
            if (tag == null) {
                tag = (String) map.get("tag");
            }
            if (tag == null) {
                tag = (String) map.get("data");
            }
            if (body == null) {
                body = (String) map.get("gcm.notification.body");
            }
            if (title == null) {
                title = (String) map.get("gcm.notification.title");
            }
            if (tag == null) {
                tag = (String) map.get("gcm.notification.tag");
            }
            if (status == null) {
                status = (String) map.get("gcm.notification.sound");
            }
        }
        return new NotificationPayload2(status, title, body, tag);
    }

    /**
     * Kind 2 takes the title from gcm.n.title, the body from gcm.n.body, the tag from gcm.n.tag,
     * and the sound slot from gcm.n.sound2 or gcm.n.sound.
     */
    public NotificationPayload2(NotificationParams notification) {
        this.classType = 2;
        String str;
        this.titleOrStatus = notification.getString("gcm.n.title");
        notification.getLocalizationResourceForKey("gcm.n.title");
        Object[] strArr = notification.getLocalizationArgsForKey("gcm.n.title");
        if (strArr != null) {
            String[] strArr2 = new String[strArr.length];
            int i = 0;
            while (i < strArr.length) {
                strArr2[i] = String.valueOf(strArr[i]);
                i++;
            }
        }
        this.bodyOrTitle = notification.getString("gcm.n.body");
        notification.getLocalizationResourceForKey("gcm.n.body");
        strArr = notification.getLocalizationArgsForKey("gcm.n.body");
        if (strArr != null) {
            String[] arr = new String[strArr.length];
            int i = 0;
            while (i < strArr.length) {
                arr[i] = String.valueOf(strArr[i]);
                i++;
            }
        }
        notification.getString("gcm.n.icon");
        String sound = notification.getString("gcm.n.sound2");
        // TextUtils.isEmpty treats null and "" alike, so an absent or blank gcm.n.sound2 falls
        // back to gcm.n.sound.
        if (TextUtils.isEmpty(sound)) {
            sound = notification.getString("gcm.n.sound");
        }
        this.soundOrBody = sound;
        this.tag = notification.getString("gcm.n.tag");
        notification.getString("gcm.n.color");
        notification.getString("gcm.n.click_action");
        notification.getString("gcm.n.android_channel_id");
        str = notification.getString("gcm.n.link_android");
        if (TextUtils.isEmpty(str)) {
            str = notification.getString("gcm.n.link");
        }
        if (!TextUtils.isEmpty(str)) {
            Uri.parse(str);
        }
        notification.getString("gcm.n.image");
        notification.getString("gcm.n.ticker");
        notification.getInteger("gcm.n.notification_priority");
        notification.getInteger("gcm.n.visibility");
        notification.getInteger("gcm.n.notification_count");
        notification.getBoolean("gcm.n.sticky");
        notification.getBoolean("gcm.n.local_only");
        notification.getBoolean("gcm.n.default_sound");
        notification.getBoolean("gcm.n.default_vibrate_timings");
        notification.getBoolean("gcm.n.default_light_settings");
        str = notification.getString("gcm.n.event_time");
        if (!TextUtils.isEmpty(str)) {
            // Catching NumberFormatException keeps a malformed gcm.n.event_time from stopping
            // construction, and the fields already set stay as read.
            try {
                Long.parseLong(str);
            } catch (NumberFormatException e) {
                // library log of the bad value's key (NotificationPayload.stripPrefix, itself kept out) that nothing in the app builds; kept out of the compile
                /*
                NotificationPayload.stripPrefix("gcm.n.event_time");
                */
            }
        }
        notification.getVibrateTimings();
    }

    @Override
    public String toString() {
        switch (this.classType) {
            case 1:
                String str = this.bodyOrTitle;
                String str2 = this.soundOrBody;
                String str3 = this.titleOrStatus;
                String str4 = this.tag;
                // The output order is title, body, status, tag, read from bodyOrTitle,
                // soundOrBody, titleOrStatus and tag, and String.valueOf prints a null field as
                // null. For example, fromMap(null, "Yo", null, "t", null) gives "title=null
                // body=Yo status=null tag=t". The summed length is only the builder's initial
                // capacity, and the builder grows as needed.
                return new StringBuilder((String.valueOf(str).length() + 13) + (((String.valueOf(str).length() + 7) + String.valueOf(str2).length()) + ((String.valueOf(str3).length() + 8) + String.valueOf(str4).length()))).append("title=").append(str).append(" body=").append(str2).append(" status=").append(str3).append(" tag=").append(str4).toString();
            default:
                return super.toString();
        }
    }
}
