/* Stand-in for Oracle XDK's oracle.xml.parser.v2.XMLParseException: an error in the XML text read by the parser. */
package oracle.xml.parser.v2;

/** An error in the XML text that the parser reads. */
public class XMLParseException extends Exception {
}
