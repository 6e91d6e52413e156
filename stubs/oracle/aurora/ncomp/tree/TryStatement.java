/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.TryStatement:
 * <code>try block catch ...</code>.
 */
package oracle.aurora.ncomp.tree;

public class TryStatement extends Statement {
  private final Statement body;
  private final Statement[] catches;

  /** The catches are CatchStatements. */
  public TryStatement(int where, Statement body, Statement[] catches) {
    this.body = body;
    this.catches = catches;
  }

  public String toString() {
    StringBuilder out = new StringBuilder("try ").append(body);
    for (Statement c : catches)
      out.append(' ').append(c);
    return out.toString();
  }
}
