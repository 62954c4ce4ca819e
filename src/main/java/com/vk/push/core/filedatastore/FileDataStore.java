/*
 * Holds a single value of type T, read, written, cleared or transformed through edit, each
 * operation suspending via a continuation.
 */
package com.vk.push.core.filedatastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface FileDataStore<T> {
    Object clear(Continuation continuation);

    Object edit(Function1 transform, Continuation continuation);

    Object read(Continuation continuation);

    Object write(T value, Continuation continuation);
}
