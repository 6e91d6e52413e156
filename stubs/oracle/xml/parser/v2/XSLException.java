/* Stand-in for Oracle XDK's oracle.xml.parser.v2.XSLException: an error while transforming or querying a document. */
package oracle.xml.parser.v2;

/** An error while transforming or querying a document. */
public class XSLException extends Exception {
}
