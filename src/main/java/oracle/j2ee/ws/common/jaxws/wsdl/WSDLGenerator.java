/*
 * Turns a WSDLGeneratorContext into a wsdl4j Definition. generate walks the context's endpoint
 * interfaces and builds a port type and SOAP binding for each; only the first one also gets the
 * service and port. While the messages are built, their element declarations go into one shared
 * DOM schema for the target namespace, and the Java classes that need JAXB-generated types are
 * collected in a field. The collected classes are handed to JAXB only after every port type is
 * built, since the class set is complete only then. Messages, elements and classes live in fields,
 * so different port types share them.
 */
package oracle.j2ee.ws.common.jaxws.wsdl;

import java.beans.Introspector;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.ws.soap.SOAPBinding;

import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.jaxws.runtime.FaultMapping;
import oracle.j2ee.ws.common.jaxws.runtime.GenericJavaType;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.jaxws.runtime.ParameterMapping;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.mapping.SoapBodyStyle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates the WSDL of an endpoint from its model (JAX-WS section 3 rules):
 * a schema with the wrapper and bare elements of the operations and the
 * JAXB schemas of the Java types they use, a message per request, response
 * and fault, the port types, a SOAP 1.1 or 1.2 literal binding per port type
 * and the service with its port.
 */
public class WSDLGenerator {
  private static final String XSD = "http://www.w3.org/2001/XMLSchema";
  private static final String SOAP11 = "http://schemas.xmlsoap.org/wsdl/soap/";
  private static final String SOAP12 = "http://schemas.xmlsoap.org/wsdl/soap12/";
  /**
   * Maps Java classes, primitive and boxed alike, to the local name of a built-in XML Schema type.
   * Lookup is by exact class, so a subclass of a listed class is not found here.
   */
  private static final Map<Class<?>, String> SIMPLE_TYPES = new HashMap<Class<?>, String>();
  static {
    Object[][] types = {
      { String.class, "string" }, { boolean.class, "boolean" }, { Boolean.class, "boolean" },
      { byte.class, "byte" }, { Byte.class, "byte" }, { short.class, "short" }, { Short.class, "short" },
      { int.class, "int" }, { Integer.class, "int" }, { long.class, "long" }, { Long.class, "long" },
      { float.class, "float" }, { Float.class, "float" }, { double.class, "double" }, { Double.class, "double" },
      { char.class, "unsignedShort" }, { Character.class, "unsignedShort" },
      { java.math.BigDecimal.class, "decimal" }, { java.math.BigInteger.class, "integer" },
      { java.util.Date.class, "dateTime" }, { java.util.Calendar.class, "dateTime" },
      { javax.xml.datatype.XMLGregorianCalendar.class, "anySimpleType" }, { QName.class, "QName" },
      { java.net.URI.class, "string" }, { byte[].class, "base64Binary" },
      { javax.activation.DataHandler.class, "base64Binary" }, { Object.class, "anyType" }
    };
    for (Object[] t : types) {
      SIMPLE_TYPES.put((Class<?>) t[0], (String) t[1]);
    }
  }

  private final WSDLGeneratorContext context;
  private Definition definition;
  private ExtensionRegistry registry;
  private Document schemaDocument;
  private Element schema;
  /**
   * Classes whose schema types JAXB must generate, kept each once and in first-use order.
   */
  private final Set<Class<?>> beanClasses = new LinkedHashSet<Class<?>>();
  /**
   * Global element names already handled, including those skipped for a foreign namespace, so each
   * is declared at most once even when messages or faults share it.
   */
  private final Set<QName> elementsDone = new LinkedHashSet<QName>();

  public WSDLGenerator(WSDLGeneratorContext context) {
    this.context = context;
  }

  public ServiceEndpointContract generate() throws WSDLException, DatabindingException {
    String tns = context.getTargetNamespace();
    WSDLFactory factory = WSDLFactory.newInstance();
    registry = factory.newPopulatedExtensionRegistry();
    definition = factory.newDefinition();
    definition.setExtensionRegistry(registry);
    definition.setTargetNamespace(tns);
    definition.addNamespace("tns", tns);
    definition.addNamespace("xsd", XSD);
    definition.addNamespace("wsdl", "http://schemas.xmlsoap.org/wsdl/");

    try {
      schemaDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new DatabindingException("Cannot create the schema", e);
    }
    schema = schemaDocument.createElementNS(XSD, "xsd:schema");
    schema.setAttribute("xmlns:tns", tns);
    schema.setAttribute("targetNamespace", tns);
    schema.setAttribute("elementFormDefault", "qualified");
    schemaDocument.appendChild(schema);

    // The first interface gets the service and port; later ones, such as a callback interface, get
    // only a port type and a binding.
    ServiceEndpointInterfaceMapping endpoint = null;
    for (ServiceEndpointInterfaceMapping sei : context.getServiceEndpointInterfaces()) {
      Binding binding = addPortType(sei);
      if (endpoint == null) {
        endpoint = sei;
        addService(sei, binding);
      }
    }

    // Types are built last because the messages built above fill the main schema and beanClasses.
    // The main schema comes first, then each JAXB schema, and addSchema imports each JAXB schema's
    // namespace into the main schema.
    Types types = definition.createTypes();
    addSchema(types, schema);
    for (Element beanSchema : beanSchemas()) {
      addSchema(types, beanSchema);
    }
    definition.setTypes(types);
    return new ServiceEndpointContract(definition);
  }

  private Binding addPortType(ServiceEndpointInterfaceMapping sei) throws WSDLException {
    String tns = context.getTargetNamespace();
    // When this list is non-null, entry i names operation i, so it must follow the operation order
    // and have at least as many entries.
    List<String> callbackNames = context.getCallbackOperationNames(sei);
    // The plain and MTOM SOAP 1.2 binding URIs select SOAP 1.2; any other URI, or null, yields
    // SOAP 1.1.
    boolean soap12 = SOAPBinding.SOAP12HTTP_BINDING.equals(sei.getProtocolBindingUri())
                     || SOAPBinding.SOAP12HTTP_MTOM_BINDING.equals(sei.getProtocolBindingUri());
    String soapNs = soap12 ? SOAP12 : SOAP11;
    if (soap12) {
      definition.addNamespace("soap12", SOAP12);
    } else {
      definition.addNamespace("soap", SOAP11);
    }

    PortType portType = definition.createPortType();
    portType.setQName(sei.getWsdlPortType());
    portType.setUndefined(false);
    Binding binding = definition.createBinding();
    // Falls back to a name derived from the port type: port type Hello gives {tns}HelloBinding.
    QName bindingName = sei.getWsdlBinding() != null ? sei.getWsdlBinding()
                                                     : new QName(tns, sei.getWsdlPortType().getLocalPart() + "Binding");
    binding.setQName(bindingName);
    binding.setPortType(portType);
    binding.setUndefined(false);

    List<OperationMapping> operations = context.getOperations(sei);
    boolean rpc = false;
    for (int i = 0; i < operations.size(); i++) {
      OperationMapping op = operations.get(i);
      // rpc is reassigned for each operation, so the binding-level style set after the loop
      // follows the last operation's input style. With no operations it stays document.
      rpc = op.getInputSoapBodyStyle() == SoapBodyStyle.RpcLiteral;
      Operation operation = definition.createOperation();
      operation.setUndefined(false);
      BindingOperation bop = definition.createBindingOperation();
      ExtensibilityElement soapOperation = extension(BindingOperation.class, soapNs, "operation");
      // A missing input action is written as an empty SOAPAction.
      setProperty(soapOperation, "SoapActionURI", op.getInputAction() != null ? op.getInputAction() : "");
      bop.addExtensibilityElement(soapOperation);

      // Each callback operation is one-way: its input is the request operation's response message,
      // renamed to the callback name. It gets no binding headers and no faults.
      if (callbackNames != null) {
        // a callback operation receives the response of the request operation, one way
        operation.setName(callbackNames.get(i));
        Message in = responseMessage(op, callbackNames.get(i));
        Input input = definition.createInput();
        input.setMessage(in);
        operation.setInput(input);
        operation.setStyle(OperationType.ONE_WAY);
        BindingInput bin = definition.createBindingInput();
        bin.addExtensibilityElement(soapBody(soapNs, rpc, tns));
        bop.setBindingInput(bin);
      } else {
        String name = op.getOperationName().getLocalPart();
        operation.setName(name);
        Input input = definition.createInput();
        // requestMessage and responseMessage reuse an existing message of the same name, so each
        // name is built once.
        input.setMessage(requestMessage(op, name));
        operation.setInput(input);
        BindingInput bin = definition.createBindingInput();
        bin.addExtensibilityElement(soapBody(soapNs, rpc, tns));
        addHeaders(bin, soapNs, op, true, input.getMessage());
        bop.setBindingInput(bin);
        if (op.isOneWay()) {
          operation.setStyle(OperationType.ONE_WAY);
        } else {
          operation.setStyle(OperationType.REQUEST_RESPONSE);
          Output output = definition.createOutput();
          output.setMessage(responseMessage(op, name + "Response"));
          operation.setOutput(output);
          BindingOutput bout = definition.createBindingOutput();
          bout.addExtensibilityElement(soapBody(soapNs, rpc, tns));
          addHeaders(bout, soapNs, op, false, output.getMessage());
          bop.setBindingOutput(bout);
        }
        // Only request-side operations get faults. The port type fault, the binding fault and the
        // fault message all take the exception's simple name.
        for (FaultMapping f : faults(op)) {
          Fault fault = definition.createFault();
          fault.setName(f.getExceptionClass().getSimpleName());
          fault.setMessage(faultMessage(f));
          operation.addFault(fault);
          BindingFault bfault = definition.createBindingFault();
          bfault.setName(fault.getName());
          ExtensibilityElement soapFault = extension(BindingFault.class, soapNs, "fault");
          setProperty(soapFault, "Name", fault.getName());
          setProperty(soapFault, "Use", "literal");
          bfault.addExtensibilityElement(soapFault);
          bop.addBindingFault(bfault);
        }
      }
      // Set after both branches, because only then is the operation named.
      bop.setName(operation.getName());
      bop.setOperation(operation);
      portType.addOperation(operation);
      binding.addBindingOperation(bop);
    }
    ExtensibilityElement soapBinding = extension(Binding.class, soapNs, "binding");
    setProperty(soapBinding, "Style", rpc ? "rpc" : "document");
    setProperty(soapBinding, "TransportURI", "http://schemas.xmlsoap.org/soap/http");
    binding.addExtensibilityElement(soapBinding);
    definition.addPortType(portType);
    definition.addBinding(binding);
    return binding;
  }

  /**
   * Creates one service holding a single port bound to the given binding. The address element
   * follows the same SOAP 1.2 URI test as addPortType and carries a fixed placeholder location.
   */
  private void addService(ServiceEndpointInterfaceMapping sei, Binding binding) throws WSDLException {
    Service service = definition.createService();
    service.setQName(sei.getWsdlServiceName());
    Port port = definition.createPort();
    port.setName(sei.getPort().getName().getLocalPart());
    port.setBinding(binding);
    boolean soap12 = SOAPBinding.SOAP12HTTP_BINDING.equals(sei.getProtocolBindingUri())
                     || SOAPBinding.SOAP12HTTP_MTOM_BINDING.equals(sei.getProtocolBindingUri());
    ExtensibilityElement address = extension(Port.class, soap12 ? SOAP12 : SOAP11, "address");
    setProperty(address, "LocationURI", "REPLACE_WITH_ACTUAL_URL");
    port.addExtensibilityElement(address);
    service.addPort(port);
    definition.addService(service);
  }

  private Message requestMessage(OperationMapping op, String name) {
    return message(name, op.getInputSoapBodyStyle(), op.getInputBodyParameters().getElementName(),
                   inParameters(op), headers(op, true));
  }

  private Message responseMessage(OperationMapping op, String name) {
    return message(name, op.getOutputSoapBodyStyle(), op.getOutputBodyParameters().getElementName(),
                   op.getOutputBodyParameters().getParameters(), headers(op, false));
  }

  private List<ParameterMapping> inParameters(OperationMapping op) {
    return op.getInputBodyParameters().getParameters();
  }

  /**
   * Collects header parameters flagged IN for the request or OUT for the response. The return
   * value joins the response headers only when it is mapped to a header.
   */
  private List<ParameterMapping> headers(OperationMapping op, boolean input) {
    List<ParameterMapping> headers = new ArrayList<ParameterMapping>();
    for (ParameterMapping p : op.getParameters()) {
      if (p.isSoapHeader() && (input ? p.isIN() : p.isOUT())) {
        headers.add(p);
      }
    }
    if (!input && op.getReturnValue() != null && op.getReturnValue().isSoapHeader()) {
      headers.add(op.getReturnValue());
    }
    return headers;
  }

  private Message message(String name, SoapBodyStyle style, QName wrapper, List<ParameterMapping> body,
                          List<ParameterMapping> headers) {
    QName messageName = new QName(context.getTargetNamespace(), name);
    // Looks a message up by name first: a name used twice yields the first message unchanged,
    // whatever style or parts the second use would give.
    Message message = definition.getMessage(messageName);
    if (message != null) {
      return message;
    }
    message = definition.createMessage();
    message.setQName(messageName);
    message.setUndefined(false);
    // Wrapped document style puts one wrapper element around all body parameters and gives the
    // message a single part, parameters. RPC style makes one type-based part per parameter. Any
    // other style is bare: each parameter becomes a global element plus a part that references it.
    if (style == SoapBodyStyle.DocumentWrapper) {
      addWrapperElement(wrapper, body);
      message.addPart(part("parameters", wrapper, null));
    } else if (style == SoapBodyStyle.RpcLiteral) {
      for (ParameterMapping p : body) {
        message.addPart(part(p.getElementName().getLocalPart(), null, typeName(p.getValueType())));
      }
    } else {
      for (ParameterMapping p : body) {
        addGlobalElement(p);
        message.addPart(part(p.getElementName().getLocalPart(), p.getElementName(), null));
      }
    }
    // Header parts always reference elements, whatever the body style.
    for (ParameterMapping p : headers) {
      addGlobalElement(p);
      message.addPart(part(p.getElementName().getLocalPart(), p.getElementName(), null));
    }
    definition.addMessage(message);
    return message;
  }

  private Message faultMessage(FaultMapping f) {
    QName messageName = new QName(context.getTargetNamespace(), f.getExceptionClass().getSimpleName());
    // There is one message per exception simple name, with a single part, fault, that references
    // the fault element. That element is declared only once, and only when it is in the target
    // namespace.
    Message message = definition.getMessage(messageName);
    if (message == null) {
      message = definition.createMessage();
      message.setQName(messageName);
      message.setUndefined(false);
      if (elementsDone.add(f.getElementName()) && f.getElementName().getNamespaceURI().equals(context.getTargetNamespace())) {
        Element element = xsd("element");
        element.setAttribute("name", f.getElementName().getLocalPart());
        // A fault bean wrapper types the element by the bean's schema type. Otherwise the element
        // gets an anonymous sequence with one optional, unqualified child per property getter,
        // typed from the getter's generic return type.
        if (f.isFaultBeanWrapper()) {
          element.setAttribute("type", prefixed(typeName(new GenericJavaType(f.getFaultBeanType()))));
        } else {
          Element sequence = xsd("sequence");
          for (Map.Entry<String, java.lang.reflect.Method> prop : f.getPropertyGetters().entrySet()) {
            Element child = xsd("element");
            child.setAttribute("name", prop.getKey());
            child.setAttribute("form", "unqualified");
            child.setAttribute("type", prefixed(typeName(new GenericJavaType(prop.getValue().getGenericReturnType()))));
            child.setAttribute("minOccurs", "0");
            sequence.appendChild(child);
          }
          Element complexType = xsd("complexType");
          complexType.appendChild(sequence);
          element.appendChild(complexType);
        }
        schema.appendChild(element);
      }
      message.addPart(part("fault", f.getElementName(), null));
      definition.addMessage(message);
    }
    return message;
  }

  private List<FaultMapping> faults(OperationMapping op) {
    List<FaultMapping> faults = new ArrayList<FaultMapping>();
    // A declared exception becomes a fault only when a mapping is registered for exactly that
    // class. No mapping, or a mapping for another class, is skipped.
    for (Class<?> ex : op.getMethod().getExceptionTypes()) {
      FaultMapping f = op.getFaultMapping(ex);
      if (f != null && f.getExceptionClass() == ex) {
        faults.add(f);
      }
    }
    return faults;
  }

  private void addWrapperElement(QName name, List<ParameterMapping> children) {
    // Names outside the target namespace are still marked done but never declared, since the one
    // schema holds only target-namespace declarations.
    if (!elementsDone.add(name) || !name.getNamespaceURI().equals(context.getTargetNamespace())) {
      return;
    }
    Element element = xsd("element");
    element.setAttribute("name", name.getLocalPart());
    Element complexType = xsd("complexType");
    Element sequence = xsd("sequence");
    for (ParameterMapping p : children) {
      sequence.appendChild(childElement(p));
    }
    complexType.appendChild(sequence);
    element.appendChild(complexType);
    schema.appendChild(element);
  }

  private Element childElement(ParameterMapping p) {
    Element child = xsd("element");
    child.setAttribute("name", p.getElementName().getLocalPart());
    // The schema is elementFormDefault qualified, so a child with an empty namespace must be
    // marked unqualified.
    if (p.getElementName().getNamespaceURI().length() == 0) {
      child.setAttribute("form", "unqualified");
    }
    GenericJavaType type = p.getValueType();
    // A multiple-valued parameter becomes a repeated element of its item type (minOccurs 0,
    // maxOccurs unbounded). A single non-primitive may be absent. A primitive keeps the default
    // minOccurs of 1.
    if (type.isMultiple()) {
      child.setAttribute("minOccurs", "0");
      child.setAttribute("maxOccurs", "unbounded");
      type = type.getItemType();
    } else if (!type.getRawType().isPrimitive()) {
      child.setAttribute("minOccurs", "0");
    }
    child.setAttribute("type", prefixed(typeName(type)));
    return child;
  }

  private void addGlobalElement(ParameterMapping p) {
    QName name = p.getElementName();
    if (!elementsDone.add(name) || !name.getNamespaceURI().equals(context.getTargetNamespace())) {
      return;
    }
    Element element = xsd("element");
    element.setAttribute("name", name.getLocalPart());
    element.setAttribute("type", prefixed(typeName(p.getValueType())));
    schema.appendChild(element);
  }

  /** The schema type of a Java type: a built-in type, else the JAXB type of the class (whose schema is added). */
  private QName typeName(GenericJavaType type) {
    // Checks the table first, so int or Integer gives xsd:int. Enums and classes whose name
    // doesn't start with java are registered for JAXB and named by @XmlType, else by the
    // decapitalized simple name. For example, an unannotated com.acme.OrderItem gives orderItem in
    // its package's @XmlSchema namespace, or in the empty namespace. Other classes, such as
    // java.util.List or a javax class not in the table, become xsd:anyType.
    Class<?> raw = type.getRawType();
    String simple = SIMPLE_TYPES.get(raw);
    if (simple != null) {
      return new QName(XSD, simple);
    }
    if (raw.isEnum() || !raw.getName().startsWith("java")) {
      beanClasses.add(raw);
      XmlType xmlType = raw.getAnnotation(XmlType.class);
      String local = xmlType != null && !"##default".equals(xmlType.name()) ? xmlType.name()
                                                                           : Introspector.decapitalize(raw.getSimpleName());
      String ns = xmlType != null && !"##default".equals(xmlType.namespace()) ? xmlType.namespace() : null;
      if (ns == null) {
        XmlSchema xmlSchema = raw.getPackage() == null ? null : raw.getPackage().getAnnotation(XmlSchema.class);
        ns = xmlSchema != null ? xmlSchema.namespace() : "";
      }
      return new QName(ns, local);
    }
    return new QName(XSD, "anyType");
  }

  /** The schemas JAXB generates for the classes the operations use. */
  private List<Element> beanSchemas() throws DatabindingException {
    final List<DOMResult> results = new ArrayList<DOMResult>();
    // With no collected classes, no JAXB context is created and no schema is added.
    if (beanClasses.isEmpty()) {
      return new ArrayList<Element>();
    }
    try {
      // JAXB calls the resolver for each schema it writes. Every call gets a fresh DOMResult
      // tagged with the suggested file name, and the results are read back after generation.
      JAXBContext.newInstance(beanClasses.toArray(new Class[beanClasses.size()])).generateSchema(new SchemaOutputResolver() {
        public Result createOutput(String namespaceUri, String suggestedFileName) throws IOException {
          DOMResult result = new DOMResult();
          result.setSystemId(suggestedFileName);
          results.add(result);
          return result;
        }
      });
    } catch (JAXBException e) {
      throw new DatabindingException("Cannot generate the schemas of " + beanClasses, e);
    } catch (IOException e) {
      throw new DatabindingException("Cannot generate the schemas of " + beanClasses, e);
    }
    // Keyed by suggested file name in output order. The root is the element of the document JAXB
    // filled, or the node itself.
    Map<String, Element> schemas = new LinkedHashMap<String, Element>();
    for (DOMResult result : results) {
      Node node = result.getNode();
      Element root = node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
      schemas.put(result.getSystemId(), root);
    }
    for (Element s : schemas.values()) {
      // imports between generated schemas are resolved within the WSDL, not by file
      for (Node n = s.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element && "import".equals(n.getLocalName())) {
          ((Element) n).removeAttribute("schemaLocation");
        }
      }
    }
    return new ArrayList<Element>(schemas.values());
  }

  private void addSchema(Types types, Element schemaElement) throws WSDLException {
    Schema s = (Schema) registry.createExtension(Types.class, new QName(XSD, "schema"));
    s.setElement(schemaElement);
    types.addExtensibilityElement(s);
    String ns = schemaElement.getAttribute("targetNamespace");
    // Every other schema whose namespace differs from the target namespace gets an xsd:import in
    // the main schema, inserted first because imports must precede declarations. An empty
    // namespace gives an import with no namespace attribute.
    if (schemaElement != schema && !ns.equals(context.getTargetNamespace())) {
      Element imp = schemaDocument.createElementNS(XSD, "xsd:import");
      if (ns.length() > 0) {
        imp.setAttribute("namespace", ns);
      }
      schema.insertBefore(imp, schema.getFirstChild());
    }
  }

  private void addHeaders(javax.wsdl.extensions.ElementExtensible bindingMessage, String soapNs, OperationMapping op,
                          boolean input, Message message) throws WSDLException {
    // Adds one soap:header per header parameter, naming the message and the part under the
    // element's local name, just as message named those parts.
    for (ParameterMapping p : headers(op, input)) {
      ExtensibilityElement header = extension(input ? BindingInput.class : BindingOutput.class, soapNs, "header");
      setProperty(header, "Message", message.getQName());
      setProperty(header, "Part", p.getElementName().getLocalPart());
      setProperty(header, "Use", "literal");
      bindingMessage.addExtensibilityElement(header);
    }
  }

  private ExtensibilityElement soapBody(String soapNs, boolean rpc, String tns) throws WSDLException {
    ExtensibilityElement body = extension(BindingInput.class, soapNs, "body");
    setProperty(body, "Use", "literal");
    // Only RPC bodies carry the target namespace; document bodies leave it unset.
    if (rpc) {
      setProperty(body, "NamespaceURI", tns);
    }
    return body;
  }

  private ExtensibilityElement extension(Class<?> parentType, String ns, String local) throws WSDLException {
    return registry.createExtension(parentType, new QName(ns, local));
  }

  /** Sets a property of a wsdl4j SOAP extension (SOAPBody and SOAP12Body, ...) by its setter name. */
  private static void setProperty(ExtensibilityElement element, String property, Object value) {
    // Invokes the first public setter named set plus the property whose single parameter type
    // accepts the value, so one call serves both the SOAP 1.1 and 1.2 extension classes.
    // Invocation failures become IllegalStateException, and no matching setter gives
    // IllegalArgumentException.
    for (java.lang.reflect.Method m : element.getClass().getMethods()) {
      if (m.getName().equals("set" + property) && m.getParameterTypes().length == 1
          && m.getParameterTypes()[0].isInstance(value)) {
        try {
          m.invoke(element, value);
          return;
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No property " + property + " on " + element.getClass().getName());
  }

  private Part part(String name, QName element, QName type) {
    Part part = definition.createPart();
    part.setName(name);
    // An element reference takes precedence; the type is used only when no element is given, as
    // for RPC parts.
    if (element != null) {
      part.setElementName(element);
    } else {
      part.setTypeName(type);
    }
    return part;
  }

  private Element xsd(String local) {
    return schemaDocument.createElementNS(XSD, "xsd:" + local);
  }

  private String prefixed(QName type) {
    // Built-in types get the xsd prefix, target-namespace types tns, and no-namespace types none.
    if (XSD.equals(type.getNamespaceURI())) {
      return "xsd:" + type.getLocalPart();
    }
    if (type.getNamespaceURI().equals(context.getTargetNamespace())) {
      return "tns:" + type.getLocalPart();
    }
    if (type.getNamespaceURI().length() == 0) {
      return type.getLocalPart();
    }
    // Any other namespace gets ns plus the absolute value of its hash code modulo 1000, declared
    // on the main schema: a remainder of -42 gives ns42.
    String prefix = "ns" + Math.abs(type.getNamespaceURI().hashCode() % 1000);
    schema.setAttribute("xmlns:" + prefix, type.getNamespaceURI());
    return prefix + ":" + type.getLocalPart();
  }
}
