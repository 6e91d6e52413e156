/*
 * A named built-in simple type with no base type, no DOM element and variety 0; it reports itself
 * as not complex.
 */
package oracle.j2ee.ws.schema;

public class BaseType implements SchemaSimpleType {
	SchemaName name;
	
	public BaseType(SchemaName _name) throws SchemaException  {
		name = _name;	
	}
	
	public boolean isComplex() {
		return false;
	}
	
	public SchemaName getName() {
		return name;
	}
	
	public SchemaType getBaseType() {
		return null;
	}
	
	public int getVariety() {
		return 0;
	}
	
	public String getDomElementAttribute(String namespaceURI, String attName) {
		return null;
	}
}
