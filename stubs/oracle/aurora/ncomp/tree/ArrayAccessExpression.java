/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.ArrayAccessExpression:
 * an array element, <code>array[index]</code>.
 */
package oracle.aurora.ncomp.tree;

public class ArrayAccessExpression extends Expression {
  private final Expression array;
  private final Expression index;

  public ArrayAccessExpression(int where, Expression array, Expression index) {
    this.array = array;
    this.index = index;
  }

  public String toString() {
    return array + "[" + index + "]";
  }
}
