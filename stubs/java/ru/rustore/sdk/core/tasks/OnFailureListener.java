package ru.rustore.sdk.core.tasks;

/** Stand-in for the RuStore SDK's failure listener (no registry here serves the SDK). */
public interface OnFailureListener {
    void onFailure(Throwable throwable);
}
