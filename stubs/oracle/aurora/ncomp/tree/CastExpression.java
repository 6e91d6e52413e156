/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.CastExpression:
 * a cast, <code>(Type)expression</code>.
 */
package oracle.aurora.ncomp.tree;

public class CastExpression extends Expression {
  private final Expression type;
  private final Expression expression;

  public CastExpression(int where, Expression type, Expression expression) {
    this.type = type;
    this.expression = expression;
  }

  public String toString() {
    return "(" + type + ")" + expression;
  }
}
