package ru.rustore.sdk.core.tasks;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Stand-in for the RuStore SDK's task (no registry here serves the SDK): a result that arrives
 * once, through its {@link TaskResultProvider}, and is handed to the listeners added before or
 * after it arrived.
 */
public class Task<T> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public <T> Pair<Task<T>, Task<T>.TaskResultProvider> create() {
            Task<T> task = new Task<>();
            return new Pair<>(task, task.new TaskResultProvider());
        }
    }

    public static <T> Pair<Task<T>, Task<T>.TaskResultProvider> create() {
        return Companion.create();
    }

    private boolean done;
    private T result;
    private Throwable error;
    private final List<Object> listeners = new ArrayList<>();

    public class TaskResultProvider {
        public void setTaskSuccessResult(T value) {
            complete(value, null);
        }

        public void setTaskErrorResult(Throwable throwable) {
            complete(null, throwable);
        }
    }

    private void complete(T value, Throwable throwable) {
        List<Object> waiting;
        synchronized (this) {
            if (done) return;
            done = true;
            result = value;
            error = throwable;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object listener : waiting) deliver(listener);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object listener) {
        if (listener instanceof OnCompletionListener) ((OnCompletionListener) listener).onComplete(error);
        else if (error == null && listener instanceof OnSuccessListener) ((OnSuccessListener<T>) listener).onSuccess(result);
        else if (error != null && listener instanceof OnFailureListener) ((OnFailureListener) listener).onFailure(error);
    }

    private Task<T> add(Object listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return this;
            }
        }
        deliver(listener);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return add(listener);
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return add(listener);
    }

    public Task<T> addOnCompletionListener(OnCompletionListener listener) {
        return add(listener);
    }
}
