/*
 * Adapts an HttpClient to the RequestExecutor interface by passing each request straight through.
 * Request errors and I/O failures are not caught here and reach the caller.
 */
package com.vk.push.core.remote.config.omicron.retriever;

import com.vk.push.core.network.exception.VkpnsRequestException;
import com.vk.push.core.network.http.HttpClient;
import com.vk.push.core.network.http.HttpRequest;
import com.vk.push.core.network.http.HttpResponse;

import java.io.IOException;

public final class DefaultHttpRequestExecutor implements RequestExecutor {

    private final HttpClient httpClient;

    public DefaultHttpRequestExecutor(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public HttpResponse execute(HttpRequest httpRequest) throws VkpnsRequestException, IOException {
        return httpClient.executeRequestUnsafe(httpRequest);
    }
}
