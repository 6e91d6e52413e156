package oracle.j2ee.ws.common.mapping;

import javax.xml.namespace.QName;

/**
 * How a Java method parameter maps to a WSDL message part: the element it
 * is carried in, whether it goes in or out, and whether it is a SOAP header.
 */
public class ParamPartMapping {

  /** The direction of a parameter. */
  public enum Mode { IN, OUT, INOUT }

  private final QName elementName;
  private final Mode mode;
  private final boolean soapHeader;

  public ParamPartMapping(QName elementName, Mode mode, boolean soapHeader) {
    this.elementName = elementName;
    this.mode = mode;
    this.soapHeader = soapHeader;
  }

  public QName getElementName() {
    return elementName;
  }

  /** True for an IN or INOUT parameter. */
  public boolean isIN() {
    // INOUT counts as both IN and OUT, so one part can belong to both messages; a null mode also
    // counts as both.
    return mode != Mode.OUT;
  }

  /** True for an OUT or INOUT parameter. */
  public boolean isOUT() {
    return mode != Mode.IN;
  }

  public boolean isSoapHeader() {
    return soapHeader;
  }
}
