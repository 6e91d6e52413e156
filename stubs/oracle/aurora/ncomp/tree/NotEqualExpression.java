/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.NotEqualExpression:
 * the inequality test, <code>left != right</code>.
 */
package oracle.aurora.ncomp.tree;

public class NotEqualExpression extends BinaryExpression {
  public NotEqualExpression(int where, Expression left, Expression right) {
    super("!=", left, right);
  }
}
