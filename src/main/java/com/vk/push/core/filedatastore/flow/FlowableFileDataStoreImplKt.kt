package com.vk.push.core.filedatastore.flow

import com.vk.push.core.filedatastore.FileDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Returns [FlowableFileDataStore] adapter for this [FileDataStore].
 * Return cold flow with hot behaviour. In first listener flow will produce actual file data.
 *
 * @param scope CoroutineScope must exist long enough to exist at the moment flow subscriptions exist.
 * */
fun <T> FileDataStore<T>.flowableFileDataStore(
    scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
): FlowableFileDataStore<T> {
    // The watcher coroutine runs in this scope. The default scope is never cancelled, so the
    // watcher lives as long as the process.
    return FlowableFileDataStoreImpl(this, scope)
}
