/*
 * Models a simple type defined by an XML Schema restriction, reading its name from the type
 * element and its base from the restriction element. A base attribute is kept only as a qualified
 * name. An inline simpleType child is parsed at once and kept as the base type. If the restriction
 * has neither, construction throws SchemaException.
 */
package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;

public class SimpleTypeRestrictionImpl implements SchemaSimpleTypeRestriction {
  Schema schema;
  SchemaName name=null;
  SchemaName baseTypeName;

  SchemaType baseType;

  public SimpleTypeRestrictionImpl(Schema _schema,Element typeEl,Element restrEl) throws SchemaException {
    schema=_schema;

    String nameStr=typeEl.getAttribute("name");
    if(nameStr!=null) {
      name=new SchemaName(schema.getTargetNamespace(),nameStr);
    }

    String baseNameStr=restrEl.getAttribute("base");
    // getAttribute returns an empty string when the attribute is absent
    if(baseNameStr!=null && baseNameStr.length()>0) {
      baseTypeName=ParseUtil.getSchemaName(restrEl,baseNameStr,SchemaConstants.NS_SCHEMA_INST);
    } else {
      //  look for an sub-type - but this might be someone elses business?
      Element subTypeEl=ParseUtil.getChildElement(restrEl,"simpleType");
      if(subTypeEl==null) {
        throw new SchemaException("No base type specified for SimpleTypeRestriction");
      }
      baseType=ParseUtil.parseSimpleType(schema,subTypeEl);
    }
  }

  public int  getVariety() {
    return SchemaSimpleType.RESTRICTION;
  }

  public boolean isComplex() {
    return false;
  }

  public SchemaName getName() {
    return name;
  }

  /**
   * Null when the base came from the base attribute, because in that case only baseTypeName is
   * set.
   */
  public SchemaType getBaseType() {
    return baseType;
  }

  public String getDomElementAttribute(String namespaceURI, String attName) {
    return null;
  }
}
