/*
 * Parses a complex type that restricts a base through complexContent/restriction, and collects the
 * attribute redeclarations it lists. On first use, fold resolves the base through the schema set
 * and builds the attribute list from the base's attributes. Where a redeclaration has the same
 * name as a base attribute, it is swapped in and linked to that base attribute.
 */
package oracle.j2ee.ws.schema;

import java.util.Vector;

import org.w3c.dom.Element;

public class ComplexRestriction implements SchemaComplexType {
	boolean folded = false;
	Schema schema;
	SchemaName name, baseName;
	SchemaComplexType baseType;
	Vector attOverrides = new Vector();
	Vector attributes = new Vector();
	Element domElement;
	
	public ComplexRestriction(Schema _schema, Element typeEl) throws SchemaException {
		this.schema = _schema;
		domElement = typeEl;
		String localName = typeEl.getAttribute("name");
		if (localName != null) {
			name = new SchemaName(schema.getTargetNamespace(), localName);
		}
		Element contEl = ParseUtil.getChildElement(typeEl, "complexContent");
		// A missing complexContent or restriction child aborts the parse.
		if (contEl == null) {
			throw new SchemaException("Invalid parse state");
		}
		Element restEl = ParseUtil.getChildElement(contEl, "restriction");
		if (restEl == null) {
			throw new SchemaException("Invalid parse state");
		}
		String baseNameStr = restEl.getAttribute("base");
		baseName = ParseUtil.getSchemaName(restEl, baseNameStr, schema.getTargetNamespace());
		Element attEl = ParseUtil.getChildElement(restEl, "attribute");
		while (attEl != null) {
			AttributeRestriction ar = new AttributeRestriction(schema, attEl);
			attOverrides.add(ar);
			attEl = ParseUtil.getNextElement(attEl, "attribute");
		}
	}
	
	protected void fold() {
		if (folded) {
			return;
		}
		// folded is set before the lookup, so a missing base is looked up only once and the
		// attribute list stays empty.
		folded = true;
		baseType = (SchemaComplexType)schema.getSet().getType(baseName);
		// Base type not found
		if (baseType == null) {
			return;
		}
		// Example: base [id, lang] with a redeclared lang gives [id, lang-restriction]. A
		// redeclaration that names no base attribute is never added.
		for (int i = 0; i < baseType.getNumAttributes(); i++) {
			SchemaAttribute sa = baseType.getAttribute(i);
			AttributeRestriction ar = findAttributeRestriction(sa.getName());
			if (ar != null) {
				ar.setParentAttribute(sa);
				attributes.add(ar);
			}
			else {
				attributes.add(sa);
			}
		}
	}
	
	private AttributeRestriction findAttributeRestriction(String name) {
		for (int i = 0; i < attOverrides.size(); i++) {
			AttributeRestriction ar = (AttributeRestriction)attOverrides.elementAt(i);	
			if (name.equals(ar.getName())) {
				return ar;
			}
		}
		return null;
	}
	
	public int getNumAttributes() {
		fold();
		return attributes.size();
	}
	
	public SchemaAttribute getAttribute(int n) {
		fold();
		return (SchemaAttribute)attributes.elementAt(n);
	}
	
	public SchemaContent getContent() {
		fold();
		// Content always comes from the base type, because a restriction declares none of its own
		// here.
		return baseType.getContent();
	}
	
	public boolean isComplex() {
		return true;
	}

	public SchemaName getName() {	
		return name;
	}
	
	public SchemaType getBaseType() {	
		fold();
		return baseType;
	}
	
	public String getDomElementAttribute(String namespaceURI, String attName) {
		fold();
		// A value missing on this element is taken from the base type's DOM element.
		String val = domElement.getAttributeNS(namespaceURI, attName);
		if (val == null) {
			val = baseType.getDomElementAttribute(namespaceURI, attName);
		}
		return val;
	}
}
