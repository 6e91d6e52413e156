package oracle.j2ee.ws.common.tools.api;

/**
 * A WSDL document does not match the Java endpoint it is deployed with;
 * its message lists every problem found.
 */
public class WsdlValidationException extends ValidationException {

  public WsdlValidationException(ValidationDescription[] descriptions) {
    super(message(descriptions));
  }

  private static String message(ValidationDescription[] descriptions) {
    StringBuilder buf = new StringBuilder();
    // descriptions must not be null. An empty array gives an empty message.
    for (ValidationDescription description : descriptions) {
      // One message per line, with no newline before the first or after the last.
      if (buf.length() > 0) {
        buf.append('\n');
      }
      buf.append(description.getMessage());
    }
    return buf.toString();
  }
}
