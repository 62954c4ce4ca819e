package unnamed;

import java.util.List;

/**
 * One store of the central server's getS3Links answer (setting "s3_links"): its name (also its
 * label in the log), the host that is probed for it, its upload and download links, when they
 * expire (unix seconds) and its addresses.
 */
public final class S3Storage {
    public final String name;
    public final String label;
    public final String host;
    public final String putUp;
    public final String getDown;
    public final long expires;
    public final List<String> ips;

    public S3Storage(String name, String host, String putUp, String getDown, long expires, List<String> ips) {
        this.name = name;
        this.label = name;
        this.host = host;
        this.putUp = putUp;
        this.getDown = getDown;
        this.expires = expires;
        this.ips = ips;
    }
}
