package oracle.j2ee.ws.common;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.http.HTTPBinding;

import oracle.webservices.mdds.AtomicPrototype;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.HttpMessagePrototype;
import oracle.webservices.mdds.Prototype;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.DataTreeFactory;

/**
 * REST requests: parameters of the URL or form become the parts of an
 * operation's input message, and a SOAP port offers REST when its service
 * also binds the port type with an HTTP binding.
 */
public class RestUtils {
  private RestUtils() {
  }

  /**
   * The request's parameters by name (first value of each), without the
   * "operationName" parameter of form posts.
   */
  public static Map<String, String> constructParamNameValues(HttpMessagePrototype prototype,
                                                             HttpServletRequest request,
                                                             String operationName) {
    // LinkedHashMap keeps the request's parameter order. getParameter gives only the first value
    // of a repeated name.
    Map<String, String> values = new LinkedHashMap<String, String>();
    for (Enumeration names = request.getParameterNames(); names.hasMoreElements(); ) {
      String name = (String)names.nextElement();
      // The operationName field is left out whatever the request method, so it never becomes a
      // part value.
      if (!"operationName".equals(name)) {
        values.put(name, request.getParameter(name));
      }
    }
    return values;
  }

  /**
   * Fills a node from the parameter values: a simple part takes the value of
   * its name, a complex part becomes a node filled the same way.
   */
  public static void setParams(ComplexPrototype prototype, ComplexNode node, Map<String, String> values) {
    int numParts = prototype.getNumParts();
    for (int i = 0; i < numParts; i++) {
      String partName = prototype.getPartName(i);
      Prototype part = prototype.getPartPrototype(i);
      if (part instanceof AtomicPrototype) {
        // A missing parameter leaves the part unset instead of setting it to null.
        if (values.containsKey(partName)) {
          node.setPart(partName, values.get(partName));
        }
      } else if (part instanceof ComplexPrototype) {
        // A complex part always gets a node, even when none of its parts has a value. Nested parts
        // look up their own names in the same flat map, so equal part names at different depths
        // take the same value.
        ComplexNode child = DataTreeFactory.newInstance().createComplexNode();
        setParams((ComplexPrototype)part, child, values);
        node.setPart(partName, child);
      }
    }
  }

  /** True if another port of the port's service binds the same port type with an HTTP binding. */
  public static boolean hasSibingHttpBindings(Definition definition, Port port) {
    // No port, or a port without a binding, never has siblings.
    if (port == null || port.getBinding() == null) {
      return false;
    }
    Object portType = port.getBinding().getPortType();
    for (Iterator services = definition.getAllServices().values().iterator(); services.hasNext(); ) {
      Service service = (Service)services.next();
      // Only services that contain this very port are searched.
      if (!service.getPorts().containsValue(port)) {
        continue;
      }
      for (Iterator ports = service.getPorts().values().iterator(); ports.hasNext(); ) {
        Port sibling = (Port)ports.next();
        Binding binding = sibling.getBinding();
        // A port type of null on the port matches any sibling with an HTTP binding.
        if (sibling != port && binding != null && isHttpBinding(binding)
            && (portType == null || portType.equals(binding.getPortType()))) {
          return true;
        }
      }
    }
    return false;
  }

  private static boolean isHttpBinding(Binding binding) {
    for (Iterator it = binding.getExtensibilityElements().iterator(); it.hasNext(); ) {
      if (it.next() instanceof HTTPBinding) {
        return true;
      }
    }
    return false;
  }
}
