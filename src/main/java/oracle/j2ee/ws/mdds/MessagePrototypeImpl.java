package oracle.j2ee.ws.mdds;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.MessagePrototype;

/**
 * The input message of an operation: its parts are the WSDL message parts.
 * A document-style part is written as its element (part namespace and
 * element name); the parts of an RPC-style message are written inside the
 * operation's wrapper element, unqualified.
 */
public class MessagePrototypeImpl extends ComplexPrototypeImpl implements MessagePrototype {
  /**
   * The envelope builders read 2 as SOAP 1.2 and any other value as SOAP 1.1.
   */
  private final int soapVersion;
  /** The wrapper element of an RPC-style message; null for a document-style one. */
  private final QName rpcWrapper;
  private ComplexPrototype wrappedParams;
  /** The elements of the document-style parts, by part name. */
  private final Map<String, QName> elementNames = new HashMap<String, QName>();

  public MessagePrototypeImpl(QName messageName, int soapVersion, QName rpcWrapper) {
    super(messageName);
    this.soapVersion = soapVersion;
    this.rpcWrapper = rpcWrapper;
  }

  public int getSoapVersion() {
    return soapVersion;
  }

  public QName getRpcWrapper() {
    return rpcWrapper;
  }

  /** The element a part is written as: the part's element, or an unqualified element of the part's name. */
  public QName getElementName(String partName) {
    QName elementName = elementNames.get(partName);
    // A part without a set element, e.g. "amount", is written as an unqualified element named
    // "amount".
    return elementName != null ? elementName : new QName("", partName);
  }

  public void setElementName(String partName, QName elementName) {
    elementNames.put(partName, elementName);
  }

  public boolean isDocLitWrapped() {
    // Only a non-null setWrappedParams makes the message wrapped; setting null makes it unwrapped
    // again.
    return wrappedParams != null;
  }

  public ComplexPrototype getWrappedParams() {
    return wrappedParams;
  }

  /** Marks the message document/literal wrapped: its one part wraps these parameters. */
  public void setWrappedParams(ComplexPrototype wrappedParams) {
    this.wrappedParams = wrappedParams;
  }
}
