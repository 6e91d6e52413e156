/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.ExpressionStack:
 * collects expressions for building a source tree.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.tree.Expression;

/** A growing list of expressions; push returns the stack so pushes chain. */
public class ExpressionStack {
  private final List<Expression> items;

  public ExpressionStack(int capacity) {
    items = new ArrayList<Expression>(capacity);
  }

  public ExpressionStack push(Expression item) {
    items.add(item);
    return this;
  }

  public ExpressionStack push(Expression[] more) {
    items.addAll(Arrays.asList(more));
    return this;
  }

  public Expression[] toArray() {
    return items.toArray(new Expression[0]);
  }
}
