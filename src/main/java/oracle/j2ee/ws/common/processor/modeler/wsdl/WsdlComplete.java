package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.io.File;
import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Fault;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.webservices.WsdlBindingProperties;

/**
 * Completes an abstract WSDL document (one with a port type but no binding,
 * service or port for it) with a SOAP binding over HTTP, a service and a
 * port, so that a provider can be deployed from it.
 */
public class WsdlComplete {
  /**
   * Transport URI for SOAP over HTTP, set on every binding created here.
   */
  private static final String SOAP_HTTP = "http://schemas.xmlsoap.org/soap/http";
  private static final String SOAP11_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
  private static final String SOAP12_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";
  /** The address written into the completed port; the runtime puts the real one when it publishes the WSDL. */
  private static final String ADDRESS = "REPLACE_WITH_ACTUAL_URL";

  /** What the completion needs: the port type, the names to give, the binding's style and SOAP version. */
  public static class Info {
    /**
     * Not read by complete; the caller reads and writes the document.
     */
    final File wsdlFile;
    final QName portType;
    final QName service;
    final QName port;
    /**
     * Chooses rpc or document style for the binding, and whether bodies carry a namespace.
     */
    final boolean rpc;
    /**
     * Chooses the use of every body and fault: encoded or literal.
     */
    final boolean encoded;
    final SOAPVersion soapVersion;
    final WsdlBindingProperties httpProperties;

    public Info(File wsdlFile, QName portType, QName service, QName port, boolean rpc, boolean encoded,
                SOAPVersion soapVersion, WsdlBindingProperties httpProperties) {
      this.wsdlFile = wsdlFile;
      this.portType = portType;
      this.service = service;
      this.port = port;
      this.rpc = rpc;
      this.encoded = encoded;
      this.soapVersion = soapVersion;
      this.httpProperties = httpProperties;
    }
  }

  private WsdlComplete() {
  }

  /**
   * True when the document has no port of the given service and name that
   * is bound to the port type (null service or port name: any).
   */
  public static boolean incomplete(Definition definition, QName serviceName, String portName, QName portType) {
    // Services of imported documents are searched too.
    for (Iterator it = definition.getAllServices().values().iterator(); it.hasNext(); ) {
      Service service = (Service) it.next();
      if (serviceName != null && !serviceName.equals(service.getQName())) {
        continue;
      }
      for (Iterator ports = service.getPorts().values().iterator(); ports.hasNext(); ) {
        Port port = (Port) ports.next();
        if (portName != null && !portName.equals(port.getName())) {
          continue;
        }
        Binding binding = port.getBinding();
        // A binding wsdl4j marks undefined is referenced but not declared, so its port does not
        // count.
        if (binding != null && !binding.isUndefined() && binding.getPortType() != null
            && (portType == null || portType.equals(binding.getPortType().getQName()))) {
          return false;
        }
      }
    }
    // Also true when the document has no services at all.
    return true;
  }

  /** Adds a binding, service and port for the port type of the info; returns the same definition. */
  public static Definition complete(Definition definition, Info info) throws WSDLException {
    PortType portType = definition.getPortType(info.portType);
    // Completion needs the port type itself; without it nothing is added.
    if (portType == null) {
      throw new WSDLException(WSDLException.INVALID_WSDL, "The port type " + info.portType + " is not in the WSDL");
    }
    boolean soap12 = info.soapVersion == SOAPVersion.SOAP_12;
    String tns = definition.getTargetNamespace();
    String local = info.portType.getLocalPart();
    ExtensionRegistry registry = definition.getExtensionRegistry();
    // Definitions created in code may have no registry. The populated one knows the SOAP 1.1 and
    // 1.2 extensions that createExtension needs.
    if (registry == null) {
      registry = WSDLFactory.newInstance().newPopulatedExtensionRegistry();
      definition.setExtensionRegistry(registry);
    }
    // Declares the prefix the writer uses for the new SOAP elements.
    definition.addNamespace(soap12 ? "soap12" : "soap", soap12 ? SOAP12_NS : SOAP11_NS);
    String style = info.rpc ? "rpc" : "document";
    String use = info.encoded ? "encoded" : "literal";

    Binding binding = definition.createBinding();
    // Derived from the port type, e.g. Quote gives QuoteSoapBinding, or QuoteSoap12Binding for
    // SOAP 1.2.
    binding.setQName(new QName(tns, local + (soap12 ? "Soap12Binding" : "SoapBinding")));
    binding.setPortType(portType);
    // Marked defined, so it is written out and incomplete() counts it.
    binding.setUndefined(false);
    if (soap12) {
      SOAP12Binding soapBinding = (SOAP12Binding) extension(registry, Binding.class, SOAP12_NS, "binding");
      soapBinding.setStyle(style);
      soapBinding.setTransportURI(SOAP_HTTP);
      binding.addExtensibilityElement(soapBinding);
    } else {
      javax.wsdl.extensions.soap.SOAPBinding soapBinding =
          (javax.wsdl.extensions.soap.SOAPBinding) extension(registry, Binding.class, SOAP11_NS, "binding");
      soapBinding.setStyle(style);
      soapBinding.setTransportURI(SOAP_HTTP);
      binding.addExtensibilityElement(soapBinding);
    }
    // One binding operation per port type operation, with the same name.
    for (Object o : portType.getOperations()) {
      Operation operation = (Operation) o;
      BindingOperation bop = definition.createBindingOperation();
      bop.setName(operation.getName());
      bop.setOperation(operation);
      if (soap12) {
        SOAP12Operation soapOperation = (SOAP12Operation) extension(registry, BindingOperation.class, SOAP12_NS, "operation");
        // An empty SOAP action is written for every operation.
        soapOperation.setSoapActionURI("");
        bop.addExtensibilityElement(soapOperation);
      } else {
        SOAPOperation soapOperation = (SOAPOperation) extension(registry, BindingOperation.class, SOAP11_NS, "operation");
        soapOperation.setSoapActionURI("");
        bop.addExtensibilityElement(soapOperation);
      }
      if (operation.getInput() != null) {
        BindingInput input = definition.createBindingInput();
        // Input and output names are copied so overloaded operations bind to the right messages.
        input.setName(operation.getInput().getName());
        // rpc bodies carry the target namespace; document bodies carry none.
        input.addExtensibilityElement(body(registry, BindingInput.class, soap12, use, tns, info.rpc));
        bop.setBindingInput(input);
      }
      if (operation.getOutput() != null) {
        BindingOutput output = definition.createBindingOutput();
        output.setName(operation.getOutput().getName());
        output.addExtensibilityElement(body(registry, BindingOutput.class, soap12, use, tns, info.rpc));
        bop.setBindingOutput(output);
      }
      // Each fault gets a SOAP fault of the same name and the binding's use.
      for (Object f : operation.getFaults().values()) {
        Fault fault = (Fault) f;
        BindingFault bfault = definition.createBindingFault();
        bfault.setName(fault.getName());
        if (soap12) {
          SOAP12Fault soapFault = (SOAP12Fault) extension(registry, BindingFault.class, SOAP12_NS, "fault");
          soapFault.setName(fault.getName());
          soapFault.setUse(use);
          bfault.addExtensibilityElement(soapFault);
        } else {
          SOAPFault soapFault = (SOAPFault) extension(registry, BindingFault.class, SOAP11_NS, "fault");
          soapFault.setName(fault.getName());
          soapFault.setUse(use);
          bfault.addExtensibilityElement(soapFault);
        }
        bop.addBindingFault(bfault);
      }
      binding.addBindingOperation(bop);
    }
    // Added before the port refers to it.
    definition.addBinding(binding);

    // An existing service of that name is reused and gets the new port; otherwise e.g.
    // QuoteService is created.
    QName serviceName = info.service != null ? info.service : new QName(tns, local + "Service");
    Service service = definition.getService(serviceName);
    if (service == null) {
      service = definition.createService();
      service.setQName(serviceName);
      definition.addService(service);
    }
    Port port = definition.createPort();
    // Only the local part of the given port name is used; the default is e.g. QuotePort.
    port.setName(info.port != null ? info.port.getLocalPart() : local + "Port");
    port.setBinding(binding);
    if (soap12) {
      SOAP12Address address = (SOAP12Address) extension(registry, Port.class, SOAP12_NS, "address");
      // A placeholder address, replaced when the WSDL is published.
      address.setLocationURI(ADDRESS);
      port.addExtensibilityElement(address);
    } else {
      SOAPAddress address = (SOAPAddress) extension(registry, Port.class, SOAP11_NS, "address");
      address.setLocationURI(ADDRESS);
      port.addExtensibilityElement(address);
    }
    service.addPort(port);
    // The definition is changed in place; nothing is written to the file here.
    return definition;
  }

  /**
   * The parent class selects the extension registered for inputs or for outputs.
   */
  private static ExtensibilityElement body(ExtensionRegistry registry, Class parent, boolean soap12, String use,
                                           String namespace, boolean rpc) throws WSDLException {
    if (soap12) {
      SOAP12Body body = (SOAP12Body) extension(registry, parent, SOAP12_NS, "body");
      body.setUse(use);
      if (rpc) {
        body.setNamespaceURI(namespace);
      }
      return body;
    }
    SOAPBody body = (SOAPBody) extension(registry, parent, SOAP11_NS, "body");
    body.setUse(use);
    if (rpc) {
      body.setNamespaceURI(namespace);
    }
    return body;
  }

  private static ExtensibilityElement extension(ExtensionRegistry registry, Class parent, String namespace,
                                                String name) throws WSDLException {
    // wsdl4j throws WSDLException when no extension is registered for this parent and element.
    return registry.createExtension(parent, new QName(namespace, name));
  }
}
