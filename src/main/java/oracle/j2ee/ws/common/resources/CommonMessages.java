/*
 * Static front for one named logger, bound to CommonMessageBundle, so each call logs only an OWS
 * key at a fixed level and the text is looked up and formatted when the record is published.
 * Methods taking strings pass them through logger.log as the pattern's parameters. Methods taking
 * an exception go through the private log method, which attaches the throwable and uses its
 * toString as {0}.
 */
package oracle.j2ee.ws.common.resources;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Log messages of the common runtime, written to the logger
 * "oracle.webservices.common" with the texts of CommonMessageBundle.
 */
public class CommonMessages {
  /**
   * Naming the bundle here lets records logged through this logger's convenience methods have
   * their keys localized.
   */
  private static final Logger logger =
    Logger.getLogger("oracle.webservices.common", CommonMessageBundle.class.getName());

  private CommonMessages() {
  }

  public static Logger getLogger() {
    return logger;
  }

  public static boolean isLoggable(Level level) {
    return logger.isLoggable(level);
  }

  public static void fineMsgServletTrace(String message) {
    logger.log(Level.FINE, "OWS-00500", message);
  }

  public static void fineMsgServletTrace(Throwable t) {
    log(Level.FINE, "OWS-00500", t);
  }

  public static void finerWithWsdlSpecified(String wsdlLocation) {
    logger.log(Level.FINER, "OWS-00501", wsdlLocation);
  }

  /** The implementation is named by its class or class name. */
  public static void warningWsdlAnnotationMismatch(Object implClass, String wsdlLocation, String missing) {
    // Example: a Class for com.x.Impl gives "com.x.Impl", a String is used as given, and null
    // becomes "null".
    String name = implClass instanceof Class ? ((Class<?>)implClass).getName() : String.valueOf(implClass);
    logger.log(Level.WARNING, "OWS-00502", new Object[] { name, wsdlLocation, missing });
  }

  public static void infoImplMissingWebServiceAnnotation(String className) {
    logger.log(Level.INFO, "OWS-00503", className);
  }

  public static void severeCannotReadWSDL(Exception e) {
    log(Level.SEVERE, "OWS-00504", e);
  }

  public static void severeMissingWebServiceProcessor() {
    // The OWS-00505 pattern has no placeholders, so no parameters are passed.
    logger.log(Level.SEVERE, "OWS-00505");
  }

  public static void warningErrorDestroyingInterceptors(Exception e) {
    log(Level.WARNING, "OWS-00506", e);
  }

  public static void warningErrorReadingSOAPEnvelope(Exception e) {
    log(Level.WARNING, "OWS-00507", e);
  }

  public static void warningInvalidPortConfiguration(Exception e) {
    log(Level.WARNING, "OWS-00508", e);
  }

  public static void warningMessage(String message) {
    logger.log(Level.WARNING, "OWS-00509", message);
  }

  public static void warningOverloadedWSDLOperation(String operationName) {
    logger.log(Level.WARNING, "OWS-00510", operationName);
  }

  /** Logs a message whose argument is the exception's text, with the exception. */
  private static void log(Level level, String key, Throwable e) {
    // Checking the level first avoids building the record and calling e.toString when the level is
    // disabled.
    if (logger.isLoggable(level)) {
      LogRecord record = new LogRecord(level, key);
      record.setLoggerName(logger.getName());
      // A hand-built record gets no bundle from the logger, so both are copied explicitly; without
      // them handlers would print the raw key.
      record.setResourceBundle(logger.getResourceBundle());
      record.setResourceBundleName(logger.getResourceBundleName());
      // e.toString gives the class name and message, e.g. "java.io.IOException: boom", which fills
      // {0}.
      record.setParameters(new Object[] { e.toString() });
      record.setThrown(e);
      logger.log(record);
    }
  }
}
