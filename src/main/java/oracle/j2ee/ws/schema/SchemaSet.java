/*
 * Builds a registry of Schema objects, one per target namespace, from every XML Schema schema
 * element found under a root DOM element. Before parsing, it registers two built-in schemas. The
 * first is the XML Schema namespace, with a BaseType for each listed name. The second is the SOAP
 * encoding namespace, with an Array complex type. Lookups resolve the namespace first and then the
 * local name, and return null when either is unknown. Element-type lookups chain through the
 * element's getType.
 */
package oracle.j2ee.ws.schema;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import oracle.wsdl.WSDLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SchemaSet {
  /**
   * Maps a target namespace to its Schema; a later put under the same namespace replaces the
   * earlier schema.
   */
  Hashtable schemas=new Hashtable();

  public SchemaSet(Element rootElement) throws SchemaException {

    // The built-ins are stored before any parsed schema, so a parsed schema whose target namespace
    // is XML Schema or SOAP encoding replaces the built-in one.
    initBaseSchemas();

    // getElementsByTagNameNS searches all descendants in document order, so nested schema elements
    // are found as well, not only direct children.
    NodeList nl=rootElement.getElementsByTagNameNS(SchemaConstants.NS_SCHEMA,"schema");

    for(int i=0;i<nl.getLength();i++) {
      Element schemaEl=(Element)nl.item(i);
      Schema schema=new Schema(this,schemaEl);

      schemas.put(schema.getTargetNamespace(),schema);
    }


  }

  /**
   * Local names registered as BaseType in the XML Schema namespace; a name not listed here
   * resolves to null through getType.
   */
  private static final String[] baseTypes={
    "string","normalizedString","token",
    "byte","unsignedByte","base64Binary","hexBinary",
    "integer","positiveInteger","negativeInteger","nonNegativeInteger","nonPositiveInteger",
    "int","unsignedInt",
    "long","unsignedLong",
    "short","unsignedShort",
    "decimal",
    "float","double",
    "boolean",
    "time","dateTime","duration",
    "date","gMonth","gYear","gYearMonth","gDay","gMonthDay",
    "Name","QName","NCName","anyURI","language",
    "ID","IDREF","IDREFS","ENTITY","ENTITIES","NOTATION","NMTOKEN","NMTOKENS"};


  private void initBaseSchemas() throws SchemaException {
    String nsUrl=SchemaConstants.NS_SCHEMA;

    // Built with the empty constructor, so this schema holds only the types added below and no
    // elements.
    Schema schema=new Schema(this,nsUrl);

    for(int i=0;i<baseTypes.length;i++) {
      SchemaType bt=new BaseType(new SchemaName(nsUrl,baseTypes[i]));

      schema.addType(baseTypes[i],bt);
    }

    schemas.put(nsUrl,schema);

    // Add the built-in enconding Array type
    nsUrl=SchemaConstants.NS_SOAP_ENC;
    schema=new Schema(this,nsUrl);

    ComplexTypeImpl arrayType=new ComplexTypeImpl(schema,new SchemaName(nsUrl,"Array"));

    // The attribute's type is given as the qualified name of the XML Schema string type, not as a
    // SchemaType object.
    arrayType.addAttribute(
                           new AttributeImpl(schema,
                                             "arrayType",
                                             new SchemaName(SchemaConstants.NS_SCHEMA,"string")));

    schema.addType("Array",arrayType);

    schemas.put(nsUrl,schema);
  }

  public Schema getSchema(String namespace) {
    return (Schema)schemas.get(namespace);
  }

  public SchemaType getType(SchemaName name) {
    return getType(name.getNamespace(),name.getLocalName());
  }

  /**
   * For example, getType with NS_SCHEMA and "int" finds the built-in schema and returns its
   * BaseType, while an unknown namespace gives null rather than an exception.
   */
  public SchemaType getType(String namespace,String type) {
    Schema schema=getSchema(namespace);
    if(schema!=null) {
      return schema.getType(type);
    }
    return null;
  }

  public SchemaElement getElement(SchemaName name) {
    return getElement(name.getNamespace(),name.getLocalName());
  }

  public SchemaElement getElement(String namespace,String element) {
    Schema schema=getSchema(namespace);
    if(schema!=null) {
      return schema.getElement(element);
    }
    return null;
  }

  public SchemaType getElementType(SchemaName name) {
    return getElementType(name.getNamespace(),name.getLocalName());
  }

  /**
   * Returns null both when the element is not declared and when its getType gives null, so callers
   * cannot tell these cases apart.
   */
  public SchemaType getElementType(String namespace,String element) {
    SchemaElement se=getElement(namespace,element);

    if(se==null) return null;

    return se.getType();
  }

  /**
   * Parses the types section of a WSDL file at a fixed local path and builds a set from it, then
   * discards the set, so only a thrown exception reports a problem.
   */
  public static void main(String[] args) throws Exception {
    WSDLDocument wsdlDoc=new WSDLDocument(new InputStreamReader(
                                                                new FileInputStream("D:\\temp\\man.wsdl"),"UTF-8"));

    Element schemaEl=wsdlDoc.getDefinitions().getTypes().getTypesElement();

    new SchemaSet(schemaEl);
  }
}
