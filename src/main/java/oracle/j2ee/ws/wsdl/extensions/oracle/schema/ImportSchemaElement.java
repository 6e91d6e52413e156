package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import org.w3c.dom.Element;

/**
 * An xsd:import: the namespace of the imported schema and where to read it.
 * A new location is set on the DOM element, so that the schema is written
 * out with it.
 */
public class ImportSchemaElement extends SchemaElement {

  ImportSchemaElement(Element domElement, SchemaElement parent) {
    super(domElement, parent);
  }

  /** The imported namespace, or null. */
  public String getNamespace() {
    return attribute("namespace");
  }

  /** The schemaLocation, or null. */
  public String getSchemaLocation() {
    return attribute("schemaLocation");
  }

  public void setSchemaLocation(String schemaLocation) {
    getDOMElement().setAttribute("schemaLocation", schemaLocation);
  }
}
