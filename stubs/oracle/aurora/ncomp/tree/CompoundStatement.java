/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.CompoundStatement:
 * a block, <code>{ statements }</code>.
 */
package oracle.aurora.ncomp.tree;

public class CompoundStatement extends Statement {
  private final Statement[] statements;

  public CompoundStatement(int where, Statement[] statements) {
    this.statements = statements;
  }

  public String toString() {
    StringBuilder out = new StringBuilder("{\n");
    for (Statement s : statements) {
      String text = s.toString();
      if (!text.isEmpty())
        out.append(indent(text)).append('\n');
    }
    return out.append('}').toString();
  }
}
