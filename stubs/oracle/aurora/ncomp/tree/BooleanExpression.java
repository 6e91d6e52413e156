/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.BooleanExpression:
 * the literal <code>true</code> or <code>false</code>.
 */
package oracle.aurora.ncomp.tree;

public class BooleanExpression extends Expression {
  private final boolean value;

  public BooleanExpression(int where, boolean value) {
    this.value = value;
  }

  public String toString() {
    return String.valueOf(value);
  }
}
