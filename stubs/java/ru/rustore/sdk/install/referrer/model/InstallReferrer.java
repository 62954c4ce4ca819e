package ru.rustore.sdk.install.referrer.model;

/** Stand-in for the RuStore install-referrer SDK's answer (no registry here serves the SDK). */
public class InstallReferrer {
    private final String referrerId;

    public InstallReferrer(String packageName, String referrerId, long receivedTimestamp, long installAppTimestamp, long versionCode) {
        this.referrerId = referrerId;
    }

    public String getReferrerId() {
        return referrerId;
    }
}
