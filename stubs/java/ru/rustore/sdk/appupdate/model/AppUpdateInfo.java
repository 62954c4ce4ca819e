package ru.rustore.sdk.appupdate.model;

/** Stand-in for the RuStore app-update SDK's answer (no registry here serves the SDK). */
public class AppUpdateInfo {
    public static final int UPDATE_AVAILABILITY_UNKNOWN = 0, UPDATE_NOT_AVAILABLE = 1, UPDATE_AVAILABLE = 2;
    private final int updateAvailability;

    public AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int getUpdateAvailability() {
        return updateAvailability;
    }
}
