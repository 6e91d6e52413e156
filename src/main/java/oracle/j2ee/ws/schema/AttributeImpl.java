/*
 * Models a schema attribute whose type is either named, and then looked up in the schema set on
 * first use, or given by a nested simpleType that is parsed at construction.
 */
package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;

public class AttributeImpl implements SchemaAttribute {
	String name;
	SchemaType type = null;
	Schema schema;
	SchemaName typeName = null;
	Element domElement;
	
	public AttributeImpl(Schema _schema, Element attEl) throws SchemaException {
		schema = _schema;
		name = attEl.getAttribute("name");
		domElement = attEl;
		String typeNameStr = attEl.getAttribute("type");
		// An absent type attribute yields an empty string, so the length test sends it to the
		// nested-type branch.
		if (typeNameStr != null && typeNameStr.length() > 0) {
			typeName = ParseUtil.getSchemaName(attEl, typeNameStr, "http://www.w3.org/2001/XMLSchema");
		}
		else {
			// Nested Type
			Element typeEl = ParseUtil.getChildElement(attEl, "simpleType");
			if (typeEl == null) {
				throw new RuntimeException("No type specified for attribute: " + name);	
			}
			type = ParseUtil.parseSimpleType(schema, typeEl);
		}
	}
	
	public AttributeImpl(Schema _schema, String _name, SchemaName _typeName) {
		schema = _schema;
		name = _name;
		typeName = _typeName;
	}
	
	public String getName() {
		return name;
	}
	
	public SchemaType getType() {
		// The resolved type is cached. For the name-only constructor it also starts as null and is
		// resolved here.
		if (type == null) {
			type = schema.getSet().getType(typeName);
		}
		return type;
	}
	
	public String getDomElementAttribute(String namespaceURI, String attName) {
		if (domElement == null) {
			return null;
		}
		return domElement.getAttributeNS(namespaceURI, attName);
	}
}
