package oracle.j2ee.ws.wsdl.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import com.ibm.wsdl.util.xml.DOM2Writer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The product's WSDL writer, on wsdl4j's: it can write a WSDL document with
 * only one of its services. To a character stream it writes no XML
 * declaration; the callers write it with the encoding they write in.
 */
public class WSDLWriterImpl extends com.ibm.wsdl.xml.WSDLWriterImpl {
  private static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";

  /** Writes the definition, without an XML declaration. */
  public void writeWSDL(Definition definition, Writer writer) throws WSDLException {
    // Writes to a buffer first, so the declaration can be cut before anything reaches the caller's
    // writer.
    StringWriter written = new StringWriter();
    super.writeWSDL(definition, written);
    String wsdl = written.toString();
    if (wsdl.startsWith("<?xml")) {
      // Drops everything through "?>" and trims. For example, "<?xml
      // version=\"1.0\"?>\n<definitions" becomes "<definitions".
      wsdl = wsdl.substring(wsdl.indexOf("?>") + 2).trim();
    }
    try {
      writer.write(wsdl);
      writer.flush();
    } catch (IOException e) {
      // I/O failures surface as the WSDLException the interface declares.
      throw new WSDLException(WSDLException.OTHER_ERROR, e.getMessage(), e);
    }
  }

  /**
   * Writes the definition (without an XML declaration) with, of its services,
   * only the one of the name; with a null name, all of them.
   */
  public void writeWSDL(Definition definition, Writer writer, QName serviceName) throws WSDLException {
    // Works on a DOM built from the definition, so removing services leaves the definition itself
    // unchanged.
    Element root = getDocument(definition).getDocumentElement();
    if (serviceName != null) {
      Node child = root.getFirstChild();
      while (child != null) {
        // The next sibling is taken before any removal, because a removed node no longer links to
        // its siblings.
        Node next = child.getNextSibling();
        // A service stays only if its name equals the local part and the QName's namespace equals
        // the target namespace. A namespace mismatch removes every service.
        if (child instanceof Element && WSDL_NAMESPACE.equals(child.getNamespaceURI())
            && "service".equals(child.getLocalName())
            && !(serviceName.getLocalPart().equals(((Element) child).getAttribute("name"))
                 && serviceName.getNamespaceURI().equals(definition.getTargetNamespace()))) {
          root.removeChild(child);
        }
        child = next;
      }
    }
    // Writes the root element rather than the document, so no XML declaration precedes it. The
    // writer is not flushed here.
    DOM2Writer.serializeAsXML(root, writer);
  }
}
