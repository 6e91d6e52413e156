/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.ReturnStatement:
 * <code>return expression;</code>.
 */
package oracle.aurora.ncomp.tree;

public class ReturnStatement extends Statement {
  private final Expression expression;

  /** A null expression returns from a void method. */
  public ReturnStatement(int where, Expression expression) {
    this.expression = expression;
  }

  public String toString() {
    return expression == null ? "return;" : "return " + expression + ";";
  }
}
