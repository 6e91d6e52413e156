package oracle.j2ee.ws;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.PortType;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPOperation;

import oracle.wsdl.WSDLDocument;

import org.apache.soap.Constants;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.util.xml.QName;

/**
 * Reads what the Apache SOAP services need from their WSDL: the parts of an
 * operation, the return part and SOAPAction of each operation.
 */
public class WSDLIntrospector {
  /** Marks a SOAPAction shared by several operations. */
  public static final String NON_DETERMINISTIC_SOAP_ACTION = "_NON_DETERMINISTIC_SOAP_ACTION_";

  private final Operation operation;

  /** Introspects the named operation of the WSDL's port types. */
  public WSDLIntrospector(WSDLDocument wsdl, String operationName) throws WSDLException {
    // The first operation of that name across all port types is used.
    operation = find(wsdl.getDefinitions().getDefinition(), operationName);
    if (operation == null)
      throw new WSDLException(WSDLException.INVALID_WSDL, "No operation " + operationName + " in the WSDL");
  }

  private static Operation find(Definition def, String name) {
    for (Iterator p = def.getPortTypes().values().iterator(); p.hasNext(); ) {
      List ops = ((PortType)p.next()).getOperations();
      for (int i = 0; i < ops.size(); i++)
        if (((Operation)ops.get(i)).getName().equals(name))
          return (Operation)ops.get(i);
    }
    return null;
  }

  /**
   * Lets the registry read untyped parameters (elements without xsi:type) of
   * the operation: each input part named <code>p</code> of schema type
   * <code>T</code> is read from an element <code>&lt;p&gt;</code> as T is.
   */
  public void addUntypedMappingEntries(SOAPMappingRegistry registry) {
    // Passing null gives all parts, in message order.
    List parts = operation.getInput().getMessage().getOrderedParts(null);
    for (int i = 0; i < parts.size(); i++) {
      Part part = (Part)parts.get(i);
      javax.xml.namespace.QName type = part.getTypeName();
      // Parts declared by element have no type name and are skipped.
      if (type == null)
        continue;
      QName xmlType = new QName(type.getNamespaceURI(), type.getLocalPart());
      try {
        // For example, a part "count" of type xsd:int lets an untyped <count> element be read as
        // an int. Only a deserializer is mapped, so these entries are read-only.
        registry.mapTypes(Constants.NS_URI_SOAP_ENC, new QName("", part.getName()),
                          registry.queryJavaType(xmlType, Constants.NS_URI_SOAP_ENC), null,
                          registry.queryDeserializer(xmlType, Constants.NS_URI_SOAP_ENC));
      } catch (IllegalArgumentException e) {
        // a type the registry cannot read: the parameter must carry xsi:type
      }
    }
  }

  /** Operation name to the name of its output's (first) part, for operations with output parts. */
  public static Hashtable getOperToReturnParm(WSDLDocument wsdl) throws WSDLException {
    // Operations with no output, or with no output parts, are left out. Callers then fall back to
    // "return". If a name appears in several port types, the last one wins.
    Hashtable table = new Hashtable();
    for (Iterator p = wsdl.getDefinitions().getDefinition().getPortTypes().values().iterator(); p.hasNext(); ) {
      List ops = ((PortType)p.next()).getOperations();
      for (int i = 0; i < ops.size(); i++) {
        Operation op = (Operation)ops.get(i);
        Message out = op.getOutput() == null ? null : op.getOutput().getMessage();
        List parts = out == null ? null : out.getOrderedParts(null);
        if (parts != null && !parts.isEmpty())
          table.put(op.getName(), ((Part)parts.get(0)).getName());
      }
    }
    return table;
  }

  /**
   * Name of the element (or part) a request's body holds to the operation
   * name, for each input part of each operation.
   */
  public static Hashtable getMsgToOperNames(WSDLDocument wsdl) throws WSDLException {
    Hashtable table = new Hashtable();
    for (Iterator p = wsdl.getDefinitions().getDefinition().getPortTypes().values().iterator(); p.hasNext(); ) {
      List ops = ((PortType)p.next()).getOperations();
      for (int i = 0; i < ops.size(); i++) {
        Operation op = (Operation)ops.get(i);
        List parts = op.getInput().getMessage().getOrderedParts(null);
        for (int j = 0; j < parts.size(); j++) {
          Part part = (Part)parts.get(j);
          // The key is the element's local name for element parts, else the part name. If two
          // operations share a key, the later one overwrites it.
          table.put(part.getElementName() != null ? part.getElementName().getLocalPart() : part.getName(),
                    op.getName());
        }
      }
    }
    return table;
  }

  /**
   * SOAPAction to operation name, from the SOAP bindings; a SOAPAction of
   * several operations maps to {@link #NON_DETERMINISTIC_SOAP_ACTION}.
   */
  public static Hashtable getSoapActionOperationPairs(WSDLDocument wsdl) throws WSDLException {
    Hashtable table = new Hashtable();
    for (Iterator b = wsdl.getDefinitions().getDefinition().getBindings().values().iterator(); b.hasNext(); ) {
      List ops = ((Binding)b.next()).getBindingOperations();
      for (int i = 0; i < ops.size(); i++) {
        BindingOperation op = (BindingOperation)ops.get(i);
        List ext = op.getExtensibilityElements();
        for (int j = 0; j < ext.size(); j++) {
          if (!(ext.get(j) instanceof SOAPOperation))
            continue;
          String action = ((SOAPOperation)ext.get(j)).getSoapActionURI();
          if (action == null)
            continue;
          // A repeat for the same operation leaves the entry alone. A second operation turns it
          // into the marker, and any further one puts the marker back, so it stays.
          Object known = table.put(action, op.getName());
          if (known != null && !known.equals(op.getName()))
            table.put(action, NON_DETERMINISTIC_SOAP_ACTION);
        }
      }
    }
    return table;
  }
}
