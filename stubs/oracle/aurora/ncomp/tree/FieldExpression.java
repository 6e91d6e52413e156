/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.FieldExpression:
 * a field or qualified name, <code>expression.name</code>.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;

public class FieldExpression extends Expression {
  private final Expression expression;
  private final Identifier name;

  public FieldExpression(int where, Expression expression, Identifier name) {
    this.expression = expression;
    this.name = name;
  }

  public String toString() {
    return expression + "." + name;
  }
}
