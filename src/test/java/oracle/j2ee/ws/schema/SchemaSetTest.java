/*
 * Parses an inline WSDL whose types section holds one schema, builds a SchemaSet from it, and
 * checks lookups of elements and types by namespace and local name. It covers a complex type with
 * a sequence and attributes, a restriction that shares its base's content and attributes, and a
 * simple-content extension. Unknown names and namespaces yield null.
 */
package oracle.j2ee.ws.schema;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import oracle.wsdl.WSDLDocument;

import org.junit.jupiter.api.Test;

class SchemaSetTest {
  static final String TNS = "urn:test";
  /**
   * Employee restricts Person and redeclares only the kind attribute, as int, by reference; Price
   * extends xsd:decimal with one attribute.
   */
  static final String WSDL =
      "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
    + " xmlns:tns='urn:test' targetNamespace='urn:test'><types>"
    + "<xsd:schema targetNamespace='urn:test'>"
    + " <xsd:complexType name='Person'>"
    + "  <xsd:sequence><xsd:element name='name' type='xsd:string'/><xsd:element name='age' type='xsd:int'/></xsd:sequence>"
    + "  <xsd:attribute name='id' type='xsd:string'/><xsd:attribute name='kind' type='xsd:string'/>"
    + " </xsd:complexType>"
    + " <xsd:complexType name='Employee'><xsd:complexContent><xsd:restriction base='tns:Person'>"
    + "  <xsd:attribute ref='tns:kind' type='xsd:int'/>"
    + " </xsd:restriction></xsd:complexContent></xsd:complexType>"
    + " <xsd:complexType name='Price'><xsd:simpleContent><xsd:extension base='xsd:decimal'>"
    + "  <xsd:attribute name='currency' type='xsd:string'/>"
    + " </xsd:extension></xsd:simpleContent></xsd:complexType>"
    + " <xsd:element name='person' type='tns:Person'/>"
    + "</xsd:schema></types></definitions>";

  @Test
  void answersElementAndTypeLookups() throws Exception {
    WSDLDocument doc = new WSDLDocument(new StringReader(WSDL));
    SchemaSet set = new SchemaSet(doc.getDefinitions().getTypes().getTypesElement());

    // The element person resolves to its declared type, Person.
    SchemaComplexType person = (SchemaComplexType) set.getElementType(TNS, "person");
    assertEquals("Person", person.getName().getLocalName());
    SchemaContent content = person.getContent();
    assertEquals(SchemaContent.SEQUENCE, content.getContentModel());
    assertEquals(2, content.getNumItems());
    // Items keep sequence order, so index 1 is age.
    SchemaElement age = (SchemaElement) content.getItem(1);
    assertEquals("int", age.getType().getName().getLocalName());
    assertEquals(2, person.getNumAttributes());

    // restriction: inherits the attributes and content, and restricts one attribute's type
    SchemaComplexType employee = (SchemaComplexType) set.getType(TNS, "Employee");
    // The restriction shares the same content object as its base, and its attributes keep base
    // order: id at 0 stays a string, kind at 1 becomes int.
    assertSame(person, employee.getBaseType());
    assertSame(content, employee.getContent());
    assertEquals("string", employee.getAttribute(0).getType().getName().getLocalName());
    assertEquals("int", employee.getAttribute(1).getType().getName().getLocalName());

    // extension of a simple type with a local attribute
    SchemaComplexType price = (SchemaComplexType) set.getType(TNS, "Price");
    assertEquals("decimal", price.getBaseType().getName().getLocalName());
    // Only the locally declared currency attribute is counted on Price.
    assertEquals(1, price.getNumAttributes());
    assertEquals("currency", price.getAttribute(0).getName());

    // Missing names and an unknown namespace give null rather than an exception.
    assertNull(set.getType(TNS, "Missing"));
    assertNull(set.getElement(TNS, "missing"));
    assertNull(set.getElement("urn:other", "person"));
  }
}
