package unnamed;

/** A step of the store update: downloading (bytes), downloaded, or an error text. */
public class UpdateStatus {
}

final class DownloadProgressStatus extends UpdateStatus {
    public final long totalBytes;
    public final long downloadedBytes;

    DownloadProgressStatus(long totalBytes, long downloadedBytes) {
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
    }
}

final class DownloadCompletedStatus extends UpdateStatus {
}

final class UpdateErrorStatus extends UpdateStatus {
    public final String message;

    UpdateErrorStatus(String message) {
        this.message = message;
    }
}
