/*
 * Reads one port of a parsed WSDL document for the endpoint runtime. create picks the port, and
 * the constructor records the SOAP version of the port's binding. It then turns every binding
 * operation into a WSDLOperation whose input and output parts are each marked as body, header or
 * attachment. It also records operation names that occur more than once in the binding.
 */
package oracle.j2ee.ws.common.jaxws.runtime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

/**
 * A port of a WSDL document as the endpoint runtime sees it: the SOAP version
 * of its binding and its operations with the bound parts of their messages.
 */
public class WSDLPort {
  private final MessageEnvelopingStyle envelopingStyle;
  private final List<WSDLOperation> operations = new ArrayList<WSDLOperation>();
  /**
   * Names of binding operations that occur more than once.
   */
  private final Set<String> overloaded = new HashSet<String>();

  private WSDLPort(Binding binding, SchemaCollection schemas) {
    List ext = binding.getExtensibilityElements();
    // SOAP 1.2 is checked first, so a binding carrying both extensions is treated as SOAP12; with
    // neither, the style is null.
    if (WSDLHelper.getFirstExtElem(SOAP12Binding.class, ext) != null) {
      envelopingStyle = MessageEnvelopingStyle.SOAP12;
    } else if (WSDLHelper.getFirstExtElem(SOAPBinding.class, ext) != null) {
      envelopingStyle = MessageEnvelopingStyle.SOAP11;
    } else {
      envelopingStyle = null;
    }
    Set<String> names = new HashSet<String>();
    for (Object o : binding.getBindingOperations()) {
      BindingOperation bop = (BindingOperation) o;
      // Set.add returns false on a repeated name. With two "echo" operations, the second marks
      // "echo" overloaded, and both are still added to operations.
      if (!names.add(bop.getName())) {
        overloaded.add(bop.getName());
      }
      List<WSDLMessagePart> in = null;
      List<WSDLMessagePart> out = null;
      // Without an abstract input, in stays null. Without a binding input, no extensions are
      // passed, so every part becomes a body part.
      if (bop.getOperation().getInput() != null) {
        BindingInput bin = bop.getBindingInput();
        in = parts(bop.getOperation().getInput().getMessage(), bin == null ? null : bin.getExtensibilityElements(), schemas);
      }
      if (bop.getOperation().getOutput() != null) {
        BindingOutput bout = bop.getBindingOutput();
        out = parts(bop.getOperation().getOutput().getMessage(), bout == null ? null : bout.getExtensibilityElements(), schemas);
      }
      operations.add(new WSDLOperation(bop.getName(), in, out));
    }
  }

  /**
   * The port of the named service (any service if null) of that name (the
   * only port if null or not found); null if the WSDL has no such port.
   */
  public static WSDLPort create(Definition wsdl, QName serviceName, String portName) {
    Port port = null;
    // Services are tried in the map's iteration order, and the first service that yields a port
    // wins.
    for (Object o : wsdl.getAllServices().values()) {
      Service service = (Service) o;
      if (serviceName != null && !serviceName.equals(service.getQName())) {
        continue;
      }
      Map ports = service.getPorts();
      port = portName != null ? service.getPort(portName) : null;
      // Falls back to a service's port only when it has exactly one; with several ports and no
      // match, the next service is tried.
      if (port == null && ports.size() == 1) {
        port = (Port) ports.values().iterator().next();
      }
      if (port != null) {
        break;
      }
    }
    // A port without a binding also gives null.
    if (port == null || port.getBinding() == null) {
      return null;
    }
    return new WSDLPort(port.getBinding(), SchemaCollection.collectSchemas(wsdl));
  }

  /** The SOAP version of the binding; null if it is no SOAP binding. */
  public MessageEnvelopingStyle getEnvelopingStyle() {
    return envelopingStyle;
  }

  public List<WSDLOperation> getOperations() {
    return operations;
  }

  /** True when the binding has more than one operation of the name. */
  public boolean overloadedOperation(String name) {
    return overloaded.contains(name);
  }

  private static List<WSDLMessagePart> parts(Message message, List ext, SchemaCollection schemas) {
    List<WSDLMessagePart> result = new ArrayList<WSDLMessagePart>();
    if (message == null) {
      return result;
    }
    Set<String> headerParts = new HashSet<String>();
    List bodyParts = null;
    if (ext != null) {
      for (Object e : ext) {
        // A soap:header marks a part as a header only when it refers to this very message.
        if (e instanceof SOAPHeader && message.getQName().equals(((SOAPHeader) e).getMessage())) {
          headerParts.add(((SOAPHeader) e).getPart());
        } else if (e instanceof SOAP12Header && message.getQName().equals(((SOAP12Header) e).getMessage())) {
          headerParts.add(((SOAP12Header) e).getPart());
        } else if (e instanceof SOAPBody) {
          bodyParts = ((SOAPBody) e).getParts();
        } else if (e instanceof SOAP12Body) {
          bodyParts = ((SOAP12Body) e).getParts();
        }
      }
    }
    // Parts keep the message's declared order.
    for (Iterator it = message.getOrderedParts(null).iterator(); it.hasNext(); ) {
      Part part = (Part) it.next();
      WSDLMessagePart.PartBinding binding = WSDLMessagePart.PartBinding.Body;
      // Header takes precedence, then a part missing from an explicit body list becomes an
      // attachment. For parts a, b, c with body parts [a] and header c, the result is a Body, b
      // Attachment, c Header.
      if (headerParts.contains(part.getName())) {
        binding = WSDLMessagePart.PartBinding.Header;
      } else if (bodyParts != null && !bodyParts.contains(part.getName())) {
        binding = WSDLMessagePart.PartBinding.Attachment;
      }
      result.add(new WSDLMessagePart(part, binding, schemas));
    }
    return result;
  }
}
