package unnamed;

/**
 * The answer to an HTTP request tunnelled through the S3 session (ServerRequestKt.sendRequest):
 * the status code and the body.
 */
public final class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
