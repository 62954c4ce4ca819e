package ru.rustore.sdk.appupdate.model;

/** Stand-in for the RuStore app-update SDK's update options (no registry here serves the SDK). */
public class AppUpdateOptions {
}
