/*
 * Registers one object that both reads and writes a port's wsa:EndpointReference, with
 * EndpointReference as the element's mapped class. It also declares wsaw:Action a string attribute
 * of operation inputs, outputs and faults. Reading keeps a deep copy of the element, and writing
 * prints that element back on its own indented line.
 */
package oracle.j2ee.ws.wsdl.extensions.addressing;

import java.io.PrintWriter;

import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Output;
import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.AttributeExtensible;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import com.ibm.wsdl.util.xml.DOM2Writer;

import org.w3c.dom.Element;

/**
 * Registers the WS-Addressing WSDL extensions with a wsdl4j extension
 * registry: the wsa:EndpointReference of a port and the wsaw:Action attribute
 * (a string) of operation messages.
 */
public class AddressingExtensionRegistry {
  /**
   * Holds only static members, so it is never instantiated.
   */
  private AddressingExtensionRegistry() {
  }

  public static void registerSerializersAndTypes(ExtensionRegistry registry) {
    QName epr = AddressingWsdlConstants.QNAME_ENDPOINT_REFERENCE;
    EndpointReferenceSerializer serializer = new EndpointReferenceSerializer();
    // The same instance serves as serializer and deserializer for a port's endpoint reference.
    registry.registerSerializer(Port.class, epr, serializer);
    registry.registerDeserializer(Port.class, epr, serializer);
    registry.mapExtensionTypes(Port.class, epr, EndpointReference.class);
    QName action = AddressingWsdlConstants.QNAME_ACTION;
    // Declaring the attribute type tells wsdl4j readers to keep the Action value as a plain string
    // on each of the three message kinds.
    registry.registerExtensionAttributeType(Input.class, action, AttributeExtensible.STRING_TYPE);
    registry.registerExtensionAttributeType(Output.class, action, AttributeExtensible.STRING_TYPE);
    registry.registerExtensionAttributeType(Fault.class, action, AttributeExtensible.STRING_TYPE);
  }

  /** Reads and writes the wsa:EndpointReference element of a port. */
  private static class EndpointReferenceSerializer implements ExtensionSerializer, ExtensionDeserializer {
    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element element,
                                           Definition definition, ExtensionRegistry registry) throws WSDLException {
      // The deep clone detaches the reference from the parsed WSDL document, so a later setAddress
      // edits the copy and not the source DOM.
      EndpointReference epr = new EndpointReference((Element) element.cloneNode(true));
      // Keeps the name the element was read under, so marshall's caller sees the same element
      // type.
      epr.setElementType(elementType);
      return epr;
    }

    public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter writer,
                         Definition definition, ExtensionRegistry registry) throws WSDLException {
      // Six spaces indent the element under its port, and the println ends its line.
      writer.print("      ");
      DOM2Writer.serializeAsXML(((EndpointReference) extension).getElement(), writer);
      writer.println();
    }
  }
}
