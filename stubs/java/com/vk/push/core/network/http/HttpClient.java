package com.vk.push.core.network.http;

import com.vk.push.core.network.exception.VkpnsRequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Stand-in for the VK push SDK's HTTP client (not served by any registry): one plain HttpURLConnection call. */
public class HttpClient {
    /** Sends the request; a status outside 2xx throws VkpnsRequestException. */
    public HttpResponse executeRequestUnsafe(HttpRequest request) throws VkpnsRequestException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new VkpnsRequestException(code, connection.getResponseMessage());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new HttpResponse(body.toString("UTF-8"), code, connection.getResponseMessage());
        } finally {
            connection.disconnect();
        }
    }
}
