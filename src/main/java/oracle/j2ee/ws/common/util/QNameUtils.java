package oracle.j2ee.ws.common.util;

import javax.xml.namespace.QName;

/**
 * Comparing and converting qualified names, including the "questionable"
 * names of descriptors that give a service either as a local name or as
 * "{namespace}local".
 */
public class QNameUtils {
  private QNameUtils() {
  }

  /** Marks a place that matches names in a way still to be settled; does nothing. */
  public static void codeThatMustBeRevisited() {
  }

  /** Marks a place that derives a port component name from WSDL names; does nothing. */
  public static void codeThatMustBeRevisitedPortComponentName() {
  }

  /** Parses "{namespace}local" or "local"; null stays null. */
  public static QName stringToQName(String name) {
    // The text is trimmed first, so " {urn:a}b " gives namespace urn:a and local part b. A string
    // that starts with { but has no } makes valueOf throw IllegalArgumentException.
    return name == null ? null : QName.valueOf(name.trim());
  }

  /** "{namespace}local", or just "local" when there is no namespace; null stays null. */
  public static String qnameToString(QName name) {
    return name == null ? null : name.toString();
  }

  /** A name given as "local" or "{namespace}local", of which only the local part may be known. */
  public static QName getQuestionableQName(String name) {
    return stringToQName(name);
  }

  public static boolean hasNamespace(QName name) {
    // A QName's namespace is never null. It is only empty when there is none.
    return name != null && name.getNamespaceURI().length() > 0;
  }

  public static String getLocalPart(QName name) {
    return name == null ? null : name.getLocalPart();
  }

  public static String getNamespace(QName name) {
    return name == null ? null : name.getNamespaceURI();
  }

  /** Equal namespaces and local parts, or both null. */
  public static boolean exactEquals(QName a, QName b) {
    return a == null ? b == null : a.equals(b);
  }

  /** Equal local parts, and equal namespaces unless one of them has none. */
  public static boolean relaxedEquals(QName a, QName b) {
    if (a == null || b == null) {
      // True only when both are null.
      return a == b;
    }
    if (!a.getLocalPart().equals(b.getLocalPart())) {
      return false;
    }
    // A name without a namespace matches any namespace. {urn:a}x equals x, but {urn:a}x does not
    // equal {urn:b}x.
    return !hasNamespace(a) || !hasNamespace(b) || a.getNamespaceURI().equals(b.getNamespaceURI());
  }

  /** As relaxedEquals, for names of which one may have come from a questionable string. */
  public static boolean relaxedEqualsQuestionable(QName a, QName b) {
    return relaxedEquals(a, b);
  }

  /** Whether a descriptor's name, "local" or "{namespace}local", names the given QName. */
  public static boolean questionableEquals(String name, QName qname) {
    // For example, "x" names {urn:a}x, but "{urn:b}x" does not.
    return relaxedEquals(getQuestionableQName(name), qname);
  }
}
