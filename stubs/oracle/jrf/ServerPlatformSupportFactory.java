/*
 * Stand-in for Oracle JRF's oracle.jrf.ServerPlatformSupportFactory: it hands
 * out the platform support of a plain servlet container.
 */
package oracle.jrf;

public class ServerPlatformSupportFactory {
  private static final ServerPlatformSupport INSTANCE = new ServerPlatformSupport();

  public static ServerPlatformSupport getInstance() throws PortabilityLayerException {
    return INSTANCE;
  }
}
