/*
 * Reads the head entry of the token manager's queue without removing it and turns it into a
 * Credentials pair, or null when that entry is missing or badly formed.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

public final class CredentialsStore {
    public static WeakReference instanceRef;

    public AccessTokenManager store;


    public final synchronized Credentials peekCredentials() {
        AccessTokenManager store = this.store;
        String entry;
        // The peek runs under the queue's own monitor as well as this object's lock.
        synchronized ((ArrayDeque) store.queue) {
            entry = (String) ((ArrayDeque) store.queue).peek();
        }
        Credentials credentials = null;
        // A null or empty head gives null, and so does any entry that does not split into exactly
        // two parts; "a!b" gives (a, b), "a!b!c" gives null.
        if (!TextUtils.isEmpty(entry)) {
            // Entries are stored as two parts joined by "!"
            String[] parts = entry.split("!", -1);
            // The -1 limit keeps trailing empty parts, so "a!" still splits into two parts and
            // gives Credentials("a", "").
            if (parts.length == 2) {
                credentials = new Credentials(parts[0], parts[1]);
            }
        }
        return credentials;
    }


}
