/*
 * Reads the WSDL at the model info's location and maps it onto the processor model in one pass.
 * buildModel walks services and ports, and bindingStyle and operationStyle decide between document
 * and rpc. operation then builds each request and response from the soap:body settings and the
 * message parts. For document-style responses, firstChildElement searches the inline schemas, and
 * those they import or include, for the wrapped result element. Port and operation names are
 * qualified with the definition's target namespace.
 */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.model.Block;
import oracle.j2ee.ws.common.processor.model.Message;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.soap.SOAPVersion;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds a processor model from a WSDL document (read with wsdl4j): a
 * service for each WSDL service, a port for each SOAP port with its binding
 * name, style and SOAP version, and an operation for each binding operation
 * with the blocks of its request and response bodies and the name of the
 * element that carries its result.
 */
public class WSDLModeler {
  private final WSDLModelInfo info;

  public WSDLModeler(WSDLModelInfo info) {
    this.info = info;
  }

  public Model buildModel() throws WSDLException {
    // Turns off the status messages wsdl4j prints while reading.
    WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
    reader.setFeature("javax.wsdl.verbose", false);
    Definition definition = reader.readWSDL(info.getLocation());
    String tns = definition.getTargetNamespace();
    Model model = new Model(definition.getQName());
    // getAllServices also returns services from imported definitions.
    for (Iterator it = definition.getAllServices().values().iterator(); it.hasNext(); ) {
      javax.wsdl.Service wsdlService = (javax.wsdl.Service) it.next();
      Service service = new Service(wsdlService.getQName());
      for (Iterator ports = wsdlService.getPorts().values().iterator(); ports.hasNext(); ) {
        javax.wsdl.Port wsdlPort = (javax.wsdl.Port) ports.next();
        Binding binding = wsdlPort.getBinding();
        // A port without a binding is left out, but its service is still added, even if it ends up
        // with no ports.
        if (binding == null) {
          continue;
        }
        Port port = new Port(new QName(tns, wsdlPort.getName()));
        port.setSOAPVersion(SOAPVersion.getSOAPVersion(binding));
        port.setProperty(Port.WSDL_BINDING_NAME, binding.getQName());
        String style = bindingStyle(binding);
        port.setProperty(Port.WSDL_BINDING_STYLE, style);
        for (Object o : binding.getBindingOperations()) {
          port.addOperation(operation(definition, (BindingOperation) o, style, tns));
        }
        service.addPort(port);
      }
      model.addService(service);
    }
    // A WSDL with no service yields a model with no services, flagged as partial.
    model.setPartialWsdl(definition.getAllServices().isEmpty());
    return model;
  }

  private static Operation operation(Definition definition, BindingOperation bop, String style, String tns) {
    javax.wsdl.Operation wsdlOperation = bop.getOperation();
    Operation operation = new Operation(new QName(tns, bop.getName()));
    String opStyle = operationStyle(bop, style);
    BindingInput bindingInput = bop.getBindingInput();
    // Without an input, the operation keeps the empty request message it was created with, and the
    // tie generator rejects such an operation.
    if (wsdlOperation.getInput() != null) {
      operation.setInputName(wsdlOperation.getInput().getName());
      Message request = new Message();
      String bodyNamespace = bindingInput == null ? null : bodyNamespace(bindingInput.getExtensibilityElements());
      // RPC style wraps the call in one element named after the operation. Its namespace is the
      // soap:body namespace, or the target namespace when none is given, so operation add in
      // urn:calc gives {urn:calc}add.
      if ("rpc".equals(opStyle)) {
        request.addBodyBlock(new Block(new QName(bodyNamespace == null ? tns : bodyNamespace, bop.getName())));
      } else if (wsdlOperation.getInput().getMessage() != null) {
        // Document style gives one block per message part, in message order. A part declared by
        // type gets an unqualified block named after the part.
        for (Object p : wsdlOperation.getInput().getMessage().getOrderedParts(null)) {
          Part part = (Part) p;
          request.addBodyBlock(new Block(part.getElementName() != null ? part.getElementName()
                                                                     : new QName(part.getName())));
        }
      }
      operation.setRequest(request);
      // The use comes only from the input's soap:body. When it is absent, the operation keeps its
      // default, "literal".
      String use = bindingInput == null ? null : bodyUse(bindingInput.getExtensibilityElements());
      if (use != null) {
        operation.setUse(use);
      }
    }
    if (wsdlOperation.getOutput() != null) {
      operation.setOutputName(wsdlOperation.getOutput().getName());
      Message response = new Message();
      javax.wsdl.Message outMessage = wsdlOperation.getOutput().getMessage();
      List parts = outMessage == null ? Collections.EMPTY_LIST : outMessage.getOrderedParts(null);
      if ("rpc".equals(opStyle)) {
        BindingOutput bindingOutput = bop.getBindingOutput();
        String ns = bindingOutput == null ? null : bodyNamespace(bindingOutput.getExtensibilityElements());
        // The rpc response wrapper is named after the operation plus Response, such as
        // {urn:calc}addResponse. The result is named after the first part and is unqualified.
        response.addBodyBlock(new Block(new QName(ns == null ? tns : ns, bop.getName() + "Response")));
        if (!parts.isEmpty()) {
          operation.setProperty(Operation.RESULT_NAME, new QName(((Part) parts.get(0)).getName()));
        }
      } else {
        for (Object p : parts) {
          Part part = (Part) p;
          response.addBodyBlock(new Block(part.getElementName() != null ? part.getElementName()
                                                                      : new QName(part.getName())));
        }
        // Only an element-declared first part is searched for a wrapped result. When none is
        // found, RESULT_NAME stays unset.
        if (!parts.isEmpty() && ((Part) parts.get(0)).getElementName() != null) {
          QName result = firstChildElement(definition, ((Part) parts.get(0)).getElementName());
          if (result != null) {
            operation.setProperty(Operation.RESULT_NAME, result);
          }
        }
      }
      operation.setResponse(response);
    }
    return operation;
  }

  /**
   * The first element of the content of a global element of the WSDL's
   * schemas, inline or imported (the result of a wrapped response), or null.
   */
  private static QName firstChildElement(Definition definition, QName element) {
    if (definition.getTypes() == null) {
      return null;
    }
    List<Schema> schemas = new ArrayList<Schema>();
    for (Object e : definition.getTypes().getExtensibilityElements()) {
      if (e instanceof Schema) {
        addSchema((Schema) e, schemas);
      }
    }
    for (Schema s : schemas) {
      Element schema = s.getElement();
      String targetNamespace = schema.getAttribute("targetNamespace");
      // A schema without targetNamespace yields "" here, so it matches only elements with no
      // namespace.
      if (!element.getNamespaceURI().equals(targetNamespace)) {
        continue;
      }
      // The first schema whose namespace matches and which declares the element decides the
      // result; later schemas are not tried.
      Element declaration = globalDeclaration(schema, "element", element.getLocalPart());
      if (declaration == null) {
        continue;
      }
      // A named type is looked up by its local part as a top-level complexType of the same schema.
      // A built-in type such as xs:string finds nothing, so the result is null.
      if (declaration.hasAttribute("type")) {
        String type = declaration.getAttribute("type");
        declaration = globalDeclaration(schema, "complexType", type.substring(type.indexOf(':') + 1));
      }
      // The descendant search runs in document order, so the first xs:element anywhere in the
      // content is taken, typically the first element of the sequence.
      NodeList children = declaration == null ? null
          : declaration.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "element");
      if (children == null || children.getLength() == 0) {
        return null;
      }
      Element child = (Element) children.item(0);
      // The ref's prefix resolves through the child's namespace scope, and no prefix means the
      // default namespace. An unresolved prefix gives an empty namespace.
      if (child.hasAttribute("ref")) {
        String ref = child.getAttribute("ref");
        int colon = ref.indexOf(':');
        String ns = child.lookupNamespaceURI(colon < 0 ? null : ref.substring(0, colon));
        return new QName(ns == null ? "" : ns, ref.substring(colon + 1));
      }
      // A local element is qualified when its form is "qualified", or, if it has no form, when the
      // schema's elementFormDefault is. For example, name="return" under an unqualified default
      // gives ("", "return").
      String form = child.hasAttribute("form") ? child.getAttribute("form") : schema.getAttribute("elementFormDefault");
      return new QName("qualified".equals(form) ? targetNamespace : "", child.getAttribute("name"));
    }
    return null;
  }

  /** Adds the schema and those it imports or includes, each once. */
  private static void addSchema(Schema schema, List<Schema> schemas) {
    // The contains check stops cycles between schemas that import or include each other. Null,
    // unresolved references are skipped.
    if (schema == null || schemas.contains(schema)) {
      return;
    }
    schemas.add(schema);
    for (Object imports : schema.getImports().values()) {
      for (Object reference : (List) imports) {
        addSchema(((SchemaReference) reference).getReferencedSchema(), schemas);
      }
    }
    for (Object reference : schema.getIncludes()) {
      addSchema(((SchemaReference) reference).getReferencedSchema(), schemas);
    }
  }

  private static Element globalDeclaration(Element schema, String kind, String name) {
    NodeList declarations = schema.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, kind);
    for (int i = 0; i < declarations.getLength(); i++) {
      Element declaration = (Element) declarations.item(i);
      // The tag search also finds nested local declarations, so only direct children of the schema
      // element, which are the global declarations, are accepted.
      if (declaration.getParentNode() == schema && name.equals(declaration.getAttribute("name"))) {
        return declaration;
      }
    }
    return null;
  }

  private static String bindingStyle(Binding binding) {
    // The first soap:binding or soap12:binding that states a style wins. A binding that states
    // none is treated as document style.
    for (Object e : binding.getExtensibilityElements()) {
      String style = e instanceof SOAPBinding ? ((SOAPBinding) e).getStyle()
          : e instanceof SOAP12Binding ? ((SOAP12Binding) e).getStyle() : null;
      if (style != null) {
        return style;
      }
    }
    return "document";
  }

  private static String operationStyle(BindingOperation bop, String bindingStyle) {
    for (Object e : bop.getExtensibilityElements()) {
      String style = e instanceof SOAPOperation ? ((SOAPOperation) e).getStyle()
          : e instanceof SOAP12Operation ? ((SOAP12Operation) e).getStyle() : null;
      if (style != null) {
        return style;
      }
    }
    return bindingStyle;
  }

  /**
   * The first soap:body or soap12:body decides, even when it has no namespace attribute and null
   * is returned.
   */
  private static String bodyNamespace(List elements) {
    for (Object e : elements) {
      if (e instanceof SOAPBody) {
        return ((SOAPBody) e).getNamespaceURI();
      } else if (e instanceof SOAP12Body) {
        return ((SOAP12Body) e).getNamespaceURI();
      }
    }
    return null;
  }

  private static String bodyUse(List elements) {
    for (Object e : elements) {
      if (e instanceof SOAPBody) {
        return ((SOAPBody) e).getUse();
      } else if (e instanceof SOAP12Body) {
        return ((SOAP12Body) e).getUse();
      }
    }
    return null;
  }
}
