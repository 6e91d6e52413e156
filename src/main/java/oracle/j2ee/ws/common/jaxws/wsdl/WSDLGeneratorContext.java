package oracle.j2ee.ws.common.jaxws.wsdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.schema.SchemaLocator;

/**
 * What a WSDL is generated from: the port types (endpoint interfaces) of the
 * service with the operations of each, and the target namespace. A callback
 * port type (the response side of an asynchronous service) has, for each
 * operation, the request operation whose response it receives.
 */
public class WSDLGeneratorContext {
  private final String targetNamespace;
  /**
   * Kept in the order of adding, which the hash map keys would not keep;
   * getServiceEndpointInterfaces returns this list as the order of the port types.
   */
  private final List<ServiceEndpointInterfaceMapping> serviceEndpointInterfaces =
    new ArrayList<ServiceEndpointInterfaceMapping>();
  private final Map<ServiceEndpointInterfaceMapping, List<OperationMapping>> operations =
    new HashMap<ServiceEndpointInterfaceMapping, List<OperationMapping>>();
  /**
   * Only callback port types have an entry here, so a missing entry is what marks a port type of
   * requests.
   */
  private final Map<ServiceEndpointInterfaceMapping, List<String>> callbackNames =
    new HashMap<ServiceEndpointInterfaceMapping, List<String>>();

  public WSDLGeneratorContext(String targetNamespace) {
    this.targetNamespace = targetNamespace;
  }

  public String getTargetNamespace() {
    return targetNamespace;
  }

  public void addServiceEndpointInterface(ServiceEndpointInterfaceMapping sei, List<OperationMapping> seiOperations) {
    serviceEndpointInterfaces.add(sei);
    // Adding the same mapping twice lists it twice but keeps only the later operations.
    operations.put(sei, seiOperations);
  }

  /**
   * Adds a callback port type: its operation i is named callbackOperationNames[i]
   * and receives the response of requestOperations[i].
   */
  public void addCallbackInterface(ServiceEndpointInterfaceMapping sei, List<OperationMapping> requestOperations,
                                   List<String> callbackOperationNames) {
    // A callback port type is listed like any other, after whatever came before it; its operations
    // and names are paired by index, so both lists need the same length.
    addServiceEndpointInterface(sei, requestOperations);
    callbackNames.put(sei, callbackOperationNames);
  }

  /** The port types of the service: the endpoint's, then (for an asynchronous service) the callback's. */
  public List<ServiceEndpointInterfaceMapping> getServiceEndpointInterfaces() {
    return serviceEndpointInterfaces;
  }

  public List<OperationMapping> getOperations(ServiceEndpointInterfaceMapping sei) {
    return operations.get(sei);
  }

  /** The operation names of a callback port type; null for a port type of requests. */
  public List<String> getCallbackOperationNames(ServiceEndpointInterfaceMapping sei) {
    return callbackNames.get(sei);
  }

  /** The generator writes its schemas inline and looks none up, so the locator is not kept. */
  public void setSchemaLocator(SchemaLocator schemaLocator) {
  }
}
