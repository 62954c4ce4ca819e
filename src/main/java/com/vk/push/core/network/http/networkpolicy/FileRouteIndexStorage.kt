/*
 * Stores an integer route index per key in a file-backed store that holds a single
 * NetworkPolicyRouteData map; reading looks up one key, and writing merges one entry.
 */
package com.vk.push.core.network.http.networkpolicy

import android.content.Context

import com.vk.push.core.filedatastore.FileDataStore

internal class FileRouteIndexStorage(
    private val context: Context
) : RouteIndexStorage {

    /**
     * Resolved lazily, on the first read or write.
     */
    private val storage: FileDataStore<NetworkPolicyRouteData> by lazy {
        context.networkPolicyRouteDataStore
    }

    override suspend fun read(key: String): Int? {
        return storage.read()?.indices?.get(key)
    }

    override suspend fun write(key: String, index: Int) {
        storage.edit {
            // A missing store starts from an empty map; an existing key's index is replaced.
            val policyData = it ?: NetworkPolicyRouteData(emptyMap())
            policyData.copy(indices = policyData.indices + (key to index))
        }
    }
}
