/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.ThrowStatement:
 * <code>throw expression;</code>.
 */
package oracle.aurora.ncomp.tree;

public class ThrowStatement extends Statement {
  private final Expression expression;

  public ThrowStatement(int where, Expression expression) {
    this.expression = expression;
  }

  public String toString() {
    return "throw " + expression + ";";
  }
}
