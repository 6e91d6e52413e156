/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.NullExpression:
 * the literal <code>null</code>.
 */
package oracle.aurora.ncomp.tree;

public class NullExpression extends Expression {
  public NullExpression(int where) {
  }

  public String toString() {
    return "null";
  }
}
