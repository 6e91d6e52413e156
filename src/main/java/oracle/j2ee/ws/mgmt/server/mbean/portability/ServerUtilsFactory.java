package oracle.j2ee.ws.mgmt.server.mbean.portability;

import javax.management.MBeanServer;

import oracle.j2ee.ws.server.portability.adapters.GenericServerUtils;
import oracle.j2ee.ws.server.portability.adapters.jboss.JBossServerUtils;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupportFactory;

/**
 * Gives the {@link ServerUtils} of the hosting server: the JBoss ones on
 * JBoss, the generic (servlet container) ones elsewhere.
 */
public class ServerUtilsFactory {

  private ServerUtilsFactory() {
  }

  /** The server utilities for the server of that MBeanServer. */
  public static ServerUtils getInstance(MBeanServer mbeanServer) {
    // False by default, so a failed detection falls back to the generic utilities.
    boolean jboss = false;
    try {
      jboss = ServerPlatformSupportFactory.getInstance().isJBoss();
    } catch (PortabilityLayerException e) {
      // not known: the generic utilities serve
    }
    // A new instance is made on every call; none is cached.
    if (jboss) {
      return new JBossServerUtils();
    }
    return new GenericServerUtils() {
    };
  }
}
