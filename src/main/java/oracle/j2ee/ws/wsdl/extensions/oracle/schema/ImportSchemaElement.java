package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * An xsd:import: the namespace of the imported schema and where to read it.
 * A new location is set on the DOM element, so that the schema is written
 * out with it. It is also a WSDL {@link Import} (namespace URI and location
 * URI are the namespace and schemaLocation), so that schema imports are
 * handled as the WSDL imports are.
 */
public class ImportSchemaElement extends SchemaElement implements Import {
  /**
   * Not stored in the DOM, so it is never written out with the schema.
   */
  private Definition definition;
  private Element documentationElement;
  private final Map extensionAttributes = new HashMap();
  private final List extensibilityElements = new ArrayList();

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
    // Replaces any earlier schemaLocation on the element.
    getDOMElement().setAttribute("schemaLocation", schemaLocation);
  }

  public String getNamespaceURI() {
    return getNamespace();
  }

  public void setNamespaceURI(String namespaceURI) {
    // Writes the DOM attribute, so getNamespace and getNamespaceURI always agree.
    getDOMElement().setAttribute("namespace", namespaceURI);
  }

  public String getLocationURI() {
    return getSchemaLocation();
  }

  public void setLocationURI(String locationURI) {
    // Same attribute as setSchemaLocation; both views stay in step.
    setSchemaLocation(locationURI);
  }

  /** The definition read from the location, once set; schema imports are not read as WSDL, so null until then. */
  public Definition getDefinition() {
    return definition;
  }

  public void setDefinition(Definition definition) {
    this.definition = definition;
  }

  public Element getDocumentationElement() {
    return documentationElement;
  }

  public void setDocumentationElement(Element documentationElement) {
    this.documentationElement = documentationElement;
  }

  public Object getExtensionAttribute(QName name) {
    return extensionAttributes.get(name);
  }

  public void setExtensionAttribute(QName name, Object value) {
    // A null value removes the attribute instead of storing null.
    if (value == null) {
      extensionAttributes.remove(name);
    } else {
      extensionAttributes.put(name, value);
    }
  }

  public Map getExtensionAttributes() {
    // The live map; changes to it change this import.
    return extensionAttributes;
  }

  /** The attributes that xsd:import defines. */
  public List getNativeAttributeNames() {
    // A new list on each call; changing it affects nothing here.
    return Arrays.asList(new String[] {"id", "namespace", "schemaLocation"});
  }

  public void addExtensibilityElement(ExtensibilityElement element) {
    extensibilityElements.add(element);
  }

  public ExtensibilityElement removeExtensibilityElement(ExtensibilityElement element) {
    // Returns the element only if it was held, otherwise null.
    return extensibilityElements.remove(element) ? element : null;
  }

  public List getExtensibilityElements() {
    return extensibilityElements;
  }
}
