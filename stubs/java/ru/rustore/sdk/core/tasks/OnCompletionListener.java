package ru.rustore.sdk.core.tasks;

/** Stand-in for the RuStore SDK's completion listener (no registry here serves the SDK): error is null on success. */
public interface OnCompletionListener {
    void onComplete(Throwable error);
}
