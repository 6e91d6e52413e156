/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.IfStatement:
 * <code>if (test) then else otherwise</code>.
 */
package oracle.aurora.ncomp.tree;

public class IfStatement extends Statement {
  private final Expression test;
  private final Statement then;
  private final Statement otherwise;

  /** A null otherwise has no else part. */
  public IfStatement(int where, Expression test, Statement then, Statement otherwise) {
    this.test = test;
    this.then = then;
    this.otherwise = otherwise;
  }

  public String toString() {
    String out = "if (" + test + ")" + body(then);
    if (otherwise != null)
      out += (then instanceof CompoundStatement ? " " : "\n") + "else" + body(otherwise);
    return out;
  }
}
