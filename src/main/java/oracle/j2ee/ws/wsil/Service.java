/*
 * Holds a WS-Inspection service's abstracts, names and descriptions, each in the order added,
 * which WSILWriter keeps when it writes abstracts, then names, then descriptions.
 */
package oracle.j2ee.ws.wsil;

import java.util.ArrayList;
import java.util.List;

/**
 * A service of a WS-Inspection document: its abstracts, names and
 * descriptions.
 */
public class Service {
  private final List<Abstract> abstracts = new ArrayList<Abstract>();
  private final List<Name> names = new ArrayList<Name>();
  private final List<Description> descriptions = new ArrayList<Description>();

  public void addAbstract(Abstract text) {
    abstracts.add(text);
  }

  public void addName(Name name) {
    names.add(name);
  }

  public void addDescription(Description description) {
    descriptions.add(description);
  }

  /**
   * Returns the list itself, not a copy, so changes made through it change the service.
   */
  public List<Abstract> getAbstracts() {
    return abstracts;
  }

  public List<Name> getNames() {
    return names;
  }

  public List<Description> getDescriptions() {
    return descriptions;
  }
}
