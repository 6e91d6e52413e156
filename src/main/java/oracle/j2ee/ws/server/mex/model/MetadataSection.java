/*
 * Represents one metadata section in one of three forms: inline content as a DOM element, a
 * reference to an endpoint, or a location string. Each constructor stores its payload, records the
 * matching TYPE and derives a DIALECT_TYPE from the dialect string. getElement later reads TYPE to
 * decide which payload to wrap inside a wsx:MetadataSection element.
 */
package oracle.j2ee.ws.server.mex.model;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.mex.MEXObject;
import oracle.j2ee.ws.server.mex.MetadataExchangeException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetadataSection extends MEXObject {
  public static enum DIALECT_TYPE {
    WSDL,SCHEMA,POLICY,OTHER
  };

  public static enum TYPE{
    VALUE,EPR,LOCATION
  };
  /**
   * Each constructor sets only one of element, reference and location; the other two stay null.
   */
  private Element element = null;
  private String dialect = null;
  private String identifier = null;
  private MetadataReference reference = null;
  private MetadataLocation location = null;
  /**
   * type selects which payload getElement uses, so after setType the matching payload must also be
   * set; for EPR and LOCATION the call otherwise fails on a null field.
   */
  private TYPE type;
  private DIALECT_TYPE dialectType;

  public MetadataSection(Element element, String dialect, String identifier) {
    this.element = element;
    this.dialect = dialect;
    this.identifier = identifier;
    type = TYPE.VALUE;
    this.dialectType = getDialectTypeFromDialect(dialect);
  }

  public MetadataSection(MetadataReference reference, String dialect, String identifier) {
    this.reference = reference;
    this.dialect = dialect;
    this.identifier = identifier;
    type = TYPE.EPR;
    this.dialectType = getDialectTypeFromDialect(dialect);
  }

  public MetadataSection(MetadataLocation location, String dialect, String identifier) {
    this.location = location;
    this.dialect = dialect;
    this.identifier = identifier;
    type = TYPE.LOCATION;
    this.dialectType = getDialectTypeFromDialect(dialect);
  }

  /**
   * Sets the dialect type based on the dialict
   * @param dialect
   * @return DIALECT_TYPE
   */
  private MetadataSection.DIALECT_TYPE getDialectTypeFromDialect(String dialect){
    // Matching uses exact string equality. A null dialect therefore throws NullPointerException in
    // any constructor, and a policy dialect written without the trailing slash maps to OTHER
    // rather than POLICY.
    MetadataSection.DIALECT_TYPE dialectType = null;
    if(dialect.equals("http://schemas.xmlsoap.org/wsdl/")) {
      dialectType =  MetadataSection.DIALECT_TYPE.WSDL;
    } else if(dialect.equals("http://www.w3.org/2001/XMLSchema")) {
      dialectType =  MetadataSection.DIALECT_TYPE.SCHEMA;
    } else if(dialect.equals("http://schemas.xmlsoap.org/ws/2004/09/policy/")) {
      dialectType =  MetadataSection.DIALECT_TYPE.POLICY;
    } else {
      dialectType =  MetadataSection.DIALECT_TYPE.OTHER;
    }
    return dialectType;
  }

  public Element getElement() {
    Element metadata = null;

    try {
      Document document = XMLUtil.newDocument(new QName("http://schemas.xmlsoap.org/ws/2004/09/mex", "MetadataSection", "wsx"));
      Element section = document.getDocumentElement();
      // Attributes are read from the current fields, so later setDialect or setIdentifier calls
      // show up here; setDialect does not recompute dialectType.
      section.setAttribute("Dialect", dialect);
      section.setAttribute("Identifier", identifier);


      // Each call builds a new document. The chosen payload element is passed to adoptChildNode
      // with the section root as parent, and a parser setup failure surfaces as
      // MetadataExchangeException.
      if(type.equals(TYPE.VALUE)) {
        adoptChildNode(element, section);
      } else if(type.equals(TYPE.EPR)){
        adoptChildNode(reference.getElement(), section);
      } else if(type.equals(TYPE.LOCATION)) {
        adoptChildNode(location.getElement(), section);

      }
      metadata = document.getDocumentElement();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      throw new MetadataExchangeException("Unable to create document for MetadataSection element creation", e);
    }

    return metadata;
  }

  public void setElement(Element element) {
    this.element = element;
  }

  public String getDialect() {
    return dialect;
  }

  public void setDialect(String dialect) {
    this.dialect = dialect;
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public MetadataSection.DIALECT_TYPE getDialectType() {
    return dialectType;
  }

  public void setDialectType(MetadataSection.DIALECT_TYPE dialectType) {
    this.dialectType = dialectType;
  }

  public MetadataReference getReference() {
    return reference;
  }

  public void setReference(MetadataReference reference) {
    this.reference = reference;
  }

  public MetadataLocation getLocation() {
    return location;
  }

  public void setLocation(MetadataLocation location) {
    this.location = location;
  }

  public TYPE getType() {
    return type;
  }

  public void setType(TYPE type) {
    this.type = type;
  }

}
