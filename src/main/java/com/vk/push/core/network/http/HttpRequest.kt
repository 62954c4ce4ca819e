/*
 * Models an outgoing HTTP request as a closed set of cases: Get has a URL and a null body, while
 * Post requires a string body.
 */
package com.vk.push.core.network.http

internal sealed class HttpRequest(
    val method: String,
    open val url: String,
    open val body: String?
) {
    data class Get(override val url: String) :
        HttpRequest(
            method = "GET",
            url = url,
            body = null
        )

    data class Post(override val url: String, override val body: String) :
        HttpRequest(
            method = "POST",
            url = url,
            body = body
        )
}
