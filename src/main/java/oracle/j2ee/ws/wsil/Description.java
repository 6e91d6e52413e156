package oracle.j2ee.ws.wsil;

/**
 * A description of a WS-Inspection {@link Service}: where a document
 * describing it (such as its WSDL) is, and the namespace of that kind of
 * document.
 */
public class Description {
  /**
   * Both are null until set. A null value is left out of the written element.
   */
  private String referencedNamespace;
  private String location;

  public String getReferencedNamespace() {
    return referencedNamespace;
  }

  public void setReferencedNamespace(String referencedNamespace) {
    this.referencedNamespace = referencedNamespace;
  }

  /** The location, as written in the document (escaped for XML). */
  public String getLocation() {
    return location;
  }

  /**
   * Must already be escaped, because it is written exactly as given.
   */
  public void setLocation(String location) {
    this.location = location;
  }
}
