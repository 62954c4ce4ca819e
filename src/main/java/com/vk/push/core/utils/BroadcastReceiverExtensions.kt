package com.vk.push.core.utils

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Задержка запасного воркера для broadcast-ресивера.
 */
internal const val BROADCAST_FALLBACK_WORKER_DELAY_MILLIS = 10000L

/**
 * Время на выполнение broadcast-ресивера с [BroadcastReceiver.goAsync], по истечении которого вызывается
 * [BroadcastReceiver.PendingResult.finish].
 * Меньше, чем [BROADCAST_FALLBACK_WORKER_DELAY_MILLIS].
 */
internal const val GO_ASYNC_TIMEOUT_MILLIS = 9000L

/**
 * Запускает блок внутри [scope] через [goAsync] с ограничением в [timeoutMillis] мс.
 * После завершения блока, ошибки или истечения времени вызывается [BroadcastReceiver.PendingResult.finish].
 */
internal fun BroadcastReceiver.goAsyncWithTimeout(
    scope: CoroutineScope,
    timeoutMillis: Long = GO_ASYNC_TIMEOUT_MILLIS,
    block: suspend () -> Unit,
) {
    // goAsync is called before launching, while onReceive is still running; the coroutine only
    // receives the pending result.
    val pendingResult = goAsync()
    scope.launch {
        try {
            // On timeout the block is cancelled and null is returned instead of throwing.
            withTimeoutOrNull(timeoutMillis) {
                block()
            }
        } finally {
            // Runs after completion, error or timeout, so the broadcast is released.
            pendingResult.finish()
        }
    }
}
