/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.EqualExpression:
 * the equality test, <code>left == right</code>.
 */
package oracle.aurora.ncomp.tree;

public class EqualExpression extends BinaryExpression {
  public EqualExpression(int where, Expression left, Expression right) {
    super("==", left, right);
  }
}
