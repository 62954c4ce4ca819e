/*
 * Contract for getting and deleting a push token as suspending calls, each of which also receives
 * a task result provider.
 */
package com.vk.push.common.component;

import ru.rustore.sdk.core.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface PushTokenComponent {
    Object deleteToken(Task<Unit>.TaskResultProvider taskResultProvider, Continuation<? super Unit> continuation);

    Object getToken(Task<String>.TaskResultProvider taskResultProvider, Continuation<? super String> continuation);
}
