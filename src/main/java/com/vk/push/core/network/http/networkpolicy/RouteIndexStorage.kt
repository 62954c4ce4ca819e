/*
 * Declares a file-backed store on Context for route data, named by a file name and serializer.
 */
package com.vk.push.core.network.http.networkpolicy

import android.content.Context
import com.vk.push.core.filedatastore.FileDataStore
import com.vk.push.core.filedatastore.fileDataStore

internal val Context.networkPolicyRouteDataStore: FileDataStore<NetworkPolicyRouteData>
        by fileDataStore("vkpns_network_policy_routes", NetworkPolicyRouteData)
