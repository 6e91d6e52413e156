package oracle.j2ee.ws.common.jaxws.runtime;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.ws.Holder;

/**
 * How a parameter or the return value of an endpoint method is carried in
 * the message: its element, its Java type, its direction and whether it is a
 * SOAP header.
 */
public class ParameterMapping {

  /** The direction of a parameter (WebParam.Mode); the return value is OUT. */
  public enum Mode { IN, OUT, INOUT }

  private final QName elementName;
  private final GenericJavaType javaType;
  private final Mode mode;
  private final boolean soapHeader;

  public ParameterMapping(QName elementName, GenericJavaType javaType, Mode mode, boolean soapHeader) {
    this.elementName = elementName;
    this.javaType = javaType;
    this.mode = mode;
    this.soapHeader = soapHeader;
  }

  public QName getElementName() {
    return elementName;
  }

  /** The declared type: a Holder type for OUT and INOUT parameters. */
  public GenericJavaType getJavaType() {
    return javaType;
  }

  /** The type of the value the message carries: the held type of a Holder. */
  public GenericJavaType getValueType() {
    // Holder<Integer> gives Integer. A raw Holder has no argument, so it is its own value type.
    if (Holder.class.equals(javaType.getRawType()) && javaType.getTypeArguments().length == 1) {
      return javaType.getTypeArguments()[0];
    }
    return javaType;
  }

  public boolean isIN() {
    // True for IN and INOUT parameters.
    return mode != Mode.OUT;
  }

  /** True for a value sent back in the response: OUT and INOUT parameters and the return value. */
  public boolean isOUT() {
    return mode != Mode.IN;
  }

  public boolean isINOUT() {
    return mode == Mode.INOUT;
  }

  public boolean isSoapHeader() {
    return soapHeader;
  }

  /** True when the value is a MIME part of the message (a DataHandler that is not a header) rather than XML. */
  public boolean isMimeAttachment() {
    // Checked on the value type, so a Holder<DataHandler> counts as an attachment too.
    return !soapHeader && DataHandler.class.equals(getValueType().getRawType());
  }
}
