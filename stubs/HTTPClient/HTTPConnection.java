/* Stand-in for the HTTPClient library's HTTPClient.HTTPConnection: a connection to one HTTP server, on java.net. */
package HTTPClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Sends requests to the server of a URL with {@link HttpURLConnection},
 * through the proxy server set for all connections, if any.
 */
public class HTTPConnection {
  private static String proxyHost;
  private static int proxyPort;

  private final URL server;
  private int timeout;
  private boolean allowUserInteraction = true;
  private HttpURLConnection current;

  /** Creates a connection to the server (protocol, host and port) of the URL. */
  public HTTPConnection(URL url) {
    this.server = url;
  }

  /** Sets the proxy server of all connections. */
  public static void setProxyServer(String host, int port) {
    proxyHost = host;
    proxyPort = port;
  }

  /** Returns the proxy host, or null if connections are direct. */
  public String getProxyHost() {
    return proxyHost;
  }

  /** Sets the connect and read timeout in milliseconds; 0 waits forever. */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public void setAllowUserInteraction(boolean allow) {
    this.allowUserInteraction = allow;
  }

  /** Sends a GET request for the file (path and query) to the server. */
  public HTTPResponse Get(String file) throws IOException {
    URL url = new URL(server.getProtocol(), server.getHost(), server.getPort(), file);
    Proxy proxy = proxyHost == null ? Proxy.NO_PROXY
        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
    current = (HttpURLConnection) url.openConnection(proxy);
    current.setConnectTimeout(timeout);
    current.setReadTimeout(timeout);
    current.setAllowUserInteraction(allowUserInteraction);
    current.setRequestMethod("GET");
    return new HTTPResponse(current);
  }

  /** Closes the connection of the last request. */
  public void stop() {
    // Closes only the last request's connection. HTTPClient's stop aborts all requests in
    // progress.
    if (current != null) {
      current.disconnect();
    }
  }
}
