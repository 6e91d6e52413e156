package oracle.j2ee.ws.wsil;

import java.util.ArrayList;
import java.util.List;

/**
 * A WS-Inspection link: a reference to another inspection document (or
 * another kind of document, as its referenced namespace says), with its
 * abstracts.
 */
public class Link {
  /**
   * Written inside the link, in the order they were added.
   */
  private final List<Abstract> abstracts = new ArrayList<Abstract>();
  private String referencedNamespace;
  private String location;

  public void addAbstract(Abstract text) {
    abstracts.add(text);
  }

  public List<Abstract> getAbstracts() {
    return abstracts;
  }

  public String getReferencedNamespace() {
    return referencedNamespace;
  }

  /**
   * Escaped when written, unlike the location.
   */
  public void setReferencedNamespace(String referencedNamespace) {
    this.referencedNamespace = referencedNamespace;
  }

  /** The location, as written in the document (escaped for XML). */
  public String getLocation() {
    return location;
  }

  /**
   * Written as given, so pass it already escaped.
   */
  public void setLocation(String location) {
    this.location = location;
  }
}
