package unnamed;

/** The version of the store's install-referrer service interface. */
public final class InstallReferrerConstants {
    public static final int API_VERSION = 1;
}
