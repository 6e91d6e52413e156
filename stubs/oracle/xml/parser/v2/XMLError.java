/* Stand-in for Oracle XDK's oracle.xml.parser.v2.XMLError: the errors recorded while checking a document. */
package oracle.xml.parser.v2;

/**
 * The errors recorded while checking a document. The stand-in parser records
 * none (see {@link XMLElement#getXMLError()}), so there is nothing to clear.
 */
public class XMLError {

  /** Clears the recorded errors. */
  public void reset() {
  }
}
