package oracle.j2ee.ws.server.deployment;

import com.evermind.util.AbstractDescribable;

import java.net.URL;

/**
 * A service reference of a module (service-ref): the WSDL file packaged with
 * it and the data deployment keeps for it.
 */
public class ServiceReferenceDescriptor implements AbstractDescribable {
  private final String wsdlFileUri;
  private URL wsdlFileUrl;
  private Object runtimeData;

  /**
   * @param wsdlFileUri the wsdl-file, a path in the module; null if none
   */
  public ServiceReferenceDescriptor(String wsdlFileUri) {
    this.wsdlFileUri = wsdlFileUri;
  }

  public String getWsdlFileUri() {
    return wsdlFileUri;
  }

  /** The local copy of the WSDL file that deployment made. */
  public URL getWsdlFileUrl() {
    return wsdlFileUrl;
  }

  /** The data deployment keeps for the reference (a ServiceReferenceDescriptorRuntime). */
  public Object getRuntimeData() {
    return runtimeData;
  }

  public void setRuntimeData(Object runtimeData) {
    this.runtimeData = runtimeData;
  }
}
