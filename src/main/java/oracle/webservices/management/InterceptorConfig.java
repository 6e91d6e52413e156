package oracle.webservices.management;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The stored configuration of the interceptors (policies, logging, reliability
 * ...): one element per interceptor globally, per port and per operation, and
 * the interceptor pipeline of each port. A default setting
 * (<code>isDefault</code>) does not override one made by an administrator.
 */
public interface InterceptorConfig {

  /** The whole configuration document. */
  Document getDocument();

  Element getGlobalConfig(String interceptorName);

  /**
   * Pass isDefault true only for values the runtime supplies itself, so they do not replace an
   * administrator's setting.
   */
  Element setGlobalConfig(String interceptorName, Element newConfig, boolean isDefault);

  Element getPortConfig(String interceptorName, PortId portId);

  Element setPortConfig(String interceptorName, PortId portId, Element newConfig, boolean isDefault);

  Element getOperationConfig(String interceptorName, OperationId operationId);

  Element setOperationConfig(String interceptorName, OperationId operationId, Element newConfig,
                             boolean isDefault);

  /** The interceptor names of a port's pipeline, in order. */
  String[] getPipeline(PortId portId);

  /**
   * Array order is the pipeline order that getPipeline returns; isDefault follows the same rule as
   * the setters.
   */
  void setPipeline(PortId portId, String[] interceptorNames, boolean isDefault);

  void removePort(PortId portId);

  void removeApplication(String app);

  /** Tells the listener of each change from now on. */
  void addConfigListener(InterceptorConfigListener listener);

  /**
   * Listeners left registered keep being told of every later change.
   */
  void removeConfigListener(InterceptorConfigListener listener);

  /** Writes the configuration to its store if it changed since last stored. */
  void store();
}
