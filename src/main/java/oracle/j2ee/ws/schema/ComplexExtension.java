/*
 * Parses a complex type that extends a base through simpleContent/extension, and keeps its own
 * attributes apart until first use. Every getter except getName and getDomElementAttribute calls
 * fold. fold resolves the base through the schema set, copies the base's attributes and, for a
 * complex base, its content. It then merges the local attributes over the copied ones.
 */
package oracle.j2ee.ws.schema;

import java.util.Vector;

import org.w3c.dom.Element;

public class ComplexExtension implements SchemaComplexType {
	Vector attributes, localAttributes;
	SchemaContent content;
	SchemaName name;
	Element domElement;
	Schema schema;
	SchemaType parentType;
	SchemaName parentTypeName;
	boolean folded;
	
	public ComplexExtension(Schema _schema, Element typeEl) throws SchemaException {
		attributes = new Vector();
		localAttributes = new Vector();
		content = null;
		folded = false;
		schema = _schema;
		domElement = typeEl;
		String nameStr = typeEl.getAttribute("name");
		if (nameStr != null) {
			name = new SchemaName(schema.getTargetNamespace(), nameStr);
		}
		// A missing simpleContent or extension child aborts the parse with a SchemaException.
		Element scEl = ParseUtil.getChildElement(typeEl, "simpleContent");
		if (scEl == null) {
			// Must have a simple content if extension
			throw new SchemaException("Parse Error");
		}
		Element extEl = ParseUtil.getChildElement(scEl, "extension");
		if (extEl == null) {
			throw new SchemaException("Parse Error");
		}
		String baseStr = extEl.getAttribute("base");
		parentTypeName = ParseUtil.getSchemaName(extEl, baseStr, "http://www.w3.org/2001/XMLSchema");
		Element attEl = ParseUtil.getChildElement(extEl, "attribute");
		while (attEl != null) {
			localAttributes.add(new AttributeImpl(schema, attEl));
			attEl = ParseUtil.getNextElement(attEl, "attribute");
		}
	}
	
	// Build the content and attributes
	protected void fold() {
		// folded is set only after a successful merge, so an unresolved base throws again on every
		// later getter call.
		if (folded) {
			return;
		}
		
		parentType = schema.getSet().getType(parentTypeName);
		if (parentType == null) {
			throw new RuntimeException("Type not found");
		}
		
		// A simple base contributes nothing, which leaves content null and only the local
		// attributes in the list.
		if (parentType.isComplex()) {				
			SchemaComplexType cp = (SchemaComplexType)parentType;
			for (int i = 0; i < cp.getNumAttributes(); i++) {
				attributes.add(cp.getAttribute(i));
			}
			content = cp.getContent();
		}

		// Add local attributes. (Overrides inherited types)
		int n = localAttributes.size();
		// Example: base attributes [id, lang] merged with local attributes [lang', code] give [id,
		// lang', code].
		for (int i = 0; i < n; i++) {
			replaceAtt((SchemaAttribute)localAttributes.elementAt(i));
		}
		
		folded = true;
	}
	
	protected void replaceAtt(SchemaAttribute newAtt) {
		for (int i = 0; i < attributes.size(); i++) {
			SchemaAttribute att = (SchemaAttribute)attributes.elementAt(i);
			// Names are compared with equals, so the first entry with the same name is replaced in
			// place and keeps its position.
			if (att.getName().equals(newAtt.getName())) {
				attributes.set(i, newAtt);
				return;
			}
		}
		attributes.add(newAtt);
	}
	
	
	/**
	 * Attributes added before the first fold come before the inherited ones, because fold appends
	 * to the same vector.
	 */
	public void addAttribute(SchemaAttribute sa) {
		attributes.add(sa);
	}

	public int getNumAttributes() {
		fold();
		return attributes.size();
	}

	public SchemaAttribute getAttribute(int n) {
		fold();
		return (SchemaAttribute)attributes.get(n);
	}
	
	public SchemaContent getContent() {
		fold();
		return content;
	}
	
	public SchemaName getName() {
		return name;
	}
	
	public SchemaType getBaseType() {
		fold();
		return parentType;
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
