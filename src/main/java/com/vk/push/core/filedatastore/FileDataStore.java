package com.vk.push.core.filedatastore;

import unnamed.Continuation2;
import unnamed.ResultCallback2;

/**
 * Holds a single value of type T. Every operation completes through its continuation.
 */
public interface FileDataStore<T> {
    Object clear(Continuation2 continuation);

    Object edit(ResultCallback2 transform, Continuation2 continuation);

    Object read(Continuation2 continuation);

    Object write(T value, Continuation2 continuation);
}
