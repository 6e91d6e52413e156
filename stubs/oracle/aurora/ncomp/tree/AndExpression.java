/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.AndExpression:
 * the conditional and, <code>left &amp;&amp; right</code>.
 */
package oracle.aurora.ncomp.tree;

public class AndExpression extends BinaryExpression {
  public AndExpression(int where, Expression left, Expression right) {
    super("&&", left, right);
  }
}
