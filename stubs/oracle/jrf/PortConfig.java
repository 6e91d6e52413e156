/*
 * Stand-in for Oracle JRF's oracle.jrf.PortConfig. A plain servlet container
 * does not tell its listen ports to the application, so every port is unknown
 * (null), which the callers handle.
 */
package oracle.jrf;

public class PortConfig {
  public Port getHttpPort() {
    return null;
  }

  public Port getHttpSslPort() {
    return null;
  }

  public Port getFrontEndHttpPort() {
    return null;
  }

  public Port getFrontEndHttpSslPort() {
    return null;
  }

  public Port getClusterFrontEndHttpPort() {
    return null;
  }

  public Port getClusterFrontEndHttpSslPort() {
    return null;
  }
}
