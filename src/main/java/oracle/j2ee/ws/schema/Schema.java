/*
 * Holds the top-level types and elements of one XML Schema namespace, each keyed by its local
 * name. The DOM constructor walks only the direct element children of a schema element that are in
 * the XML Schema namespace. It hands simpleType and complexType children to ParseUtil and wraps
 * element children in ElementImpl. The other constructor starts empty, and callers fill it through
 * addType. Each instance keeps a reference to its SchemaSet.
 */
package oracle.j2ee.ws.schema;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Schema {

  /**
   * Keyed by local name only, so a later definition with the same name replaces an earlier one.
   */
  Hashtable types=new Hashtable();
  Hashtable elements=new Hashtable();

  String targetNamespace;
  SchemaSet set;

  public Schema(SchemaSet _set,String tgtNamespace) {
    targetNamespace=tgtNamespace;
    set=_set;
  }
  
  public Schema(SchemaSet _set,Element schemaEl) throws SchemaException {
    set=_set;

    targetNamespace=schemaEl.getAttribute("targetNamespace");

    NodeList nl=schemaEl.getChildNodes();

    for(int i=0;i<nl.getLength();i++) {
      Node child=nl.item(i);

      // Text, comment and other non-element children are skipped.
      if(child.getNodeType()!=Node.ELEMENT_NODE)
        continue;

      Element childEl=(Element)child;

      if(SchemaConstants.NS_SCHEMA.equals(childEl.getNamespaceURI())) {
        String childType=childEl.getLocalName();

        if(childType.equals("simpleType")) {
          SchemaSimpleType st=ParseUtil.parseSimpleType(this,childEl);
          types.put(st.getName().getLocalName(),st);
        } else if(childType.equals("complexType")) {
          SchemaComplexType ct=ParseUtil.parseComplexType(this,childEl);
          // A null result is dropped, so a complex type that ParseUtil does not build is left out
          // without failing the schema.
          if(ct!=null) {
            types.put(ct.getName().getLocalName(),ct);
          }
        } else if(childType.equals("import")) {
          // imports are not resolved
          
        } else if(childType.equals("element")) {

          ElementImpl se=new ElementImpl(this,childEl);

          elements.put(se.getName().getLocalName(),se);

        }
      }
    }
  }

  public String getTargetNamespace() {
    return targetNamespace;
  }

  public SchemaType getType(String name) {
    return (SchemaType)types.get(name);
  }

  public SchemaElement getElement(String name) {
    return (SchemaElement)elements.get(name);
  }

  public SchemaSet getSet() {
    return set;
  }

  public void addType(String localName,SchemaType type) {
    types.put(localName,type);
  }
}
