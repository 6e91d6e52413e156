package oracle.j2ee.ws.common.mapping;

import javax.xml.namespace.QName;

/**
 * How a Java method's return value maps to a part of the output message.
 */
public class WsdlReturnValueMapping extends ParamPartMapping {

  /**
   * A return value is always an OUT part. Only the header flag varies.
   */
  public WsdlReturnValueMapping(QName elementName, boolean soapHeader) {
    super(elementName, Mode.OUT, soapHeader);
  }
}
