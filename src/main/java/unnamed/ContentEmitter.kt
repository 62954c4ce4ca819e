/*
 * Converts each emitted value with a fixed charset, settings and channel, then forwards the result
 * to the upstream collector.
 */
package unnamed

import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector

internal class ContentEmitter(
    private val upstream: FlowCollector<Any?>,
    private val charset: Charset,
    private val settings: ContentSettings,
    private val context: ContentChannel,
    private val kind: Int,
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Kind 0 casts to ContentTransform and any other kind to ContentTransformAlt, so a value
        // of the other type throws ClassCastException.
        when (kind) {
            0 -> (value as ContentTransform).convert(charset, settings, context).let { upstream.emit(value = it) }
            else -> (value as ContentTransformAlt).convert(charset, settings, context).let { upstream.emit(value = it) }
        }
    }
}
