/*
 * Represents an attribute redeclared inside a complex restriction. It takes its name from ref and
 * defers untyped lookups and missing DOM attributes to a parent attribute, which must be set
 * first.
 */
package oracle.j2ee.ws.schema;

import org.w3c.dom.Element;

public class AttributeRestriction implements SchemaAttribute {
	Element domElement;
	String name;
	SchemaAttribute parentAtt;
	SchemaName typeName;
	SchemaType type;
	Schema schema;
	
	public AttributeRestriction(Schema _schema, Element node) throws SchemaException {
		schema = _schema;
		domElement = node;
		name = node.getAttribute("ref");
		// The prefix is dropped so the name matches the base attributes: "tns:lang" becomes
		// "lang".
		int idx = name.indexOf(':');
		if (idx > -1) {
			name = name.substring(idx + 1);
		}		
		String typeNameStr = node.getAttribute("type");
		typeName = ParseUtil.getSchemaName(node, typeNameStr, "http://www.w3.org/2001/XMLSchema");
	}
	
	public void setParentAttribute(SchemaAttribute parent) {
		parentAtt = parent;
	}
	
	public String getName() {
		return name;
	}
	
	public SchemaType getType() {
		if (typeName != null) {
			// Restricted to some other type
			if (type == null) {
				type = schema.getSet().getType(typeName);
			}
			return type;
		}
		else {
			// Not restricted
			return parentAtt.getType();
		}
	}
	
	public String getDomElementAttribute(String namespaceURI, String attName) {
		// A value missing on this element falls back to the parent attribute's value.
		String val = domElement.getAttributeNS(namespaceURI, attName);
		if (val == null) {
			val = parentAtt.getDomElementAttribute(namespaceURI, attName);
		}
		return val;
	}
}
