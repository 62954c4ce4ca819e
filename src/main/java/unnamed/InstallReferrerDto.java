package unnamed;

/** The store's install referrer as its JSON gives it (InstallReferrerParser). */
public final class InstallReferrerDto {
    public final String packageName;
    public final String referrerId;
    public final Long receivedTimestamp;
    public final Long installAppTimestamp;
    public final long clickTimestamp;

    public InstallReferrerDto(String packageName, String referrerId, long receivedTimestamp, long installAppTimestamp, long clickTimestamp) {
        this.packageName = packageName;
        this.referrerId = referrerId;
        this.receivedTimestamp = receivedTimestamp;
        this.installAppTimestamp = installAppTimestamp;
        this.clickTimestamp = clickTimestamp;
    }
}
