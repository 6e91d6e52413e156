package oracle.j2ee.ws.saaj.soap.soap11;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;

import com.sun.xml.messaging.saaj.soap.SOAPDocumentImpl;
import com.sun.xml.messaging.saaj.soap.ver1_1.BodyElement1_1Impl;

import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

/**
 * An element of the body of a {@link Message11}: the SAAJ implementation's,
 * and, as in Oracle's server, where the SAAJ elements are the XML parser's,
 * an {@link XMLElement} (it prints itself and resolves namespace prefixes).
 */
public class BodyElement11 extends BodyElement1_1Impl implements XMLElement {

  /**
   * Each constructor passes straight to the SAAJ superclass; the XMLElement side adds no fields of
   * its own.
   */
  public BodyElement11(SOAPDocumentImpl ownerDoc, Name name) {
    super(ownerDoc, name);
  }

  public BodyElement11(SOAPDocumentImpl ownerDoc, QName qname) {
    super(ownerDoc, qname);
  }

  /** The element of the DOM element (SAAJ makes a copy of an imported element with this constructor). */
  public BodyElement11(SOAPDocumentImpl ownerDoc, Element domElement) {
    // The copy is made by the superclass from the DOM element; nothing more is set here.
    super(ownerDoc, domElement);
  }
}
