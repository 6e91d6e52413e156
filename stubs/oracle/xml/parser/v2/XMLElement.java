/* Stand-in for Oracle XDK's oracle.xml.parser.v2.XMLElement: an element of a document built by the DOMParser stand-in. */
package oracle.xml.parser.v2;

import org.w3c.dom.Element;

/**
 * An element of a document that the {@link DOMParser} built; it resolves
 * namespace prefixes in its scope.
 */
public interface XMLElement extends XMLNode, Element, NSResolver {

  /**
   * Returns the namespace URI that the prefix is bound to in the scope of this
   * element; the empty prefix stands for the default namespace.
   */
  default String resolveNamespacePrefix(String prefix) {
    return lookupNamespaceURI(prefix == null || prefix.isEmpty() ? null : prefix);
  }

  /** Returns the errors recorded while validating this element: none, as the parser does not validate. */
  default XMLError getXMLError() {
    return null;
  }
}
