package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers that walk the DOM of an XML schema and build the schema model from it.
 */
public class ParseUtil {

  /**
   * Returns the first child element of the given schema element name, or null.
   */
  public static Element getChildElement(Element parent,String localName) {
    // Only elements of the schema namespace match; text and other namespaces are passed over.
    return findElement(parent.getFirstChild(),localName);
  }

  /**
   * Returns the next sibling element of the given schema element name, or null.
   */
  public static Element getNextElement(Element current,String localName) {
    // The search starts after the current element, so repeated calls walk the matching siblings.
    return findElement(current.getNextSibling(),localName);
  }

  private static Element findElement(Node node,String localName) {
    for(;node!=null;node=node.getNextSibling()) {
      if(node.getNodeType()==Node.ELEMENT_NODE &&
         SchemaConstants.NS_SCHEMA.equals(node.getNamespaceURI()) &&
         localName.equals(node.getLocalName())) {
        return (Element)node;
      }
    }
    return null;
  }

  /**
   * Resolves a qualified name such as "xsd:string" against the namespace
   * declarations in scope at the given element. A name without a prefix
   * belongs to the default namespace given. Returns null for an empty name.
   */
  public static SchemaName getSchemaName(Element context,String qname,String defaultNamespace) throws SchemaException {
    if(qname==null || qname.length()==0) {
      return null;
    }
    // Split at the first colon.
    int idx=qname.indexOf(':');
    if(idx<0) {
      // Unprefixed names get the given namespace, not any default xmlns in scope: "string" with
      // NS_SCHEMA is xsd:string.
      return new SchemaName(defaultNamespace,qname);
    }
    String prefix=qname.substring(0,idx);
    // Looks through the declarations on the element and its ancestors.
    String namespace=context.lookupNamespaceURI(prefix);
    if(namespace==null) {
      throw new SchemaException("Undeclared namespace prefix: "+prefix);
    }
    // "xsd:string" with xsd bound gives the local name "string" in the bound namespace.
    return new SchemaName(namespace,qname.substring(idx+1));
  }

  /**
   * Parses a simpleType element. Only restrictions are supported.
   */
  public static SchemaSimpleType parseSimpleType(Schema schema,Element typeEl) throws SchemaException {
    Element restrEl=getChildElement(typeEl,"restriction");
    if(restrEl==null) {
      // List and union types are rejected; an anonymous type gives an empty name in the message.
      throw new SchemaException("Unsupported simpleType: "+typeEl.getAttribute("name"));
    }
    return new SimpleTypeRestrictionImpl(schema,typeEl,restrEl);
  }

  /**
   * Parses a complexType element: a complexContent restriction, a simpleContent
   * extension or a plain content model. Returns null for other derivations,
   * which are not supported.
   */
  public static SchemaComplexType parseComplexType(Schema schema,Element typeEl) throws SchemaException {
    Element contEl=getChildElement(typeEl,"complexContent");
    if(contEl!=null) {
      // A complexContent extension falls through to null.
      if(getChildElement(contEl,"restriction")!=null) {
        return new ComplexRestriction(schema,typeEl);
      }
      return null;
    }
    // Any simpleContent is built as a ComplexExtension.
    if(getChildElement(typeEl,"simpleContent")!=null) {
      return new ComplexExtension(schema,typeEl);
    }
    // No complexContent or simpleContent: the type's own content model.
    return new ComplexTypeImpl(schema,typeEl);
  }
}
