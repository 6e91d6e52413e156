/* Stand-in for Oracle XDK's oracle.xml.jaxp.JXDocumentBuilderFactory: the JAXP document builder factory of Oracle's parser. */
package oracle.xml.jaxp;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The JAXP document builder factory of Oracle's parser. JAXP hands out the
 * JDK's factory here, never this one; callers test for it to choose how to
 * print a document.
 */
public abstract class JXDocumentBuilderFactory extends DocumentBuilderFactory {
}
