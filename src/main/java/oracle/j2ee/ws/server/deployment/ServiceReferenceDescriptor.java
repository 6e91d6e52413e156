package oracle.j2ee.ws.server.deployment;

import com.evermind.util.AbstractDescribable;

/**
 * A service reference of a module (service-ref): the WSDL file packaged with
 * it and the data deployment keeps for it.
 */
public class ServiceReferenceDescriptor implements AbstractDescribable {
  private final String wsdlFileUri;
  private Object runtimeData;

  /**
   * @param wsdlFileUri the wsdl-file, a path in the module; null if none
   */
  public ServiceReferenceDescriptor(String wsdlFileUri) {
    this.wsdlFileUri = wsdlFileUri;
  }

  /** The data deployment keeps for the reference (a ServiceReferenceDescriptorRuntime). */
  public Object getRuntimeData() {
    return runtimeData;
  }

  public void setRuntimeData(Object runtimeData) {
    this.runtimeData = runtimeData;
  }
}
