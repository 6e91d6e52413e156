package oracle.j2ee.ws.common.jaxws;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The log of the JAX-WS endpoint runtime (logger "oracle.webservices.jaxws");
 * its messages are formatted from JAXWSMessageBundle by the callers.
 */
public class JAXWSMessages {
  /**
   * Logger.getLogger returns the same logger for this name to every caller in the JVM.
   */
  private static final Logger logger = Logger.getLogger("oracle.webservices.jaxws");

  private JAXWSMessages() {
  }

  public static Logger getLogger() {
    return logger;
  }

  public static void log(Level level, String message) {
    // Messages below the logger's level are dropped by the logger itself.
    logger.log(level, message);
  }

  public static void log(Level level, String message, Throwable t) {
    logger.log(level, message, t);
  }
}
