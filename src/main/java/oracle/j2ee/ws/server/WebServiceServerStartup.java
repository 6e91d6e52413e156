/*
 * At server startup, installs an SDO application resolver, but only when none is already set. The
 * resolver reports the current deployment name, which it gets from the platform support layer.
 */
package oracle.j2ee.ws.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.jrf.ServerStartupShutdownProvider;

import org.eclipse.persistence.sdo.helper.ApplicationResolver;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;

/**
 * WebServiceServerStartup implementation
 */
public class WebServiceServerStartup extends ServerStartupShutdownProvider {

  private static Logger logger = TraceLogger
    .getLogger(WebServiceServerStartup.class);

  /**
   * An application resolver that returns the deployment name
   * from the app server's application identifier.
   */
  public static class WSApplicationResolver extends ApplicationResolver {
    @Override
    public String getApplicationName() {
      // Stays null if the platform cannot be determined; the failure is logged at INFO and null is
      // returned.
      String appName = null;
      try {
        ServerPlatformSupport helper = ServerPlatformSupportFactory.getInstance(); 
        appName = helper.getApplicationIdentifier().getDeploymentName();
        
      } catch (PortabilityLayerException e) {
        logger.log(Level.INFO, "could not determine platform", e);
      }
      logger.finest("Application name is " + appName);
      return appName;
    }
  }

  /**
   * Installs the SDO application resolver unless one is already set.
   */
  @Override
  public void startup() {
    logger.finest("WebServiceServerStartup called");
    // A resolver that is already installed is kept, so a second startup call only logs and changes
    // nothing.
    if (SDOHelperContext.isApplicationResolverSet()) {
      logger.log(Level.INFO, "SDO application resolver already set");
    } else {
      ApplicationResolver sdoApplicationResolver = new WSApplicationResolver();
      SDOHelperContext.setApplicationResolver(sdoApplicationResolver);
    }
  }

  /**
   * Provides a main method that runs the startup.
   */
  public static void main(String[] args) {
    // Runs the same resolver installation outside the server lifecycle.
    WebServiceServerStartup wsss = new WebServiceServerStartup();
    wsss.startup();
  }

}
