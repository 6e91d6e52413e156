package oracle.j2ee.ws.common.jaxws.runtime;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import javax.xml.ws.soap.AddressingFeature;

import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;

/**
 * What the runtime of an endpoint knows of it: its enveloping style, MTOM and
 * addressing, its operations (found by the first element of a request's body
 * or by the request's action), and the WSDL port it serves.
 */
public class ServiceEndpointRuntimeMetadata {
  private final ServiceEndpointInfo endpointInfo;
  /**
   * Starts unspecified so that setupWSDLPort can take the style from the WSDL binding.
   */
  private MessageEnvelopingStyle envelopingStyle = MessageEnvelopingStyle.UNSPECIFIED;
  private boolean mtomEnabled;
  private AddressingFeature addressing;
  private final List<OperationMapping> operations = new ArrayList<OperationMapping>();
  /**
   * Keyed by dispatch name. An operation added later with the same key replaces the earlier one in
   * these lookups, while the list keeps both.
   */
  private final Map<QName, OperationMapping> operationsByElement = new HashMap<QName, OperationMapping>();
  private final Map<String, OperationMapping> operationsByAction = new HashMap<String, OperationMapping>();
  private WSDLPort wsdlPort;

  public ServiceEndpointRuntimeMetadata(ServiceEndpointInfo endpointInfo) {
    this.endpointInfo = endpointInfo;
  }

  public ServiceEndpointInfo getEndpointInfo() {
    return endpointInfo;
  }

  public MessageEnvelopingStyle getEnvelopingStyle() {
    return envelopingStyle;
  }

  public void setEnvelopingStyle(MessageEnvelopingStyle envelopingStyle) {
    this.envelopingStyle = envelopingStyle;
  }

  public void setMTOMEnabled(boolean mtomEnabled) {
    this.mtomEnabled = mtomEnabled;
  }

  public AddressingFeature getAddressing() {
    return addressing;
  }

  public void setAddressing(AddressingFeature addressing) {
    this.addressing = addressing;
  }

  /** True when requests find their operation by their WS-Addressing action. */
  public boolean isActionDispatch() {
    return endpointInfo.isActionDispatch();
  }

  public void addOperationMapping(OperationMapping operation) {
    operations.add(operation);
    operationsByElement.put(operation.getDispatchName(), operation);
    if (operation.getInputAction() != null) {
      // Operations without an input action can be found by body element only.
      operationsByAction.put(operation.getInputAction(), operation);
    }
  }

  public List<OperationMapping> getOperationMappings() {
    return operations;
  }

  /** The operation whose requests have a first body element of that name, or null. */
  public OperationMapping getOperationMapping(QName bodyElementName) {
    return operationsByElement.get(bodyElementName);
  }

  /** The operation of a request action, or null. */
  public OperationMapping getOperationMapping(String action) {
    // A null action never finds an operation.
    return action == null ? null : operationsByAction.get(action);
  }

  /** The method of the operation whose requests have a first body element of that name, or null. */
  public Method getMethod(QName bodyElementName) {
    OperationMapping operation = getOperationMapping(bodyElementName);
    return operation == null ? null : operation.getMethod();
  }

  /** The method of the operation of a request action, or null. */
  public Method getMethod(String action) {
    OperationMapping operation = getOperationMapping(action);
    return operation == null ? null : operation.getMethod();
  }

  /**
   * Takes the port of the WSDL the endpoint serves; an endpoint whose style
   * is not known yet takes the SOAP version of the port's binding.
   */
  public void setupWSDLPort(Definition wsdl, QName serviceName, String portName) {
    if (wsdl == null) {
      // Without a WSDL there is no port and the style stays as it is.
      return;
    }
    wsdlPort = WSDLPort.create(wsdl, serviceName, portName);
    // A style already set, by the deployment or the annotations, is kept; the WSDL only fills an
    // unspecified one.
    if (wsdlPort != null && envelopingStyle.isUnspecified() && wsdlPort.getEnvelopingStyle() != null) {
      envelopingStyle = wsdlPort.getEnvelopingStyle();
    }
  }
}
