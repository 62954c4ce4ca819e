/*
 * Sends requests through HttpRequest objects whose URL is assembled from the inherited secure
 * flag, host, port, path and query parameters. post wraps the payload in a POST option set,
 * attaches success and error handlers and sends it. buildRequest fills in defaults and adds
 * request- and response-header handlers that are given this sender.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Builds and sends HTTP requests to the configured host. */
public final class HttpRequestSender extends DrainController {
  public static final Logger LOG = Logger.getLogger(HttpRequestSender.class.getName());
  public static final boolean DEBUG_MODE = LOG.isLoggable(Level.FINE);

  public HttpRequestSender(final RequestOptions opt) {
    super(opt);
  }

  public final void post(Serializable request, TaggedRunnable callback) {
    SocketWrapper opt = new SocketWrapper(10, false);
    opt.method = "POST";
    opt.data = request;

    final HttpRequest req = buildRequest(opt);
    req.addHandler("success", new CallbackListener(1, callback));
    req.addHandler("error", new SocketEventHandler(this, 2));
    req.send();
  }

  /** Creates a ready to send HttpRequest object. */
  public final HttpRequest buildRequest(final SocketWrapper opt) {
    SocketWrapper opt2 = opt == null ? new SocketWrapper(10, false) : opt;
    // When the inherited params map exists, the timestamp is put into that same map, so it stays
    // there between calls and is overwritten on each one.
    Map params = this.params;
    if (params == null) {
      params = new HashMap<>();
    }

    final String protocol = this.secure ? "https" : "http";
    String portStr = "";

    final int port = this.port;
    // The port appears only when it is positive and not the scheme's default: https on 443 or http
    // on 80 omits it, while https on 8443 keeps it.
    if (port > 0
        && (("https".equals(protocol) && port != 443)
            || ("http".equals(protocol) && port != 80))) {
      portStr = StringHelpers.formatPort(port, ":");
    }

    if (timestampEnabled) {
      params.put(timestampKey, Clock.now());
    }
    String paramsStr = QueryEncoder.buildQuery(params);
    if (paramsStr.length() > 0) {
      paramsStr = "?" + paramsStr;
    }

    String host = this.host;
    // A host containing a colon, such as an IPv6 literal, is wrapped in square brackets before the
    // port is appended.
    if (host.contains(":")) {
      host = StringHelpers.bracket("[", host, "]");
    }

    opt2.url =
        StringHelpers.buildUrl(
            StringBuilders.startBuilder(protocol, "://").append(host).append(portStr), path, paramsStr);
    opt2.client = client;

    final HttpRequest req = new HttpRequest(3);
    final String method = (String) opt2.method;
    req.method = method == null ? "GET" : method;
    req.url = (String) opt2.url;
    req.data = opt2.data;
    final ClientFactory factory = (ClientFactory) opt2.client;
    req.client = factory == null ? new StandardClient() : factory;
    req.addHandler("requestHeaders", new SocketEventHandler(this, 1));
    req.addHandler("responseHeaders", new SocketEventHandler(this, 0));
    return req;
  }
}
