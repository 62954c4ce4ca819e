/*
 * Builds analytics params from stored context data merged with the given experiment map, and
 * caches them keyed by that map. getParams reads storage only when there is no cache or the map
 * differs. update edits storage through CacheUpdater and, on success, rebuilds the cached params
 * from the edited data while keeping the cached experiment key.
 */
package ru.rustore.sdk.pushclient.analytics

import com.vk.push.core.filedatastore.FileDataStore
import kotlin.jvm.internal.Ref

internal class ClientAnalyticsContextDataSource(
    private val storage: FileDataStore<ClientAnalyticsContextData>
) {

    /**
     * Pairs the experiment map used as the cache key with the params built from it.
     */
    data class CachedParams(
        val omicronExp: Map<String, String>,
        val params: Map<String, String>,
    )

    @Volatile
    private var cachedParams: CachedParams? = null

    // Applies the callback to the stored data (or the default one) and keeps the result in ref.
    private class CacheUpdater(
        val callback: (ClientAnalyticsContextData) -> ClientAnalyticsContextData,
        val ref: Ref.ObjectRef<ClientAnalyticsContextData?>
    ) : (ClientAnalyticsContextData?) -> ClientAnalyticsContextData {

        override fun invoke(data: ClientAnalyticsContextData?): ClientAnalyticsContextData {
            val updated = callback.invoke(data ?: ClientAnalyticsContextData.DEFAULT)
            ref.element = updated
            return updated
        }
    }

    suspend fun getParams(
        omicronExp: Map<String, String>,
    ): Map<String, String> {
        val cached = cachedParams
        // Maps compare by content, so an equal but distinct map still hits the cache.
        if (cached == null || cached.omicronExp != omicronExp) {
            val carcassParams = storage.read().let { data ->
                if (data != null) {
                    buildMap {
                        data.externalId?.let { put("external_id", it) }
                        // In the sum, stored exp entries override omicronExp entries that share a
                        // key; only the "exp" entry of the bounded result is kept.
                        ExpTrimmer.boundExp(omicronExp + data.exp).get("exp")?.let {
                            put("exp", it)
                        }
                    }
                } else {
                    // With no stored data, the whole bounded map is returned, not just its "exp"
                    // entry.
                    ExpTrimmer.boundExp(omicronExp)
                }
            }
            cachedParams = CachedParams(
                omicronExp = omicronExp.toMap(),
                params = carcassParams
            )
            return carcassParams
        }
        return cached.params
    }

    suspend fun update(
        callback: (ClientAnalyticsContextData) -> ClientAnalyticsContextData
    ): Boolean {
        val ref = Ref.ObjectRef<ClientAnalyticsContextData?>()
        // ref.element is set only if edit invokes the updater; if it stays null, the cache is left
        // unchanged.
        val edit = storage.edit(CacheUpdater(callback, ref))
        return if (edit) {
            val updated = ref.element
            updated?.let { data ->
                cachedParams?.let { cached ->
                    val carcassParams = buildMap {
                        data.externalId?.let { put("external_id", it) }
                        ExpTrimmer.boundExp(cached.omicronExp + data.exp).get("exp")?.let {
                            put("exp", it)
                        }
                    }
                    // With no existing cache, nothing is built here; the next getParams call reads
                    // storage instead.
                    cached.copy(params = carcassParams).also { cachedParams = it }
                }
            }
            true
        } else false
    }
}
