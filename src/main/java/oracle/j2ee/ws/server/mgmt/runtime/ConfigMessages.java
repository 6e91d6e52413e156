/*
 * Gives the configuration reading, writing, parsing and lifecycle code one place to report events.
 * Each static method takes the event's details, if there are any, and passes the same references
 * to the ServerMessages method whose name adds a fine, severe or warning prefix. No state is kept,
 * so the calls need no set order.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import javax.management.JMException;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.webservices.management.ConfigException;

import org.xml.sax.SAXParseException;

public class ConfigMessages {
  public static void readingConfigFile() {
    ServerMessages.fineReadingConfigFile();
  }

  public static void readingConfigFileWithoutValidation() {
    ServerMessages.fineReadingConfigFileWithoutValidation();
  }

  public static void writingConfigFile() {
    ServerMessages.fineWritingConfigFile();
  }

  /**
   * The parameter type limits this report to JMException and its subclasses.
   */
  public static void internalJMXError(final JMException jme) {
    ServerMessages.severeInternalJMXError(jme);
  }

  public static void parserConfigurationError(Throwable t) {
    ServerMessages.severeParserConfigurationError(t);
  }

  public static void startingConfigManager() {
    ServerMessages.fineStartingConfigManager();
  }

  public static void stoppingConfigManager() {
    ServerMessages.fineStoppingConfigManager();
  }

  public static void errorCreatingDefaultConfiguartion(final ConfigException ce) {
    ServerMessages.severeErrorCreatingDefaultConfiguartion(ce);
  }

  public static void missingPortInfoForService() {
    ServerMessages.severeMissingPortInfoForService();
  }

  /**
   * Unlike the ConfigException-only methods, this accepts any Exception, so callers need not wrap
   * or narrow a failure before reporting it.
   */
  public static void errorReadingConfigFile(final Exception e) {
    ServerMessages.severeErrorReadingConfigFile(e);
  }

  public static void errorSerializationDefaultConfiguration(final ConfigException e) {
    ServerMessages.severeErrorSerializationDefaultConfiguration(e);
  }

  /**
   * This is the only method that forwards two arguments: the global configuration's name goes
   * along with the exception.
   */
  public static void errorSerializingGlobalConfiguration(final String gcName, final ConfigException e) {
    ServerMessages.severeErrorSerializingGlobalConfiguration(gcName,e);
  }

  public static void errorSerializingConfiguration(final ConfigException e) {
    ServerMessages.severeErrorSerializingConfiguration(e);
  }

  public static void unrecognizedConfigurationQName(final QName qname) {
    ServerMessages.warningUnrecognizedConfigurationQName(qname);
  }

  public static void errorWritingConfigFile(final Exception e) {
    ServerMessages.severeErrorWritingConfigFile(e);
  }

  /**
   * All three SAX callbacks go to warning-prefixed methods, the error and fatal-error cases
   * included, so none of them reaches a severe-prefixed method here.
   */
  public static void parserWarning(final SAXParseException spe) {
    ServerMessages.warningParserWarning(spe);
  }

  public static void parserError(final SAXParseException spe) {
    ServerMessages.warningParserError(spe);
  }

  public static void parserFatalError(final SAXParseException spe) {
    ServerMessages.warningParserFatalError(spe);
  }

  /**
   * These are the client-side counterparts; the creation report below takes any Exception rather
   * than only ConfigException.
   */
  public static void readingClientConfigFile() {
    ServerMessages.fineReadingClientConfigFile();
  }
  public static void errorCreatingDefaultClientConfiguartion(final Exception ce) {
    ServerMessages.severeErrorCreatingClientDefaultConfiguartion(ce);
  }
}
