/*
 * Stand-in for Oracle JRF's oracle.jrf.Port: a host and port that the server listens on.
 */
package oracle.jrf;

public class Port {
  private final String host;
  private final int port;

  public Port(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }
}
