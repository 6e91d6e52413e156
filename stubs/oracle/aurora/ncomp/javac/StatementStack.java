/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.StatementStack:
 * collects statements for building a source tree.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.tree.Statement;

/** A growing list of statements; push returns the stack so pushes chain. */
public class StatementStack {
  private final List<Statement> items;

  public StatementStack(int capacity) {
    items = new ArrayList<Statement>(capacity);
  }

  public StatementStack push(Statement item) {
    items.add(item);
    return this;
  }

  public StatementStack push(Statement[] more) {
    items.addAll(Arrays.asList(more));
    return this;
  }

  public Statement[] toArray() {
    return items.toArray(new Statement[0]);
  }
}
