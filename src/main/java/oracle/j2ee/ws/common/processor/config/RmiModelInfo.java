package oracle.j2ee.ws.common.processor.config;

import oracle.j2ee.ws.common.tools.api.PortType;

/**
 * Model from Java classes, which annotation processing describes. Only the
 * WSDL location and mapping (kept by {@link ModelInfo}) are used later; the
 * rest is taken and not kept.
 */
public class RmiModelInfo extends ModelInfo {

  /** A port type (endpoint interface, implementation and port) of the model. */
  public void add(PortType portType) {
  }

  /** The context root an annotation gives the endpoint: null, as none is read here. */
  public String getDefaultContextRoot() {
    return null;
  }

  /** Whether Java generic types are modelled (JAX-WS style). */
  public void setGenericTypeModelingEnabled(boolean enabled) {
  }

  /** Whether the user gave the WSDL instead of having it generated. */
  public void setWsdlLocationSpecified(boolean specified) {
  }
}
