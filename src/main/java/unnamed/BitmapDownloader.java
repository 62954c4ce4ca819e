/*
 * Downloads an image from url into memory and decodes it to a Bitmap, rejecting anything over
 * 1048576 bytes (1 MiB) either by its declared Content-Length or by the bytes actually read.
 * loadBitmap does blocking network I/O; close cancels whatever Future was stored in task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.concurrent.Future;

public final class BitmapDownloader implements Closeable {
    public final URL url;
    public volatile Future task;
    public Scheduler scheduler;

    public BitmapDownloader(URL url) {
        this.url = url;
    }

    public final Bitmap loadBitmap() throws IOException {
        if (Log.isLoggable("FirebaseMessaging", 4)) {
            Objects.toString(url);
        }
        byte[] bytes;
        URLConnection conn = url.openConnection();
        int contentLength = conn.getContentLength();
        // getContentLength returns -1 when the header is missing, so this check only catches
        // servers that declare a large size; the check after reading covers the rest.
        if (contentLength > 1048576) {
            throw new IOException("Content-Length exceeds max size of 1048576");
        }

        // Try-with-resources closes the stream even when reading fails.
        try (InputStream is = conn.getInputStream()) {
            bytes = ReportFactory.toByteArray(new InputStreamWrapper(is));
        }


        if (Log.isLoggable("FirebaseMessaging", 2)) {
            int lengthInBytes = bytes.length;
            Objects.toString(url);
        }

        if (bytes.length > 1048576) {
            throw new IOException("Image exceeds max size of 1048576");
        }

        // decodeByteArray returns null rather than throwing for data it cannot decode, hence the
        // explicit check.
        Bitmap downloadedBitmap = BitmapFactory.decodeByteArray(bytes, 0x00, bytes.length);
        if (downloadedBitmap == null) {
            throw new IOException("Failed to decode image: " + url);
        }

        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Objects.toString(url);
        }

        return downloadedBitmap;
    }

    @Override
    public final void close() {
        // Requires task to have been assigned; cancel(true) interrupts the task if it is running.
        task.cancel(true);
    }
}
