package ru.rustore.sdk.core.tasks;

/** Stand-in for the RuStore SDK's success listener (no registry here serves the SDK). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
