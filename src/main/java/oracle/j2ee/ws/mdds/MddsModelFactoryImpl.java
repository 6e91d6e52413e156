/*
 * Reads a WSDL and builds a model of its services, ports and operations, where each operation's
 * input message carries a prototype built from the schema declarations of its parts. Binding style
 * and SOAP version pass from binding to operation to message. One Builder over the schemas
 * collected from the definition serves every operation of a model. Its caches turn each named type
 * or global element into a prototype once, and a complex type is cached before its parts are made,
 * so recursive references end. A failure in one operation's input goes to the error handler, and
 * that operation stays in the model without a message prototype.
 */
package oracle.j2ee.ws.mdds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.http.HTTPOperation;
import javax.wsdl.extensions.http.HTTPUrlEncoded;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMimeXml;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ElementSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.TypeSchemaElement;
import oracle.j2ee.ws.wsdl.factory.WSDLFactoryImpl;
import oracle.webservices.ConnectionConfig;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.HttpMessagePrototype;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.Prototype;
import oracle.webservices.model.Model;
import oracle.webservices.model.http.HttpPort;
import oracle.webservices.model.soap.SoapOperation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Builds the model of the services of a WSDL: each port bound to SOAP 1.1,
 * SOAP 1.2 or HTTP, its operations, and the prototype of each operation's
 * input message, made from the XML schemas of the WSDL (and the schemas
 * they import). An operation whose input cannot be modelled is told to the
 * error handler and has no prototype.
 */
public class MddsModelFactoryImpl implements MddsModelFactory {
  /**
   * Names in this namespace are built-in types that are never looked up in the schemas, and
   * schemaOf stops only at a schema element of this namespace.
   */
  private static final String XSD = "http://www.w3.org/2001/XMLSchema";

  /**
   * Told of each operation whose input cannot be modelled; while it is null such failures go
   * unreported.
   */
  private MddsErrorHandler errorHandler;

  public void setErrorHandler(MddsErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  public Model createModelFromWSDL(String wsdlURL) throws MddsException, IOException, WSDLException {
    // Verbose output is turned off; the definition read here is modelled without a locator, so
    // imported schemas are opened by their own system IDs.
    WSDLReader reader = new WSDLFactoryImpl().newWSDLReader();
    reader.setFeature("javax.wsdl.verbose", false);
    return createModelFromWSDL(reader.readWSDL(wsdlURL));
  }

  public Model createModelFromWSDL(Definition definition) throws MddsException, IOException, WSDLException {
    return build(definition, null);
  }

  public Model createModelFromWSDL(Definition definition, ConnectionConfig connectionConfig)
    throws MddsException, IOException, WSDLException {
    return build(definition, null);
  }

  /** The model of the definition, whose imported schemas are read through the locator. */
  public Model createModelFromWSDL(Definition definition, ConnectionConfig connectionConfig, WSDLLocator locator)
    throws MddsException, IOException, WSDLException {
    return build(definition, locator);
  }

  private Model build(final Definition definition, final WSDLLocator locator) throws MddsException {
    // Resolves schema imports: with no locator, each import is opened by its system ID as written;
    // with one, the locator resolves it against the definition's base URI.
    EntityResolver resolver = new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return locator == null ? new InputSource(systemId)
               : locator.getImportInputSource(definition.getDocumentBaseURI(), systemId);
      }
    };
    // Schemas are collected once per call, and the builder over them is shared by every port and
    // operation below, so its caches span the whole WSDL.
    Builder builder = new Builder(SchemaCollection.collectSchemas(definition, null, resolver, null, true));
    ModelImpl model = new ModelImpl();
    // Every service is added, even one left without ports because all its bindings were of other
    // kinds.
    for (Iterator services = definition.getAllServices().values().iterator(); services.hasNext(); ) {
      javax.wsdl.Service wsdlService = (javax.wsdl.Service) services.next();
      ModelImpl.ServiceImpl service = new ModelImpl.ServiceImpl(wsdlService.getQName());
      for (Iterator ports = wsdlService.getPorts().values().iterator(); ports.hasNext(); ) {
        ModelImpl.PortImpl port = modelPort((javax.wsdl.Port) ports.next(), definition, builder);
        if (port != null) {
          service.addPort(port);
        }
      }
      model.addService(service);
    }
    return model;
  }

  /** The port of a SOAP 1.1, SOAP 1.2 or HTTP binding; null for another binding. */
  private ModelImpl.PortImpl modelPort(javax.wsdl.Port wsdlPort, Definition definition, Builder builder)
    throws MddsException {
    Binding binding = wsdlPort.getBinding();
    if (binding == null) {
      return null;
    }
    // 0 means no supported binding, 1 SOAP 1.1, 2 SOAP 1.2 and -1 HTTP; where a binding carries
    // several such extensions, the last one seen decides. Style stays "document" unless a SOAP
    // binding gives one.
    int soapVersion = 0;
    String style = "document";
    for (Object extension : binding.getExtensibilityElements()) {
      if (extension instanceof SOAPBinding) {
        soapVersion = 1;
        style = styleOr(((SOAPBinding) extension).getStyle(), style);
      } else if (extension instanceof SOAP12Binding) {
        soapVersion = 2;
        style = styleOr(((SOAP12Binding) extension).getStyle(), style);
      } else if (extension instanceof HTTPBinding) {
        soapVersion = -1;
      }
    }
    if (soapVersion == 0) {
      return null;
    }
    // Ports are named in the definition's target namespace: port "CalcPort" in "urn:calc" becomes
    // {urn:calc}CalcPort.
    ModelImpl.PortImpl port = new ModelImpl.PortImpl(new QName(definition.getTargetNamespace(), wsdlPort.getName()));
    if (soapVersion < 0) {
      // An HTTP port is told apart only by this HttpPort extension under its extension type.
      port.setExtension(HttpPort.EXTENSION_TYPE, new HttpPort() { });
    }
    for (Iterator it = binding.getBindingOperations().iterator(); it.hasNext(); ) {
      // Every binding operation is added, including one whose input failed, because modelOperation
      // returns the operation after reporting the failure.
      port.addOperation(modelOperation((BindingOperation) it.next(), soapVersion, style, definition, builder));
    }
    return port;
  }

  /**
   * The name of an operation's input or output; where the WSDL gives none, WSDL 1.1's default: the
   * operation's name, followed by "Request" or "Response" when the operation has both.
   */
  private static String messageName(String name, javax.wsdl.Operation operation, String suffix) {
    // An empty name counts as none.
    if (name != null && name.length() > 0) {
      return name;
    }
    // Example: operation "add" with unnamed input and output gives "addRequest" and "addResponse";
    // a one-way "add" gives "add".
    boolean requestResponse = operation.getInput() != null && operation.getOutput() != null;
    return requestResponse ? operation.getName() + suffix : operation.getName();
  }

  private ModelImpl.OperationImpl modelOperation(BindingOperation bindingOperation, int soapVersion, String style,
                                                 Definition definition, Builder builder)
    throws MddsException {
    javax.wsdl.Operation wsdlOperation = bindingOperation.getOperation();
    ModelImpl.OperationImpl operation = new ModelImpl.OperationImpl(
      new QName(definition.getTargetNamespace(), bindingOperation.getName()),
      wsdlOperation.getInput() == null ? null
        : messageName(wsdlOperation.getInput().getName(), wsdlOperation, "Request"),
      wsdlOperation.getOutput() == null ? null
        : messageName(wsdlOperation.getOutput().getName(), wsdlOperation, "Response"));
    String location = null;
    // The SOAP action goes on the operation as an extension, and an operation-level style
    // overrides the binding's for this operation only, since style is a parameter copy.
    for (Object extension : bindingOperation.getExtensibilityElements()) {
      if (extension instanceof SOAPOperation) {
        operation.setExtension(SoapOperation.EXTENSION_TYPE, soapOperation(((SOAPOperation) extension).getSoapActionURI()));
        style = styleOr(((SOAPOperation) extension).getStyle(), style);
      } else if (extension instanceof SOAP12Operation) {
        operation.setExtension(SoapOperation.EXTENSION_TYPE, soapOperation(((SOAP12Operation) extension).getSoapActionURI()));
        style = styleOr(((SOAP12Operation) extension).getStyle(), style);
      } else if (extension instanceof HTTPOperation) {
        location = ((HTTPOperation) extension).getLocationURI();
      }
    }
    try {
      // Thrown inside the try so a missing input is reported to the error handler like any other
      // failure.
      if (wsdlOperation.getInput() == null || wsdlOperation.getInput().getMessage() == null) {
        throw new MddsException("The operation has no input message.");
      }
      BindingInput input = bindingOperation.getBindingInput();
      String bodyNamespace = null;
      List bodyParts = null;
      String contentType = null;
      // A missing binding input is read as an empty list, leaving namespace, parts and content
      // type null. The content type is form-urlencoded, a MIME content's own type, or text/xml for
      // mime:mimeXml; the last such extension wins.
      for (Object extension : input == null ? new ArrayList() : input.getExtensibilityElements()) {
        if (extension instanceof SOAPBody) {
          bodyNamespace = ((SOAPBody) extension).getNamespaceURI();
          bodyParts = ((SOAPBody) extension).getParts();
        } else if (extension instanceof SOAP12Body) {
          bodyNamespace = ((SOAP12Body) extension).getNamespaceURI();
          bodyParts = ((SOAP12Body) extension).getParts();
        } else if (extension instanceof HTTPUrlEncoded) {
          contentType = "application/x-www-form-urlencoded";
        } else if (extension instanceof MIMEContent) {
          contentType = ((MIMEContent) extension).getType();
        } else if (extension instanceof MIMEMimeXml) {
          contentType = "text/xml";
        }
      }
      // Example: RPC style, body namespace "urn:calc", operation "add" gives wrapper
      // {urn:calc}add; with no body namespace it is unqualified. Document style gets null, so
      // parts keep their element namespaces.
      QName rpcWrapper = "rpc".equals(style)
                         ? new QName(bodyNamespace == null ? "" : bodyNamespace, bindingOperation.getName()) : null;
      // An HTTP operation's message is given SOAP version 1.
      MessagePrototypeImpl message = builder.messagePrototype(wsdlOperation.getInput().getMessage(),
                                                              bindingOperation.getName(), bodyParts,
                                                              soapVersion < 0 ? 1 : soapVersion, rpcWrapper);
      // The same message object is then wrapped in the HTTP extension, together with the location
      // and content type.
      operation.getInputMessage().setExtension(MessagePrototype.EXTENSION_TYPE, message);
      if (soapVersion < 0) {
        operation.getInputMessage().setExtension(HttpMessagePrototype.EXTENSION_TYPE,
                                                 new HttpMessagePrototypeImpl(location, contentType, message));
      }
    } catch (MddsException e) {
      // The input message keeps no extensions, so a reader of its message prototype gets null for
      // this operation.
      if (errorHandler != null) {
        errorHandler.failedToModelOperation(operation, e.getMessage(), null);
      }
    }
    return operation;
  }

  private static String styleOr(String style, String otherwise) {
    return style == null ? otherwise : style;
  }

  /**
   * A missing SOAP action reads as "".
   */
  private static SoapOperation soapOperation(final String soapAction) {
    return new SoapOperation() {
      public String getSoapAction() {
        return soapAction == null ? "" : soapAction;
      }
    };
  }

  /** Makes the prototypes of messages from the schemas; a named type or global element is made once. */
  private static class Builder {
    private final SchemaCollection schemas;
    /**
     * Named types and global elements by QName, filled by keep and elementContent; XSD built-ins
     * are never stored.
     */
    private final Map<QName, Prototype> types = new HashMap<QName, Prototype>();
    private final Map<QName, Prototype> elements = new HashMap<QName, Prototype>();

    Builder(SchemaCollection schemas) {
      this.schemas = schemas;
    }

    MessagePrototypeImpl messagePrototype(javax.wsdl.Message wsdlMessage, String operationName, List bodyParts,
                                          int soapVersion, QName rpcWrapper) throws MddsException {
      MessagePrototypeImpl message = new MessagePrototypeImpl(wsdlMessage.getQName(), soapVersion, rpcWrapper);
      // Parts come in the order the body's parts list gives, or in the message's own order when it
      // is null.
      for (Iterator it = wsdlMessage.getOrderedParts(bodyParts).iterator(); it.hasNext(); ) {
        Part part = (Part) it.next();
        Prototype prototype;
        String namespace = "";
        // An element part takes its global element's prototype and namespace; a type part keeps
        // namespace "".
        if (part.getElementName() != null) {
          prototype = globalElement(part.getElementName());
          namespace = part.getElementName().getNamespaceURI();
        } else if (part.getTypeName() != null) {
          prototype = type(part.getTypeName());
        } else {
          // Aborts the whole message, so the operation is reported and left without a prototype.
          throw new MddsException("The part " + part.getName() + " has neither element nor type.");
        }
        // RPC parts are written unqualified inside the wrapper. Every message part is required and
        // not nillable.
        message.addPart(part.getName(), rpcWrapper == null ? namespace : "", prototype, true, false);
        // Only element parts record an element name; a type part falls back to an unqualified
        // element of the part's own name.
        if (part.getElementName() != null) {
          message.setElementName(part.getName(), part.getElementName());
        }
      }
      // Example: document operation "add" whose one part is element {ns}add of a complex type with
      // a and b is marked wrapped, and its parameters are a and b. For a type part, the part's own
      // name is compared.
      if (rpcWrapper == null && message.getNumParts() == 1 && message.getPartPrototype(0) instanceof ComplexPrototype
          && message.getElementName(message.getPartName(0)).getLocalPart().equals(operationName)) {
        message.setWrappedParams((ComplexPrototype) message.getPartPrototype(0));
      }
      return message;
    }

    /** The prototype of the content of a global element. */
    Prototype globalElement(QName name) throws MddsException {
      // Cached prototypes are returned as they are, even a complex one whose parts are still being
      // added further up a recursion.
      Prototype prototype = elements.get(name);
      if (prototype == null) {
        ElementSchemaElement element = schemas.findElement(name);
        if (element == null) {
          throw new MddsException("The element " + name + " is not found in the schemas.");
        }
        // The name is passed as both element name and global name, so the result is cached under
        // the element.
        prototype = elementContent(element.getDOMElement(), name, name);
      }
      return prototype;
    }

    /** The prototype of a named type. */
    Prototype type(QName name) throws MddsException {
      if (XSD.equals(name.getNamespaceURI())) {
        // Example: xsd:int gives a new AtomicPrototypeImpl("int"), xsd:anyType an AnyPrototype;
        // these are made anew on each call.
        return "anyType".equals(name.getLocalPart()) ? new AnyPrototype()
               : new AtomicPrototypeImpl(name.getLocalPart());
      }
      Prototype prototype = types.get(name);
      if (prototype == null) {
        TypeSchemaElement type = schemas.findType(name);
        if (type == null) {
          throw new MddsException("The type " + name + " is not found in the schemas.");
        }
        // No global element is passed, so keep caches the result under the type's name.
        prototype = typeContent(type.getDOMElement(), name, null);
      }
      return prototype;
    }

    /**
     * The prototype of an element declaration's content: its named type, or
     * the type inside it (named after the element), or any content.
     */
    private Prototype elementContent(Element declaration, QName elementName, QName globalName) throws MddsException {
      // A type attribute wins: its type is resolved first, then cached for a global element.
      QName typeName = qname(declaration, "type");
      if (typeName != null) {
        Prototype prototype = type(typeName);
        if (globalName != null) {
          elements.put(globalName, prototype);
        }
        return prototype;
      }
      // A nested complexType is looked for before a nested simpleType; with neither and no type
      // attribute, the element takes any content.
      Element anonymous = child(declaration, "complexType");
      if (anonymous == null) {
        anonymous = child(declaration, "simpleType");
      }
      if (anonymous == null) {
        return new AnyPrototype();
      }
      // The anonymous type is named after the element.
      return typeContent(anonymous, elementName, globalName);
    }

    /** The prototype of a complexType or simpleType, kept (before its parts are made) under its name or element. */
    private Prototype typeContent(Element type, QName name, QName globalElement) throws MddsException {
      Prototype prototype;
      if ("simpleType".equals(type.getLocalName())) {
        prototype = simpleType(type);
      } else {
        Element simpleContent = child(type, "simpleContent");
        if (simpleContent != null) {
          // Simple content takes the base type's atomic prototype. Example: an extension of
          // xsd:decimal gives "decimal"; a base that is not atomic, or none, gives "string".
          Element derivation = firstChild(simpleContent);
          QName base = derivation == null ? null : qname(derivation, "base");
          Prototype basePrototype = base == null ? null : type(base);
          prototype = basePrototype instanceof AtomicPrototypeImpl ? basePrototype : new AtomicPrototypeImpl("string");
        } else {
          ComplexPrototypeImpl complex = new ComplexPrototypeImpl(name);
          // Cached before addContent so that a part referring back to this type or element finds
          // it instead of recursing without end.
          keep(complex, type, name, globalElement);
          addContent(complex, type, false);
          return complex;
        }
      }
      keep(prototype, type, name, globalElement);
      return prototype;
    }

    private void keep(Prototype prototype, Element type, QName name, QName globalElement) {
      // A global element's type is cached under the element; an anonymous type under a local
      // element is not cached at all.
      if (globalElement != null) {
        elements.put(globalElement, prototype);
      } else if (type.hasAttribute("name")) {
        types.put(name, prototype);
      }
    }

    private Prototype simpleType(Element type) throws MddsException {
      Element restriction = child(type, "restriction");
      if (restriction == null) {
        // A list or union has no restriction child and is modelled as a string.
        return new AtomicPrototypeImpl("string"); // list or union
      }
      QName base = qname(restriction, "base");
      // The base comes from the base attribute or, without one, from the nested simpleType.
      Prototype basePrototype = base != null ? type(base) : simpleType(child(restriction, "simpleType"));
      // An enumeration base counts as atomic, so its type name carries over, but its values do
      // not; only this restriction's own facets are collected.
      String typeName = basePrototype instanceof AtomicPrototypeImpl
                        ? ((AtomicPrototypeImpl) basePrototype).getType() : "string";
      List<String> values = new ArrayList<String>();
      for (Element facet = firstChild(restriction); facet != null; facet = nextSibling(facet)) {
        if ("enumeration".equals(facet.getLocalName())) {
          values.add(facet.getAttribute("value"));
        }
      }
      // Example: base xsd:string with enumerations "RED" and "GREEN" gives
      // EnumerationPrototypeImpl("string", [RED, GREEN]).
      return values.isEmpty() ? new AtomicPrototypeImpl(typeName) : new EnumerationPrototypeImpl(typeName, values);
    }

    /** Adds the elements of a content model (sequence, all, choice, derivation) as parts. */
    private void addContent(ComplexPrototypeImpl complex, Element container, boolean optional) throws MddsException {
      // Children of other kinds, such as attributes and groups, add no parts.
      for (Element child = firstChild(container); child != null; child = nextSibling(child)) {
        String kind = child.getLocalName();
        if ("element".equals(kind)) {
          addElement(complex, child, optional);
        } else if ("sequence".equals(kind) || "all".equals(kind)) {
          // Optionality is inherited downward: in a sequence with minOccurs="0", every element
          // becomes a part that is not required.
          addContent(complex, child, optional || "0".equals(child.getAttribute("minOccurs")));
        } else if ("choice".equals(kind)) {
          // Only one branch of a choice appears at a time, so all its elements are optional.
          addContent(complex, child, true);
        } else if ("complexContent".equals(kind)) {
          addContent(complex, child, optional);
        } else if ("extension".equals(kind) || "restriction".equals(kind)) {
          QName base = qname(child, "base");
          // An extension copies its complex base's parts first and then adds its own; a
          // restriction adds only the parts it declares again.
          if ("extension".equals(kind) && base != null && type(base) instanceof ComplexPrototypeImpl) {
            ComplexPrototypeImpl baseType = (ComplexPrototypeImpl) type(base);
            for (int i = 0; i < baseType.getNumParts(); i++) {
              complex.addPart(baseType.getPartName(i), baseType.getPartNamespaceURI(i), baseType.getPartPrototype(i),
                              baseType.isPartRequired(i), baseType.isPartNillable(i));
            }
          }
          addContent(complex, child, optional);
        } else if ("any".equals(kind)) {
          // A wildcard becomes an optional part named "any" with a null namespace, whose value is
          // written as raw XML.
          complex.addPart("any", null, new AnyPrototype(), false, false);
        }
      }
    }

    private void addElement(ComplexPrototypeImpl complex, Element element, boolean optional) throws MddsException {
      QName ref = qname(element, "ref");
      String name;
      String namespace;
      Element declaration = element;
      Prototype prototype;
      // A reference takes its name, namespace and prototype from the global element, and its
      // nillable flag from the global declaration when one is found.
      if (ref != null) {
        name = ref.getLocalPart();
        namespace = ref.getNamespaceURI();
        prototype = globalElement(ref);
        ElementSchemaElement global = schemas.findElement(ref);
        declaration = global == null ? element : global.getDOMElement();
      } else {
        name = element.getAttribute("name");
        Element schema = schemaOf(element);
        // A form attribute overrides the schema's elementFormDefault. Only "qualified" puts the
        // element in the schema's target namespace; an absent or "unqualified" form gives "".
        String form = element.hasAttribute("form") ? element.getAttribute("form")
                      : schema == null ? "" : schema.getAttribute("elementFormDefault");
        namespace = "qualified".equals(form) ? schema.getAttribute("targetNamespace") : "";
        prototype = elementContent(element, new QName(namespace, name), null);
      }
      String maxOccurs = element.getAttribute("maxOccurs");
      // DOM returns "" for a missing maxOccurs. Example: "unbounded" or "5" wraps the prototype in
      // an array; "1" or "" leaves it single.
      if ("unbounded".equals(maxOccurs) || (maxOccurs.length() > 0 && Integer.parseInt(maxOccurs.trim()) > 1)) {
        prototype = new ArrayPrototypeImpl(prototype);
      }
      // Required unless the surrounding group is optional or minOccurs is "0"; nillable only when
      // the declaration says "true".
      complex.addPart(name, namespace, prototype, !optional && !"0".equals(element.getAttribute("minOccurs")),
                      "true".equals(declaration.getAttribute("nillable")));
    }

    private static Element schemaOf(Element element) {
      Node node = element;
      // Walks up the ancestors to the enclosing xsd:schema element; null when the element is not
      // inside one.
      while (node instanceof Element && !("schema".equals(node.getLocalName()) && XSD.equals(node.getNamespaceURI()))) {
        node = node.getParentNode();
      }
      return node instanceof Element ? (Element) node : null;
    }

    /** The value of a QName attribute, its prefix resolved in the element's scope; null if there is none. */
    private static QName qname(Element element, String attribute) {
      if (!element.hasAttribute(attribute)) {
        return null;
      }
      String value = element.getAttribute(attribute).trim();
      int colon = value.indexOf(':');
      // With no colon, the lookup passes null and gets the default namespace. Example: "tns:Order"
      // with tns bound to "urn:x" gives {urn:x}Order; an unbound prefix gives namespace "".
      String namespace = element.lookupNamespaceURI(colon < 0 ? null : value.substring(0, colon));
      return new QName(namespace == null ? "" : namespace, value.substring(colon + 1));
    }

    /** The first schema element child of the local name, or null. */
    private static Element child(Element parent, String localName) {
      for (Element child = firstChild(parent); child != null; child = nextSibling(child)) {
        // Only the local name is compared, not the namespace.
        if (localName.equals(child.getLocalName())) {
          return child;
        }
      }
      return null;
    }

    private static Element firstChild(Element parent) {
      return next(parent.getFirstChild());
    }

    private static Element nextSibling(Element element) {
      return next(element.getNextSibling());
    }

    /** The node or the first element after it that is not an annotation. */
    private static Element next(Node node) {
      // Skips text, comments and other non-element nodes, and also annotation elements, so
      // documentation never reads as content.
      while (node != null && !(node instanceof Element && !"annotation".equals(node.getLocalName()))) {
        node = node.getNextSibling();
      }
      return (Element) node;
    }
  }
}
