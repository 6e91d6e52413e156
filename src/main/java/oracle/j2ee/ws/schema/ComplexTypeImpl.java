/*
 * Models a complex type that is either parsed from a DOM element or created by name with empty
 * content. It holds the type's attributes and at most one content model, and it has no base type.
 */
package oracle.j2ee.ws.schema;

import java.util.Vector;

import org.w3c.dom.Element;

public class ComplexTypeImpl implements SchemaComplexType {
	Vector attributes;
	SchemaContent content;
	SchemaName name;
	Element domElement;
	Schema schema;

	public ComplexTypeImpl(Schema _schema, Element typeEl) throws SchemaException {
		attributes = new Vector();
		content = null;
		schema = _schema;
		domElement = typeEl;
		String nameStr = typeEl.getAttribute("name");
		if (nameStr != null) {
			name = new SchemaName(schema.getTargetNamespace(), nameStr);
		}
		// Create vector of attributes
		Element attEl = ParseUtil.getChildElement(typeEl, "attribute");
		while (attEl != null) {
			attributes.add(new AttributeImpl(schema, attEl));
			attEl = ParseUtil.getNextElement(attEl, "attribute");
		}
		
		// Look for a content element (kind: 1 = all, 2 = sequence, 3 = choice)
		Element contentEl = ParseUtil.getChildElement(typeEl, "all");
		if (contentEl != null) {
			content = new ContentImpl(schema, contentEl, 1);
		}
		
		// The checks run for all, then choice, then sequence, and the first child found fixes the
		// content; a type with none of them keeps null content.
		if (contentEl == null) {
			contentEl = ParseUtil.getChildElement(typeEl, "choice");
			if (contentEl != null) {
				content = new ContentImpl(schema, contentEl, 3);
			}
		}
		
		if (contentEl == null) {
			contentEl = ParseUtil.getChildElement(typeEl, "sequence");
			if (contentEl != null) {
				content = new ContentImpl(schema, contentEl, 2);
			}
		}
	}
	
	// Non parsed type.
	public ComplexTypeImpl(Schema _schema, SchemaName _name) {
		// Types built this way have no DOM element, so getDomElementAttribute returns null, and
		// they get an empty ContentImpl instead of null.
		attributes = new Vector();
		schema = _schema;
		name = _name;
		content = new ContentImpl(schema);
	}
	
	/**
	 * Attributes are appended in call order, after any parsed ones.
	 */
	public void addAttribute(SchemaAttribute sa) {
		attributes.add(sa);
	}

	public int getNumAttributes() {
		return attributes.size();
	}

	public SchemaAttribute getAttribute(int n) {
		return (SchemaAttribute)attributes.get(n);
	}
	
	public SchemaContent getContent() {
		return content;
	}
	
	public SchemaName getName() {
		return name;
	}
	
	public SchemaType getBaseType() {
		return null;
	}
	
	public boolean isComplex() {
		return true;
	}
	
	public String getDomElementAttribute(String namespaceURI, String attName) {
		if (domElement == null) {
			return null;
		}
		return domElement.getAttributeNS(namespaceURI, attName);
	}
}
