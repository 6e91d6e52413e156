/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.CharExpression:
 * a character literal.
 */
package oracle.aurora.ncomp.tree;

public class CharExpression extends Expression {
  private final char value;

  public CharExpression(int where, char value) {
    this.value = value;
  }

  public String toString() {
    return "'" + StringExpression.escape(String.valueOf(value)).replace("'", "\\'") + "'";
  }
}
