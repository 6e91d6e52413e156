/* Stand-in for Oracle XDK's oracle.xml.parser.schema.XSDException: an error in an XML schema. */
package oracle.xml.parser.schema;

/** An error in an XML schema, or in checking a document against one. */
public class XSDException extends Exception {
}
