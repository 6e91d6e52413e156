/*
 * Walks a message prototype and its data node together and drives an EnvelopeBuilder, so the same
 * walk yields a SAAJ message or XML text depending on which builder is passed. serializeBody
 * visits the message's parts. writeValue turns one value into zero or more elements: it repeats
 * the element for each array item and recurses through writeParts into complex values. Parts are
 * written in the prototype's order, not the node's. Only prototypes of the model factory's
 * implementation classes are accepted.
 */
package oracle.j2ee.ws.mdds.adt;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.AnyPrototype;
import oracle.j2ee.ws.mdds.ComplexPrototypeImpl;
import oracle.j2ee.ws.mdds.EnvelopeBuilder;
import oracle.j2ee.ws.mdds.MessagePrototypeImpl;
import oracle.webservices.mdds.ArrayPrototype;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.Prototype;
import oracle.webservices.mdds.adt.ArrayNode;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.MessageNode;

/**
 * Writes the SOAP envelope of a message from its data tree, shaped after the
 * message's prototype (as the model factory made it): a part that is not set
 * is left out unless required; a required part without value is an empty
 * element, or a nil one if nillable.
 */
public class ADTEnvelopeSerializer {

  public void serialize(MessagePrototype prototype, MessageNode messageNode, EnvelopeBuilder builder)
    throws MddsException {
    builder.startEnvelope(prototype.getSoapVersion());
    serializeBody(prototype, messageNode, builder);
    builder.endEnvelope();
  }

  /** Writes the body content of the message: its parts' elements, in the RPC wrapper if it has one. */
  static void serializeBody(MessagePrototype prototype, ComplexNode messageNode, EnvelopeBuilder builder)
    throws MddsException {
    // The RPC wrapper, the part element names and the required and nillable flags are read from
    // MessagePrototypeImpl, so any other prototype is rejected.
    if (!(prototype instanceof MessagePrototypeImpl)) {
      throw new MddsException("The message prototype was not made by the model factory: " + prototype);
    }
    MessagePrototypeImpl message = (MessagePrototypeImpl) prototype;
    QName wrapper = message.getRpcWrapper();
    if (wrapper != null) {
      builder.startElement(wrapper.getNamespaceURI(), wrapper.getLocalPart());
    }
    for (int i = 0; i < message.getNumParts(); i++) {
      String name = message.getPartName(i);
      Object value = messageNode.getPart(name);
      if (value != null || message.isPartRequired(i)) {
        // Inside an RPC wrapper a part's element is unqualified and named after the part;
        // otherwise the part's declared element name is used.
        QName element = wrapper != null ? new QName("", name) : message.getElementName(name);
        writeValue(element.getNamespaceURI(), element.getLocalPart(), message.getPartPrototype(i), value,
                   message.isPartNillable(i), builder);
      }
    }
    if (wrapper != null) {
      builder.endElement();
    }
  }

  private static void writeValue(String namespaceURI, String localName, Prototype prototype, Object value,
                                 boolean nillable, EnvelopeBuilder builder) throws MddsException {
    if (prototype instanceof ArrayPrototype) {
      // A missing value, or one that is not an ArrayNode, writes no element at all, even for a
      // required part. Each item repeats the element, using the item prototype and the part's
      // nillable flag.
      Object[] values = value instanceof ArrayNode ? ((ArrayNode) value).getValues() : new Object[0];
      for (Object element : values) {
        writeValue(namespaceURI, localName, ((ArrayPrototype) prototype).getPrototype(), element, nillable, builder);
      }
      return;
    }
    builder.startElement(namespaceURI, localName);
    // A null value still produces the element. It is left empty, or marked xsi:nil when nillable;
    // for example, a required non-nillable part with no value becomes <name/> on the writer
    // builder.
    if (value == null) {
      if (nillable) {
        builder.nil();
      }
    } else if (prototype instanceof ComplexPrototypeImpl && value instanceof ComplexNode) {
      // Complex rendering needs both a complex prototype and a complex node. Otherwise a non-null
      // value falls through to the XML or text branch and is written from its toString.
      writeParts((ComplexPrototypeImpl) prototype, (ComplexNode) value, builder);
    } else if (prototype instanceof AnyPrototype) {
      // The value of an any-typed element is taken as XML text and inserted without escaping.
      builder.xml(value.toString());
    } else {
      builder.text(value.toString());
    }
    builder.endElement();
  }

  private static void writeParts(ComplexPrototypeImpl prototype, ComplexNode node, EnvelopeBuilder builder)
    throws MddsException {
    for (int i = 0; i < prototype.getNumParts(); i++) {
      String name = prototype.getPartName(i);
      Object value = node.getPart(name);
      // A part with no namespace URI has its value inserted as raw XML with no element of its own,
      // and is left out when null even if required.
      if (prototype.getPartNamespaceURI(i) == null) {
        if (value != null) {
          builder.xml(value.toString());
        }
      } else if (value != null || prototype.isPartRequired(i)) {
        writeValue(prototype.getPartNamespaceURI(i), name, prototype.getPartPrototype(i), value,
                   prototype.isPartNillable(i), builder);
      }
    }
  }
}
