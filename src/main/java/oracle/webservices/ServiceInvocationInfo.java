package oracle.webservices;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;

/**
 * What a provider tells the runtime about the services it adds, each known
 * by its path info: the WSDL, which transports and features are on, and how
 * a REST request names its operation.
 */
public interface ServiceInvocationInfo {

  /**
   * Most methods are keyed by path info, so a provider answers for each of its services
   * separately.
   */
  Definition getDefinition(String pathInfo);

  Properties getConfigurationProperties(String pathInfo);

  /** The name of a java.util.logging level, or null. */
  String getLoggingLevel(String pathInfo);

  long getMaxRequestSize(String pathInfo);

  boolean isConvertCDATA(String pathInfo);

  boolean isMexEnabled(String pathInfo);

  boolean isMtomSupported(String pathInfo);

  boolean isRestSupported(String pathInfo);

  boolean isSoapSupported(String pathInfo);

  boolean isSchemaValidateInput(String pathInfo);

  boolean isTestpageEnabled(String pathInfo);

  boolean isWsdlEnabled(String pathInfo);

  /** Whether the request is a REST (HTTP GET) invocation. */
  boolean isRestGetRequest(HttpServletRequest request);

  /**
   * Decides from the whole request rather than from its path info.
   */
  boolean isSoapSupported(HttpServletRequest request);

  /** The operation a REST GET request invokes. */
  String getOperationName(HttpServletRequest request);
}
