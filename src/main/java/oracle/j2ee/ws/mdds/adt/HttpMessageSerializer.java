package oracle.j2ee.ws.mdds.adt;

import java.io.Writer;

import oracle.j2ee.ws.mdds.HttpMessagePrototypeImpl;
import oracle.j2ee.ws.mdds.WriterEnvelopeBuilder;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.HttpMessagePrototype;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.adt.ComplexNode;
import oracle.webservices.mdds.adt.DataTreeFactory;
import oracle.webservices.mdds.adt.MessageNode;

/**
 * The data tree of the input of an operation bound to HTTP, and its XML
 * payload. The parameters of a document/literal wrapped input are those of
 * its wrapper element.
 */
public class HttpMessageSerializer {

  /** Writes the input's XML payload (its parts' elements, without an envelope). */
  public void serializeToXmlPayload(HttpMessagePrototype prototype, MessageNode messageNode, Writer writer)
    throws MddsException {
    // No envelope: the writer gets only the body content, inside the RPC wrapper if there is one.
    ADTEnvelopeSerializer.serializeBody(messagePrototype(prototype), messageNode, new WriterEnvelopeBuilder(writer));
  }

  /** A new message node for the input; a wrapped input has its wrapper node. */
  public static MessageNode makeNewMessageNode(HttpMessagePrototype prototype) {
    MessagePrototype message = messagePrototype(prototype);
    MessageNode messageNode = DataTreeFactory.newInstance().createMessageNode();
    if (message.isDocLitWrapped()) {
      // A wrapped input has its one part at index 0; its node holds the parameters that
      // getActualAdt returns.
      messageNode.setPart(message.getPartName(0), DataTreeFactory.newInstance().createComplexNode());
    }
    return messageNode;
  }

  /** The prototype of the input's parameters. */
  public static ComplexPrototype getActualPrototype(HttpMessagePrototype prototype) {
    MessagePrototype message = messagePrototype(prototype);
    return message.isDocLitWrapped() ? message.getWrappedParams() : message;
  }

  /** The node of the input's parameters in a message node made by {@link #makeNewMessageNode}. */
  public static ComplexNode getActualAdt(HttpMessagePrototype prototype, MessageNode messageNode) {
    MessagePrototype message = messagePrototype(prototype);
    // A wrapped part set to anything but a ComplexNode fails this cast.
    return message.isDocLitWrapped() ? (ComplexNode) messageNode.getPart(message.getPartName(0)) : messageNode;
  }

  private static MessagePrototype messagePrototype(HttpMessagePrototype prototype) {
    // The prototype must be an HttpMessagePrototypeImpl; any other implementation fails the cast.
    return ((HttpMessagePrototypeImpl) prototype).getMessagePrototype();
  }
}
