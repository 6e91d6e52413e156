/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.IdentifierStack:
 * collects identifiers for building a source tree.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.Identifier;

/** A growing list of identifiers; push returns the stack so pushes chain. */
public class IdentifierStack {
  private final List<Identifier> items;

  public IdentifierStack(int capacity) {
    items = new ArrayList<Identifier>(capacity);
  }

  public IdentifierStack push(Identifier item) {
    items.add(item);
    return this;
  }

  public Identifier[] toArray() {
    return items.toArray(new Identifier[0]);
  }
}
