/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.AssignExpression:
 * the assignment, <code>left = right</code>.
 */
package oracle.aurora.ncomp.tree;

public class AssignExpression extends BinaryExpression {
  public AssignExpression(int where, Expression left, Expression right) {
    super("=", left, right);
  }
}
