package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/*
 * A ProxySelector that always results in connecting directly to all hosts, without using any
 * proxies.
 */
public final class NoProxySelector extends ProxySelector {

  public static final NoProxySelector INSTANCE = new NoProxySelector();

  @Override
  public final List select(URI uri) {
    // A null URI is rejected; every other URI gets the single direct-connection entry.
    if (uri == null) {
      throw new IllegalArgumentException("uri must not be null");
    } else {
      return OverlayPermissionUtils.singletonList2(Proxy.NO_PROXY);
    }
  }

  /**
   * Nothing to record or retry, since no proxy is ever returned.
   */
  @Override
  public final void connectFailed(
      URI uri,
      SocketAddress sockaddr,
      IOException ioe) {}
}
