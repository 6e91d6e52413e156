package oracle.j2ee.ws.saaj.soap;

import java.util.UUID;

import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.saaj.BaseMessageBundle;
import oracle.j2ee.ws.saaj.SAAJMessageBundle;

import org.w3c.dom.Node;

/**
 * Helpers of the SAAJ layer.
 */
public class Utils {

  /**
   * Only static helpers; no instances are made.
   */
  private Utils() {
  }

  /** A new, unique MIME content ID (without angle brackets). */
  public static String generateContentID() {
    return UUID.randomUUID() + "@oracle.webservices";
  }

  /**
   * Throws if elements nest deeper in the node than the limit (a negative
   * limit is none); the node's own element counts as depth 1.
   */
  public static void checkNestLimit(Node node, int nestLimit) throws SOAPException {
    // A negative limit turns the check off; a limit of 0 rejects any element, since the node's own
    // element is already depth 1.
    if (nestLimit >= 0 && depth(node) > nestLimit) {
      throw new SOAPException(BaseMessageBundle.getString(SAAJMessageBundle.class, "OWS-12139", nestLimit));
    }
  }

  private static int depth(Node node) {
    int deepest = 0;
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      deepest = Math.max(deepest, depth(child));
    }
    // Only element nodes add a level, so text or comments never count. An element with one child
    // element and text is depth 2.
    return node.getNodeType() == Node.ELEMENT_NODE ? deepest + 1 : deepest;
  }
}
