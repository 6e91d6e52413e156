/*
 * Stand-in for the application identifier of Oracle JRF's platform layer.
 * A plain servlet container names no deployed application to the platform
 * layer, so every name is unknown (null).
 */
package oracle.jrf;

public class ApplicationIdentifier {
  public String getDeploymentName() {
    return null;
  }

  public String getDisplayName() {
    return null;
  }

  public String getVersion() {
    return null;
  }
}
