package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import org.w3c.dom.Element;

/**
 * An xsd:include: where to read the included schema. A new location is set
 * on the DOM element, so that the schema is written out with it.
 */
public class IncludeSchemaElement extends SchemaElement {

  IncludeSchemaElement(Element domElement, SchemaElement parent) {
    super(domElement, parent);
  }

  /** The schemaLocation, or null. */
  public String getSchemaLocation() {
    // The located file is read only by SchemaCollection, and only when it has a resolver.
    return attribute("schemaLocation");
  }

  public void setSchemaLocation(String schemaLocation) {
    // Replaces any earlier schemaLocation.
    getDOMElement().setAttribute("schemaLocation", schemaLocation);
  }
}
