/*
 * Performs one HTTP exchange with the codec taken from the chain. It writes the request headers,
 * writes the body when there is one and no early response came, and finishes the request. It then
 * reads the response headers and attaches a body source. When a write fails and the exchange
 * allows it, the failure is held back so a response can still be read. If reading also fails, the
 * write failure is joined with the read failure through tz1.a and rethrown. Every throwable leaves
 * unchecked through rethrowUnchecked.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class RequestRetryInterceptor implements m02 {
    /**
     * Affects only 101 responses: when set, their body becomes fq4.c instead of a stream from the
     * codec.
     */
    public final boolean retryOnFailure;

    public RequestRetryInterceptor(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public final ak3 a(of3 interceptorChain) {
        try {
            f31 exchange = interceptorChain.d;
            z02.f(exchange);
            kf3 callbackHandler = (kf3) exchange.b;
            g31 exchangeCodec = (g31) exchange.d;
            nf3 exchangeRequest = (nf3) exchange.e;
            yi3 request = interceptorChain.e;
            v34 requestBody = request.d;
            // Stored in field k of every response builder, while field l gets the time each
            // response is read.
            long startMillis = System.currentTimeMillis();
            xj3 responseBuilder = null;
            IOException sendException = null;
            try {
                try {
                    // Each codec step reports its IOException to exchange.f before rethrowing it.
                    exchangeCodec.g(request);
                } catch (IOException e) {
                    exchange.f(e);
                    throw e;
                }
                if (!tm2.y(request.b) || requestBody == null) {
                    callbackHandler.i(exchange, true, false, null);
                } else {
                    // With "Expect: 100-continue" the headers are flushed and d(true) is asked for
                    // an early response. If it returns a builder, the body is never written and
                    // that response is used.
                    if ("100-continue".equalsIgnoreCase(request.c.c("Expect"))) {
                        try {
                            exchangeCodec.h();
                        } catch (IOException e) {
                            exchange.f(e);
                            throw e;
                        }
                        responseBuilder = exchange.d(true);
                    }
                    if (responseBuilder == null) {
                        v34 body = request.d;
                        z02.f(body);
                        long contentLength = body.d();
                        // The body is written through d31 and ff3 wrappers over the codec's sink
                        // for contentLength bytes, and closing the outer wrapper ends the write.
                        by3 sink = exchangeCodec.c(request, contentLength);
                        d31 countingSink = new d31(exchange, sink, contentLength);
                        ff3 bufferedSink = new ff3(countingSink);
                        requestBody.w(bufferedSink);
                        bufferedSink.close();
                    } else {
                        callbackHandler.i(exchange, true, false, null);
                        if (exchangeRequest.g == null) {
                            exchangeCodec.f().k();
                        }
                    }
                }
                try {
                    exchangeCodec.b();
                } catch (IOException e) {
                    exchange.f(e);
                    throw e;
                }
            } catch (IOException e) {
                // A tb0 failure, or any failure when exchange.a is false, ends the call at once.
                if (e instanceof tb0 || !exchange.a) {
                    throw e;
                }
                // Keep the failure and still try to read a response
                sendException = e;
            }
            try {
                // Reuses the early builder from the 100-continue step when there is one.
                if (responseBuilder == null) {
                    responseBuilder = exchange.d(false);
                    z02.f(responseBuilder);
                }
                responseBuilder.a = request;
                responseBuilder.e = exchangeRequest.e;
                responseBuilder.k = startMillis;
                responseBuilder.l = System.currentTimeMillis();
                ak3 response = responseBuilder.a();
                int i = response.d;
                // Codes 100 and 102 to 199 are skipped once by reading the next response, and 101
                // is kept. For example, 103 followed by 200 returns the 200, while a second
                // informational code is returned as it is.
                if (i == 100 || ((102 <= i && i < 200))) {
                    xj3 nextBuilder = exchange.d(false);
                    z02.f(nextBuilder);
                    nextBuilder.a = request;
                    nextBuilder.e = exchangeRequest.e;
                    nextBuilder.k = startMillis;
                    nextBuilder.l = System.currentTimeMillis();
                    response = nextBuilder.a();
                    i = response.d;
                }
                ak3 result;
                if (this.retryOnFailure && i == 101) {
                    xj3 newBuilder = response.f();
                    newBuilder.g = fq4.c;
                    result = newBuilder.a();
                } else {
                    xj3 newBuilder = response.f();
                    pf3 responseBody;
                    try {
                        String contentType = ak3.a(response, "Content-Type");
                        long contentLength = exchangeCodec.e(response);
                        f04 source = exchangeCodec.a(response);
                        e31 countingSource = new e31(exchange, source, contentLength);
                        responseBody = new pf3(contentType, contentLength, new gf3(countingSource));
                    } catch (IOException e) {
                        exchange.f(e);
                        throw e;
                    }
                    newBuilder.g = responseBody;
                    result = newBuilder.a();
                }
                if ("close".equalsIgnoreCase(result.a.c.c("Connection")) || "close".equalsIgnoreCase(ak3.a(result, "Connection"))) {
                    exchangeCodec.f().k();
                }
                // A body length above 0 on a 204 or 205 throws; for example, 12 on a 204 gives
                // "HTTP 204 had non-zero Content-Length: 12". A missing body counts as -1.
                if (i == 204 || i == 205) {
                    ck3 body = result.g;
                    if ((body != null ? body.f() : -1L) > 0L) {
                        ck3 currentBody = result.g;
                        throw new ProtocolException(new StringBuilder("HTTP ").append(i)
                                .append(" had non-zero Content-Length: ")
                                .append(currentBody != null ? Long.valueOf(currentBody.f()) : null).toString());
                    }
                }
                return result;
            } catch (IOException e) {
                // A held send failure takes priority over the read failure.
                if (sendException != null) {
                    tz1.a(sendException, e);
                    throw sendException;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            // T is erased, so the cast in rethrowUnchecked never fails. Checked exceptions such as
            // IOException therefore leave a, which declares none.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
