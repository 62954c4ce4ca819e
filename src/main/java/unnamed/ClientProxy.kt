package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import kotlin.coroutines.cancellation.CancellationException

object ClientProxy : AppInit {

    // One shared client per key, created on first use
    private val client: HttpClient =
        ClientKey().let { key ->
            httpClients.getOrPut(key) {
                HttpClient(OkHttp) {
                    key.configure(this)
                }
            }
        }

    /**
     * Filters the given raw HTML string to generate a filtered version containing only
     * the contents of elements selected by values in the
     * corresponding property from the session. If there are values for the property,
     * the filtered HTML is returned. Otherwise, the same HTML string, which has been passed to
     * this function, is returned.
     *
     * Implementations cut off the unselected elements and
     * connect the chosen ones in order, as if each of them is a body contenting value.
     *
     * @param rawHtml [String] to be filtered
     * @param session from which the filters are retrieved
     * @return filtered HTML string, if conditions are met, raw rawHtml string otherwise
     */
    private fun filterHtml(rawHtml: String, session: HtmlFilterConf?): String {
        if (session == null) return rawHtml
        val htmlFilter = try {
            session.htmlFilter
        } catch (e: Exception) {
            log(e.toString())
            return rawHtml
        }
        val filterList = htmlFilter ?: emptyList()
        try {
            if (filterList.isNotEmpty()) {
                val document: HtmlDocument? = parseHtml(rawHtml)
                if (document != null) {
                    val matchingNodes: List<ElementResolver> = filterList.map { customElement ->
                        val selector: String = customElement.selector
                        val elements: List<ElementResolver> = document.findElements(selector)
                        elements.filter {
                            it.matchesFilter(customElement.serializer)
                        }
                    }.flatten()
                    if (matchingNodes.isNotEmpty()) {
                        val newDocument =
                            parseHtml("<html><head><title>Filtered HTML</title></head><body></body></html>")
                        matchingNodes.forEach { node ->
                            newDocument?.document?.body()?.apply {
                                data()
                                append(node.html)
                            }
                        }
                        return newDocument.toString()
                    }
                }
            }
        } catch (e: Exception) {
            log(e.toString())
        }
        return rawHtml
    }

    /**
     * Handles the HTTP request with the given [request] parameters in a safe way and returns the eventual [CurlResult].
     * Exceptions are caught and error code is returned in such cases.
     *
     * @param request [ClientProxyRequest] that contains all necessary parameters.
     * @return [CurlResult] resulting of the request.
     */
    override suspend fun requestSafely(
        request: ClientProxyRequest,
    ): CurlResult =
        try {
            executeRequest(request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            CurlResult(
                id = request.id,
                errorCode = 500,
                content = "Exception occurred: $e",
            ).also {
                log("Exception occurred in ClientProxy: $e. Request: $request")
            }
        }

    private suspend fun executeRequest(
        request: ClientProxyRequest,
    ): CurlResult {
        val type: HttpMethod? = HttpMethod(request.type ?: "").takeIf { it in HttpMethod.DefaultMethods }
        val errorCode = when {
            type == null -> 400.toLong()
            else -> return when (val requestUrl = request.url) {
                null -> {
                    CurlResult(id = request.id, errorCode = 400, content = "Url is null")
                }
                else -> {
                    try {
                        client.request {
                            url(requestUrl)
                            method = type
                            request.headers?.forEach { (key, value) -> headers.append(key, value) }
                            applyRequestBody(request)
                            log("Actual url for response: ${this.url.buildString()}")
                        }.let { response: HttpResponse ->
                            CurlResult(
                                id = request.id,
                                errorCode = response.status.value.toLong(),
                                content = filterHtml(response.bodyAsText(), request.htmlFilterConf),
                            )
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        CurlResult(
                            id = request.id,
                            errorCode = 500,
                            content = "Making request failed. Cause: $e",
                        )
                    }
                }
            }
        }
        return CurlResult(
            id = request.id,
            errorCode = errorCode,
            content = "Unsupported request type: ${request.type}",
        )
    }

    // GET parameters go into the query string, POST parameters into a form body
    private fun HttpRequestBuilder.applyRequestBody(
        request: ClientProxyRequest,
    ) {
        val parameters = request.parameters
        if (parameters.isNullOrEmpty()) return
        when (HttpMethod(request.type ?: "").takeIf { it in HttpMethod.DefaultMethods }) {
            HttpMethod.Get -> url.parameters.appendAll(parameters.toParameters())
            HttpMethod.Post -> setBody(FormDataContent(parameters.toParameters()))
            else -> Unit
        }
    }

    private fun Map<String, String>.toParameters(): Parameters = Parameters.build {
        this@toParameters.forEach { (key, value) -> append(key, value) }
    }
}
