/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.AddExpression:
 * the sum or string concatenation, <code>left + right</code>.
 */
package oracle.aurora.ncomp.tree;

public class AddExpression extends BinaryExpression {
  public AddExpression(int where, Expression left, Expression right) {
    super("+", left, right);
  }
}
