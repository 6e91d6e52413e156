/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.ExpressionStatement:
 * an expression evaluated as a statement.
 */
package oracle.aurora.ncomp.tree;

public class ExpressionStatement extends Statement {
  private final Expression expression;

  /**
   * A null expression is the empty statement; it prints nothing, since an empty
   * statement after a return would not compile (it is unreachable).
   */
  public ExpressionStatement(int where, Expression expression) {
    this.expression = expression;
  }

  public String toString() {
    return expression == null ? "" : expression + ";";
  }
}
