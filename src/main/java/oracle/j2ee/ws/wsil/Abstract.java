package oracle.j2ee.ws.wsil;

/**
 * A WS-Inspection abstract: a short text describing an inspection document,
 * a service or a link.
 */
public class Abstract {
  private final String text;

  /**
   * Holds raw text; WSILWriter escapes it when writing.
   */
  public Abstract(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
