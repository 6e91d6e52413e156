package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * A port of a modelled service: its name, SOAP version, operations and the
 * server-side handler chain configured for it.
 */
public class Port extends ModelObject {
  /** Property: the QName of the port's WSDL binding. */
  public static final String WSDL_BINDING_NAME = "oracle.j2ee.ws.common.processor.model.WSDLBindingName";
  /** Property: the style ("document" or "rpc") of the port's WSDL binding. */
  public static final String WSDL_BINDING_STYLE = "oracle.j2ee.ws.common.processor.model.WSDLBindingStyle";
  /** Property: the class name of the tie generated for the port. */
  public static final String TIE_CLASS_NAME = "oracle.j2ee.ws.common.processor.model.TieClassName";

  private final QName name;
  /**
   * Kept in the order added, which is binding order; the tie registers operations in this order.
   */
  private final List<Operation> operations = new ArrayList<Operation>();
  /**
   * SOAP 1.1 until the modeler sets it from the binding.
   */
  private SOAPVersion soapVersion = SOAPVersion.SOAP_11;
  /**
   * Created with the port and never replaced; handlers are added to the instance the getter
   * returns.
   */
  private final HandlerChainInfo serverHandlerChainInfo = new HandlerChainInfo();

  public Port(QName name) {
    this.name = name;
  }

  public QName getName() {
    return name;
  }

  public Iterator<Operation> getOperations() {
    return operations.iterator();
  }

  public void addOperation(Operation operation) {
    operations.add(operation);
  }

  public SOAPVersion getSOAPVersion() {
    return soapVersion;
  }

  public void setSOAPVersion(SOAPVersion soapVersion) {
    this.soapVersion = soapVersion;
  }

  public HandlerChainInfo getServerHandlerChainInfo() {
    return serverHandlerChainInfo;
  }
}
