package oracle.j2ee.ws.wsil;

/**
 * The name of a WS-Inspection {@link Service}.
 */
public class Name {
  private String value;

  public String getValue() {
    return value;
  }

  /**
   * Plain text; it is escaped when written.
   */
  public void setValue(String value) {
    this.value = value;
  }
}
