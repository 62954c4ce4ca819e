/*
 * Contract for subscribing to and unsubscribing from a named topic as suspending calls, each also
 * given a task result provider.
 */
package com.vk.push.common.component;

import ru.rustore.sdk.core.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface TopicComponent {
    Object subscribeToTopic(String topic, Task<Unit>.TaskResultProvider taskResultProvider, Continuation<? super Unit> continuation);

    Object unsubscribeFromTopic(String topic, Task<Unit>.TaskResultProvider taskResultProvider, Continuation<? super Unit> continuation);
}
