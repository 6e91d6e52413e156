/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.Identifier:
 * an interned, possibly qualified Java name.
 */
package oracle.aurora.ncomp.java;

import java.util.HashMap;
import java.util.Map;

/**
 * A Java name such as <code>target</code> or <code>java.lang.String</code>.
 * Identifiers are interned: equal names are the same object.
 */
public final class Identifier {
  private static final Map<String, Identifier> NAMES = new HashMap<String, Identifier>();

  private final String name;

  private Identifier(String name) {
    this.name = name;
  }

  public static synchronized Identifier lookup(String name) {
    Identifier id = NAMES.get(name);
    if (id == null) {
      id = new Identifier(name);
      NAMES.put(name, id);
    }
    return id;
  }

  /** The name <code>qualifier.name</code>. */
  public static Identifier lookup(Identifier qualifier, Identifier name) {
    return lookup(qualifier + "." + name);
  }

  /** The unqualified part of this name. */
  public Identifier getName() {
    return lookup(name.substring(name.lastIndexOf('.') + 1));
  }

  public boolean isQualified() {
    return name.indexOf('.') >= 0;
  }

  public String toString() {
    return name;
  }
}
