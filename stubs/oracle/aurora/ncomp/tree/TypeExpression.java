/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.TypeExpression:
 * a type used as an expression (in casts and declarations).
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Type;

public class TypeExpression extends Expression {
  private final Type type;

  public TypeExpression(int where, Type type) {
    this.type = type;
  }

  public String toString() {
    return type.toString();
  }
}
