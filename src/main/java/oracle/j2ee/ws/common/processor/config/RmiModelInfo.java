package oracle.j2ee.ws.common.processor.config;

import java.util.ArrayList;
import java.util.List;

import oracle.j2ee.ws.common.tools.api.PortType;

/**
 * Model from Java classes, which annotation processing describes: its port
 * types, and the WSDL location and mapping (kept by {@link ModelInfo}) that
 * processing makes from them.
 */
public class RmiModelInfo extends ModelInfo {
  /**
   * Kept in the order added.
   */
  private final List<PortType> portTypes = new ArrayList<PortType>();

  /** A port type (endpoint interface, implementation and port) of the model. */
  public void add(PortType portType) {
    portTypes.add(portType);
  }

  /**
   * Returns the list itself, not a copy, so adding to it adds port types to the model.
   */
  public List<PortType> getPortTypes() {
    return portTypes;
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
