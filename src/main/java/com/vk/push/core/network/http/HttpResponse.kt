/*
 * Holds an HTTP response's body, status code and optional status message.
 */
package com.vk.push.core.network.http

data class HttpResponse(val body: String, val code: Int, val message: String?) {
    /**
     * True only for 2xx codes, e.g. 204 but not 304.
     */
    val isSuccessful: Boolean
        get() = code in 200..299
}
