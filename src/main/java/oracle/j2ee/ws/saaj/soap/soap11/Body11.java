package oracle.j2ee.ws.saaj.soap.soap11;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPException;

import com.sun.xml.messaging.saaj.soap.SOAPDocumentImpl;
import com.sun.xml.messaging.saaj.soap.ver1_1.Body1_1Impl;

import oracle.j2ee.ws.saaj.soap.BodyImpl;
import oracle.j2ee.ws.saaj.soap.Utils;

import org.w3c.dom.Document;

/**
 * The body of a {@link Message11}: the SAAJ implementation's, with a limit
 * on how deep the elements of a document added to it may nest; its
 * elements are {@link BodyElement11}s.
 */
public class Body11 extends Body1_1Impl implements BodyImpl {
  /**
   * -1 means no limit until setNestLimit is called.
   */
  private int nestLimit = -1;

  public Body11(SOAPDocumentImpl ownerDocument, String prefix) {
    super(ownerDocument, prefix);
  }

  public void setNestLimit(int nestLimit) {
    this.nestLimit = nestLimit;
  }

  public SOAPBodyElement addDocument(Document document) throws SOAPException {
    // Checked before the superclass adds anything, so a document nested too deeply leaves the body
    // as it was.
    Utils.checkNestLimit(document.getDocumentElement(), nestLimit);
    return super.addDocument(document);
  }

  /**
   * Both factory methods are overridden, so an element made through either name form is a
   * BodyElement11.
   */
  protected SOAPBodyElement createBodyElement(Name name) {
    return new BodyElement11(getSoapDocument(), name);
  }

  protected SOAPBodyElement createBodyElement(QName name) {
    return new BodyElement11(getSoapDocument(), name);
  }
}
