/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.IntExpression:
 * an int literal.
 */
package oracle.aurora.ncomp.tree;

public class IntExpression extends Expression {
  private final int value;

  public IntExpression(int value) {
    this.value = value;
  }

  public String toString() {
    return String.valueOf(value);
  }
}
