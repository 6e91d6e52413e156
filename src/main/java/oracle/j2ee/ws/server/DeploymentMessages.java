/*
 * Wraps one java.util.logging logger, and every message method logs at FINE. The placeholders {0}
 * and {1} are filled from the parameters by the logger's MessageFormat formatting. Callers can
 * check isLoggable first to skip work when FINE is off.
 */
package oracle.j2ee.ws.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * Log messages of web service deployment: generation of the server
 * artifacts (ties) and handling of the imports of packaged WSDLs.
 */
public class DeploymentMessages {
  private static final Logger m_logger = Logger.getLogger("oracle.webservices.deployment");

  public static boolean isLoggable(Level level) {
    return m_logger.isLoggable(level);
  }

  public static void fineLogException(Exception e) {
    // The text is the exception's localized message, and the exception is attached so that its
    // stack trace is logged too.
    m_logger.log(Level.FINE, e.getLocalizedMessage(), e);
  }

  public static void fineWSDLImportProcessor(String processor) {
    m_logger.log(Level.FINE, "Processing the WSDL imports with {0}", processor);
  }

  public static void fineDownloadingWSDLImports(String wsdlFile, String downloadDir) {
    // The array fills {0} with the WSDL file and {1} with the download directory, in that order.
    m_logger.log(Level.FINE, "Downloading the imports of WSDL {0} into {1}", new Object[] { wsdlFile, downloadDir });
  }

  public static void fineResolvedRelativeWSDLImports(String wsdlFile) {
    m_logger.log(Level.FINE, "Resolved the relative imports of WSDL {0}", wsdlFile);
  }

  public static void fineResolvedExternalWSDLImports(String wsdlFile) {
    m_logger.log(Level.FINE, "Resolved the external imports of WSDL {0}", wsdlFile);
  }

  public static void fineWebServiceArtifactGenerationFailed(Throwable e) {
    // The throwable's toString is joined into the text and the throwable is also attached. The
    // text is joined before the level check, so it is built even when FINE is off.
    m_logger.log(Level.FINE, "Generation of the web service artifacts failed: " + e, e);
  }

  public static void fineWebServiceArtifactGenerationCompleted() {
    m_logger.log(Level.FINE, "Generation of the web service artifacts completed");
  }

  public static void fineGeneratingTieSources(QName webServiceName) {
    m_logger.log(Level.FINE, "Generating the tie sources of web service {0}", webServiceName);
  }

  public static void fineInvalidWSDLPackaging(String wsdlFileURI) {
    m_logger.log(Level.FINE, "The WSDL {0} is not packaged under META-INF/wsdl or WEB-INF/wsdl", wsdlFileURI);
  }
}
