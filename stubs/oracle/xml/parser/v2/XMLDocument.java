/* Stand-in for Oracle XDK's oracle.xml.parser.v2.XMLDocument: a document built by the DOMParser stand-in. */
package oracle.xml.parser.v2;

import org.w3c.dom.Document;

/**
 * A document that the {@link DOMParser} built. Its print methods write the
 * XML declaration before the document element.
 */
public interface XMLDocument extends XMLNode, Document {
}
