/*
 * Stand-in for Oracle JRF's oracle.jrf.ServerPlatformSupport. It reports a plain
 * servlet container (the "generic" platform): not WebLogic, WebSphere or JBoss,
 * no known listen ports and no named application.
 */
package oracle.jrf;

public class ServerPlatformSupport {
  public static final String GENERIC = "generic";

  public String getPlatformName() {
    return GENERIC;
  }

  public boolean isWebLogic() {
    return false;
  }

  public boolean isWebSphere() {
    return false;
  }

  public boolean isJBoss() {
    return false;
  }

  public ApplicationIdentifier getApplicationIdentifier() {
    return new ApplicationIdentifier();
  }

  public PortConfig getPortConfig() {
    return new PortConfig();
  }
}
