package oracle.j2ee.ws.common.tools.api;

import javax.xml.namespace.QName;

/**
 * A user type mapping: a Java type, the XML type it is written as, and the
 * classes that serialize and deserialize it.
 */
public class CustomTypeMapping {
  /**
   * The Java type is held by name, as a String.
   */
  private String javaType;
  private QName xmlType;
  /**
   * The serializer and deserializer are class names as strings; nothing here loads or checks them.
   */
  private String serializer;
  private String deserializer;
  /**
   * Null until set; there is no default encoding style.
   */
  private String encodingStyle;

  public String getJavaType() {
    return javaType;
  }

  public void setJavaType(String javaType) {
    this.javaType = javaType;
  }

  public QName getXmlType() {
    return xmlType;
  }

  public void setXmlType(QName xmlType) {
    this.xmlType = xmlType;
  }

  public String getSerializer() {
    return serializer;
  }

  public void setSerializer(String serializer) {
    this.serializer = serializer;
  }

  public String getDeserializer() {
    return deserializer;
  }

  public void setDeserializer(String deserializer) {
    this.deserializer = deserializer;
  }

  public String getEncodingStyle() {
    return encodingStyle;
  }

  public void setEncodingStyle(String encodingStyle) {
    this.encodingStyle = encodingStyle;
  }
}
