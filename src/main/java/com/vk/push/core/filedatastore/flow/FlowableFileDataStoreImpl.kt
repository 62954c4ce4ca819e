/*
 * Wraps a FileDataStore so its value can be observed as a flow: other members delegate to the
 * wrapped store, while edit, clear and write call it and then push the new value into a shared
 * flow that replays the latest one. That flow is created lazily, and a coroutine in the given
 * scope re-reads the store each time its subscriber count rises from zero.
 */
package com.vk.push.core.filedatastore.flow

import com.vk.push.core.filedatastore.FileDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class FlowableFileDataStoreImpl<T> (
    private val original: FileDataStore<T>,
    scope: CoroutineScope
) : FlowableFileDataStore<T>, FileDataStore<T> by original {

    private val valueFlow: MutableSharedFlow<T?> by lazy {
        MutableSharedFlow<T?>(replay = 1).also { flow ->
            val listenerCountFlow = flow.subscriptionCount
            // Re-read the stored value whenever the flow gains its first subscriber
            scope.launch {
                listenerCountFlow
                    .map { it != 0 }
                    .distinctUntilChanged()
                    .onEach {
                        if(it) flow.emit(read())
                    }
                    .collect()
            }
        }
    }

    override suspend fun edit(transform: suspend (T) -> T): Boolean {
        val result = original.edit(transform)
        // Emits a re-read of the store after the edit rather than the transform's output.
        valueFlow.emit(original.read())
        return result
    }

    override suspend fun clear(): Boolean {
        val result = original.clear()
        // Null stands for the cleared state in the flow.
        valueFlow.emit(null)
        return result
    }

    override suspend fun write(value: T): Boolean {
        val result = original.write(value)
        valueFlow.emit(value)
        return result
    }

    override fun flow(): Flow<T?> = valueFlow.asSharedFlow()
}
