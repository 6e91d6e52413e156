/*
 * Builds a content model by walking the direct children of its DOM element in document order. Only
 * elements in the XML Schema namespace count: "element" children become ElementImpl declarations,
 * and all, sequence and choice children become nested ContentImpl objects, parsed recursively. Any
 * other child is skipped. Callers walk the result with getNumItems and getItem and tell the two
 * kinds of item apart by isContent.
 */
package oracle.j2ee.ws.schema;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A content model (all, sequence or choice) of a complex type, with its
 * element declarations and nested content models.
 */
public class ContentImpl implements SchemaContent {
  Schema schema;
  Element domElement;
  /**
   * Holds the ALL, SEQUENCE or CHOICE constant.
   */
  int contentModel;
  /**
   * Holds ElementImpl and ContentImpl items, in schema order.
   */
  Vector items=new Vector();

  // Empty content of a type that is not parsed.
  public ContentImpl(Schema _schema) {
    schema=_schema;
    // An unparsed type reads as an empty sequence with no items.
    contentModel=SEQUENCE;
  }

  public ContentImpl(Schema _schema,Element contentEl,int model) throws SchemaException {
    schema=_schema;
    domElement=contentEl;
    contentModel=model;

    for(Node child=contentEl.getFirstChild();child!=null;child=child.getNextSibling()) {
      // Skips text, comments and elements from other namespaces.
      if(child.getNodeType()!=Node.ELEMENT_NODE ||
         !SchemaConstants.NS_SCHEMA.equals(child.getNamespaceURI())) {
        continue;
      }
      Element childEl=(Element)child;
      String kind=childEl.getLocalName();
      if(kind.equals("element")) {
        items.add(new ElementImpl(schema,childEl));
      } else if(kind.equals("all")) {
        items.add(new ContentImpl(schema,childEl,ALL));
      } else if(kind.equals("sequence")) {
        items.add(new ContentImpl(schema,childEl,SEQUENCE));
      } else if(kind.equals("choice")) {
        items.add(new ContentImpl(schema,childEl,CHOICE));
      }
    }
  }

  public int getContentModel() {
    return contentModel;
  }

  public int getNumItems() {
    return items.size();
  }

  public SchemaItem getItem(int ix) {
    return (SchemaItem)items.get(ix);
  }

  public boolean isContent() {
    return true;
  }

  public String getDomElementAttribute(String namespaceURI,String attName) {
    // Is null only for content built by the one-argument constructor.
    if(domElement==null) {
      return null;
    }
    return domElement.getAttributeNS(namespaceURI,attName);
  }
}
