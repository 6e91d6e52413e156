/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.Imports:
 * the single-type imports of a compilation unit.
 */
package oracle.aurora.ncomp.java;

import java.util.LinkedHashMap;
import java.util.Map;

/** Single-type imports, keyed by simple name; printed as <code>import</code> lines. */
public class Imports {
  private final Map<Identifier, Identifier> classes = new LinkedHashMap<Identifier, Identifier>();

  /** Imports the given qualified class; a second class of the same simple name is ambiguous. */
  public void addClass(Identifier className) throws AmbiguousClass {
    Identifier known = classes.putIfAbsent(className.getName(), className);
    if (known != null && known != className)
      throw new AmbiguousClass(known, className);
  }

  public String toString() {
    StringBuilder out = new StringBuilder();
    for (Identifier c : classes.values())
      out.append("import ").append(c.toString().replace('$', '.')).append(";\n");
    return out.toString();
  }
}
