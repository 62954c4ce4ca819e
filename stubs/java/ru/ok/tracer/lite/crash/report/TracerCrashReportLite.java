package ru.ok.tracer.lite.crash.report;

import android.util.Log;

/**
 * Stand-in for the tracer crash reporter (no registry here serves it): it keeps no reports and
 * sends nothing; a reported error goes to the log. The members are those the app calls, under
 * its build's names: a(reporter) starts it, b(reporter, tag, error, message) reports an error.
 */
public class TracerCrashReportLite {
    public static void a(TracerCrashReportLite reporter) {
    }

    public static void b(TracerCrashReportLite reporter, String tag, Throwable error, String message) {
        Log.e(tag == null ? "TracerCrashReportLite" : tag, String.valueOf(message), error);
    }
}
