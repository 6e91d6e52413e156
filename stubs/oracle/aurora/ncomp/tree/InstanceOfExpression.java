/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.InstanceOfExpression:
 * <code>expression instanceof Type</code>.
 */
package oracle.aurora.ncomp.tree;

public class InstanceOfExpression extends Expression {
  private final Expression expression;
  private final Expression type;

  public InstanceOfExpression(int where, Expression expression, Expression type) {
    this.expression = expression;
    this.type = type;
  }

  public String toString() {
    return expression + " instanceof " + type;
  }
}
