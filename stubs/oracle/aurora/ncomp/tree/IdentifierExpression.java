/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.IdentifierExpression:
 * a (possibly qualified) name.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;

public class IdentifierExpression extends Expression {
  private final Identifier name;

  public IdentifierExpression(int where, Identifier name) {
    this.name = name;
  }

  public String toString() {
    return name.toString();
  }
}
