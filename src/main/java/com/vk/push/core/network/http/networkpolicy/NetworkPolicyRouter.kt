/*
 * Rewrites HTTPS requests aimed at a known service host so they go to one of that service's hosts,
 * and remembers for each service which host index to try first. A caller takes the first attempt
 * from getFirstRequestAttempt and uses isFallbackError to decide whether a failure should switch
 * hosts. It then calls onRetryableFailure to get the next attempt, or onSuccess to store the index
 * that worked. Indexes are read and written through routeIndexStorage under each route's
 * preferenceKey. Any missing or out-of-range index resolves to the base host.
 */
package com.vk.push.core.network.http.networkpolicy

import android.content.Context
import com.vk.push.common.Logger
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.network.exception.VkpnsRequestWithErrorBodyException
import com.vk.push.core.network.http.HttpRequest
import java.io.IOException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.SSLException

internal class NetworkPolicyRouter(
    context: Context,
    logger: Logger,
    private val routeIndexStorage: RouteIndexStorage = FileRouteIndexStorage(context),
) {

    private val logger: Logger = logger.createLogger("NetworkPolicyRouter")

    /**
     * Returns null for URLs that routeFor rejects, so the caller sends them unchanged. Otherwise
     * the first host is the stored one: a stored 1 for PUSH_API sends the first attempt to its
     * fallback host.
     */
    internal suspend fun getFirstRequestAttempt(request: HttpRequest): RequestAttempt? {
        val route = routeFor(request.url) ?: return null
        val index = currentIndex(route)
        return RequestAttempt(
            sourceRequest = request,
            request = transform(request, route, index),
            route = route,
            index = index,
            attempts = 1,
        )
    }

    internal fun isFallbackError(error: Throwable): Boolean {
        return when {
            // This check comes first because it also finds SSL and unknown-host errors wrapped as
            // the cause of a non-IO exception.
            isImmediateFallbackError(error) -> true
            error is IOException -> true
            // Only 5xx responses count, so a 404 or 400 returns false and no other host is tried.
            error is VkpnsRequestWithErrorBodyException -> error.code in 500..599
            error is VkpnsRequestException -> error.httpStatusCode in 500..599
            else -> false
        }
    }

    // Checks the error itself and its whole cause chain.
    internal fun isImmediateFallbackError(error: Throwable): Boolean {
        return generateSequence(error) { it.cause }.any { throwable ->
            throwable is SSLException || throwable is UnknownHostException
        }
    }

    internal suspend fun onRetryableFailure(attempt: RequestAttempt, error: Throwable): RequestAttempt? {
        // Stops once every host has been tried once. For a two-host route the second attempt
        // returns null, and the single-host config route never retries.
        if (attempt.attempts == attempt.route.hosts.size) return null
        // Wraps to the base host, so a first attempt that started on fallback index 1 of two hosts
        // still gets to try index 0.
        val nextIndex = if (attempt.index + 1 == attempt.route.hosts.size) BASE_INDEX else attempt.index + 1

        logger.warn(
            "service=${attempt.route.serviceId}, level=${attempt.route.level(attempt.index)}, " +
                    "host=${attempt.route.hosts[attempt.index]}, routeIndex=${attempt.index}, " +
                    "error=${error::class.java.simpleName}, switchingTo=$nextIndex",
        )
        // The index is stored before the retry, so later first attempts start on the new host even
        // if this retry fails too.
        saveIndex(attempt.route, nextIndex, "failure")

        // The rewrite starts from sourceRequest, not from the previous rewritten request, so each
        // attempt is built from the caller's original URL.
        return RequestAttempt(
            sourceRequest = attempt.sourceRequest,
            request = transform(attempt.sourceRequest, attempt.route, nextIndex),
            route = attempt.route,
            index = nextIndex,
            attempts = attempt.attempts + 1,
        )
    }

    internal suspend fun onSuccess(attempt: RequestAttempt) {
        saveIndex(attempt.route, attempt.index, "success")
    }

    /**
     * A failed read, or a stored value that is null, negative or not below hosts.size, falls back
     * to index 0.
     */
    private suspend fun currentIndex(route: Route): Int = try {
        val storedIndex = routeIndexStorage.read(route.preferenceKey)
        if (storedIndex == null || storedIndex >= route.hosts.size || storedIndex < 0) BASE_INDEX else storedIndex
    } catch (e: Exception) {
        logger.warn("service=${route.serviceId}, routeIndex=${BASE_INDEX}, persistence=readFailed", e)
        BASE_INDEX
    }

    private suspend fun saveIndex(route: Route, index: Int, saved: String) {
        // Normalizing the index keeps the hosts lookup in the log line inside the list.
        val normalizedIndex = if (index >= route.hosts.size || index < 0) BASE_INDEX else index
        try {
            // A false result or a thrown error is only logged. Routing goes on with the in-memory
            // index.
            if (routeIndexStorage.write(route.preferenceKey, normalizedIndex)) {
                logger.info(
                    "service=${route.serviceId}, level=${route.level(normalizedIndex)}, " +
                            "host=${route.hosts[normalizedIndex]}, routeIndex=$normalizedIndex, saved=$saved",
                )
            } else {
                logger.warn("service=${route.serviceId}, routeIndex=$normalizedIndex, persistence=writeFailed")
            }
        } catch (e: Exception) {
            logger.warn("service=${route.serviceId}, routeIndex=$normalizedIndex, persistence=writeFailed", e)
        }
    }

    private fun transform(request: HttpRequest, route: Route, index: Int): HttpRequest {
        val targetHost = route.hosts[index]
        val originUrl = URL(request.url)
        val fallbackUrl = buildString {
            append(originUrl.protocol)
            append("://")
            append(targetHost)
            append(originUrl.file)
            originUrl.ref?.let {
                append('#')
                append(it)
            }
        }
        // Only Get and Post are mapped, and a Post keeps the same body object.
        return when (request) {
            is HttpRequest.Get -> HttpRequest.Get(fallbackUrl)
            is HttpRequest.Post -> HttpRequest.Post(fallbackUrl, request.body)
        }
    }

    /**
     * Returns null for malformed URLs, non-HTTPS URLs and URLs with a port other than 443. The
     * host is lowercased so it matches the lowercase route hosts.
     */
    internal fun routeFor(url: String): Route? {
        val parsedUrl = runCatching { URL(url) }.getOrNull() ?: return null
        if (parsedUrl.protocol != HTTPS) return null
        if (parsedUrl.port != DEFAULT_HTTPS_PORT && parsedUrl.port != URL_PORT_NOT_SPECIFIED) return null

        val host = parsedUrl.host?.lowercase() ?: return null
        // Matches fallback hosts as well as base hosts, so a URL that already points at a fallback
        // still maps to its route.
        return routes.firstOrNull { route -> host in route.hosts }
    }

    internal data class Route(
        val serviceId: ServiceId,
        val hosts: List<String>,
    ) {
        /**
         * Built from the enum name, for example "route_index_PUSH_API".
         */
        val preferenceKey: String = "route_index_$serviceId"

        fun level(index: Int): String = if (index == BASE_INDEX) "BASE" else "FALLBACK"
    }

    /**
     * index points into route.hosts for request. attempts counts the hosts tried so far, including
     * this one.
     */
    internal class RequestAttempt(
        internal val sourceRequest: HttpRequest,
        internal val request: HttpRequest,
        internal val route: Route,
        internal val index: Int,
        internal val attempts: Int,
    )

    internal enum class ServiceId {
        PUSH_API,
        TOPICS_API,
        AUTH_API,
        UNIVERSAL_API,
        OMICRON_CONFIG,
    }

    private companion object {
        const val HTTPS = "https"

        /**
         * java.net.URL.getPort returns -1 when the URL has no port.
         */
        const val URL_PORT_NOT_SPECIFIED = -1

        const val DEFAULT_HTTPS_PORT = 443

        const val BASE_INDEX = 0

        // The first host of each route is the base one, the rest are fallbacks.
        val routes = listOf(
            Route(
                serviceId = ServiceId.PUSH_API,
                hosts = listOf("push-api.example", "push-api-fallback.example"),
            ),
            Route(
                serviceId = ServiceId.TOPICS_API,
                hosts = listOf("topics-api.example", "topics-api-fallback.example"),
            ),
            Route(
                serviceId = ServiceId.AUTH_API,
                hosts = listOf("auth-api.example", "auth-api-fallback.example"),
            ),
            Route(
                serviceId = ServiceId.UNIVERSAL_API,
                hosts = listOf("universal-api.example", "universal-api-fallback.example"),
            ),
            Route(
                serviceId = ServiceId.OMICRON_CONFIG,
                hosts = listOf("config.example"),
            ),
        )
    }
}
