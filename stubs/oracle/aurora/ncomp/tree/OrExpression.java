/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.OrExpression:
 * the conditional or, <code>left || right</code>.
 */
package oracle.aurora.ncomp.tree;

public class OrExpression extends BinaryExpression {
  public OrExpression(int where, Expression left, Expression right) {
    super("||", left, right);
  }
}
