/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.TypeStack:
 * collects types for building a source tree.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.Type;

/** A growing list of types; push returns the stack so pushes chain. */
public class TypeStack {
  private final List<Type> items;

  public TypeStack(int capacity) {
    items = new ArrayList<Type>(capacity);
  }

  public TypeStack push(Type item) {
    items.add(item);
    return this;
  }

  public Type[] toArray() {
    return items.toArray(new Type[0]);
  }
}
