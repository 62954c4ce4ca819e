/*
 * Converts the key-to-index map to JSON under an "indices" object and rebuilds it from that shape.
 */
package com.vk.push.core.network.http.networkpolicy

import com.vk.push.core.filedatastore.JsonDeserializer
import com.vk.push.core.filedatastore.JsonSerializer

import org.json.JSONObject

internal data class NetworkPolicyRouteData(
    val indices: Map<String, Int>
) : JsonSerializer {

    override fun toJson() =
        JSONObject()
            .put("indices", JSONObject(indices))

    companion object : JsonDeserializer<NetworkPolicyRouteData> {
        // Each key becomes a map entry read with getInt, e.g. {"indices":{"a":2}} gives mapOf("a"
        // to 2); org.json throws JSONException if "indices" is missing.
        override fun JSONObject.fromJson() = NetworkPolicyRouteData(
            getJSONObject("indices")
                .let { indices ->
                    indices.keys().asSequence()
                        .associateWith { key -> indices.getInt(key) }
                }
        )
    }
}
