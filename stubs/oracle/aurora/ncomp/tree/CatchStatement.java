/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.CatchStatement:
 * a catch clause, <code>catch (Type name) block</code>.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;

public class CatchStatement extends Statement {
  private final Expression type;
  private final Identifier name;
  private final Statement body;

  public CatchStatement(int where, Expression type, Identifier name, Statement body) {
    this.type = type;
    this.name = name;
    this.body = body;
  }

  public String toString() {
    return "catch (" + type + " " + name + ") " + body;
  }
}
