/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.BinaryExpression:
 * an expression with an infix operator.
 */
package oracle.aurora.ncomp.tree;

/** <code>left op right</code>; operands that need parentheses are wrapped in ExprExpression by the builder. */
public abstract class BinaryExpression extends Expression {
  private final String operator;
  private final Expression left;
  private final Expression right;

  BinaryExpression(String operator, Expression left, Expression right) {
    this.operator = operator;
    this.left = left;
    this.right = right;
  }

  public String toString() {
    return left + " " + operator + " " + right;
  }
}
