/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.NotExpression:
 * the logical complement, <code>!expression</code>.
 */
package oracle.aurora.ncomp.tree;

public class NotExpression extends Expression {
  private final Expression expression;

  public NotExpression(int where, Expression expression) {
    this.expression = expression;
  }

  public String toString() {
    return "!" + expression;
  }
}
