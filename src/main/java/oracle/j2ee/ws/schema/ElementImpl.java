/*
 * Builds an element declaration from its DOM element. A ref attribute makes a reference whose name
 * is the referenced global name; nothing else is parsed for it. Otherwise the name takes the
 * schema's target namespace, and the type is either named by the type attribute or is an anonymous
 * complexType or simpleType child that is parsed at once. Named and referenced types are looked up
 * through the schema set only on the first getType call, then cached in type.
 */
package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;

/**
 * An element declaration of a schema: global, local or a reference to a global one.
 */
public class ElementImpl implements SchemaElement {
  Schema schema;
  Element domElement;
  SchemaName name;
  SchemaName typeName;
  SchemaName refName;
  SchemaType type;

  public ElementImpl(Schema _schema,Element elementEl) throws SchemaException {
    schema=_schema;
    domElement=elementEl;

    String ref=elementEl.getAttribute("ref");
    if(ref.length()>0) {
      refName=ParseUtil.getSchemaName(elementEl,ref,schema.getTargetNamespace());
      name=refName;
      // A reference keeps no typeName of its own; getTypeName asks the referenced declaration
      // instead.
      return;
    }
    name=new SchemaName(schema.getTargetNamespace(),elementEl.getAttribute("name"));
    typeName=ParseUtil.getSchemaName(elementEl,elementEl.getAttribute("type"),SchemaConstants.NS_SCHEMA);
    // Is null when the type attribute is empty. The complexType child is tried first; if there is
    // neither child, type stays null.
    if(typeName==null) {
      // anonymous type
      Element typeEl=ParseUtil.getChildElement(elementEl,"complexType");
      if(typeEl!=null) {
        type=ParseUtil.parseComplexType(schema,typeEl);
      } else {
        typeEl=ParseUtil.getChildElement(elementEl,"simpleType");
        if(typeEl!=null) {
          type=ParseUtil.parseSimpleType(schema,typeEl);
        }
      }
    }
  }

  public SchemaName getName() {
    return name;
  }

  public SchemaType getType() {
    // If the set lookup returns null, the next call looks it up again.
    if(type==null) {
      if(refName!=null) {
        type=schema.getSet().getElementType(refName);
      } else if(typeName!=null) {
        type=schema.getSet().getType(typeName);
      }
    }
    return type;
  }

  public SchemaName getTypeName() {
    if(refName!=null) {
      SchemaElement target=schema.getSet().getElement(refName);
      // Is null when the set holds no global element of that name.
      return target==null ? null : target.getTypeName();
    }
    return typeName;
  }

  public boolean isContent() {
    return false;
  }

  public String getDomElementAttribute(String namespaceURI,String attName) {
    return domElement.getAttributeNS(namespaceURI,attName);
  }
}
