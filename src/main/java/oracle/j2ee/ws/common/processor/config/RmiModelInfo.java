package oracle.j2ee.ws.common.processor.config;

import java.util.ArrayList;
import java.util.List;

import oracle.j2ee.ws.common.tools.api.PortType;

/**
 * Model from Java classes: the port types (endpoint interface,
 * implementation and port) that annotation processing fills in.
 */
public class RmiModelInfo extends ModelInfo {
  private final List<PortType> portTypes = new ArrayList<PortType>();
  private String defaultContextRoot;
  private boolean genericTypeModelingEnabled;
  private boolean wsdlLocationSpecified;

  public void add(PortType portType) {
    portTypes.add(portType);
  }

  public List<PortType> getPortTypes() {
    return portTypes;
  }

  public String getDefaultContextRoot() {
    return defaultContextRoot;
  }

  public void setDefaultContextRoot(String defaultContextRoot) {
    this.defaultContextRoot = defaultContextRoot;
  }

  /** True when Java generic types are modelled (JAX-WS style). */
  public boolean isGenericTypeModelingEnabled() {
    return genericTypeModelingEnabled;
  }

  public void setGenericTypeModelingEnabled(boolean enabled) {
    this.genericTypeModelingEnabled = enabled;
  }

  /** True when the user gave the WSDL instead of having it generated. */
  public boolean isWsdlLocationSpecified() {
    return wsdlLocationSpecified;
  }

  public void setWsdlLocationSpecified(boolean specified) {
    this.wsdlLocationSpecified = specified;
  }
}
