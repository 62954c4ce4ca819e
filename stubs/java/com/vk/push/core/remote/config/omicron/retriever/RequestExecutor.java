package com.vk.push.core.remote.config.omicron.retriever;

import com.vk.push.core.network.exception.VkpnsRequestException;
import com.vk.push.core.network.http.HttpRequest;
import com.vk.push.core.network.http.HttpResponse;

import java.io.IOException;

/** Stand-in for the VK push SDK's remote-config request type (not served by any registry): only the member called. */
public interface RequestExecutor {
    HttpResponse execute(HttpRequest httpRequest) throws VkpnsRequestException, IOException;
}
