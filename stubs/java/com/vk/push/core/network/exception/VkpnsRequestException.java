package com.vk.push.core.network.exception;

/** Stand-in for the VK push SDK's request failure (not served by any registry): an HTTP status outside 2xx. */
public class VkpnsRequestException extends Exception {
    private final int httpStatusCode;

    public VkpnsRequestException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
