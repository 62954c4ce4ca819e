package ru.rustore.sdk.appupdate.listener;

/** Stand-in for the RuStore app-update SDK's install state listener (no registry here serves the SDK). */
public interface InstallStateUpdateListener {
    void onStateUpdated(Object state);
}
