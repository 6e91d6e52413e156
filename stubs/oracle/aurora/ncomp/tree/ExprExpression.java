/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.ExprExpression:
 * a parenthesized expression.
 */
package oracle.aurora.ncomp.tree;

public class ExprExpression extends Expression {
  private final Expression expression;

  public ExprExpression(int where, Expression expression) {
    this.expression = expression;
  }

  public String toString() {
    return "(" + expression + ")";
  }
}
