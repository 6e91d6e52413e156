/* Stand-in for Oracle XDK's oracle.xml.parser.v2.NSResolver: resolves namespace prefixes. */
package oracle.xml.parser.v2;

/** Resolves a namespace prefix to the namespace URI bound to it. */
public interface NSResolver {
}
