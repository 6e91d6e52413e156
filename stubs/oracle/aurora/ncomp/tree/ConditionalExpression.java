/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.ConditionalExpression:
 * <code>test ? ifTrue : ifFalse</code>.
 */
package oracle.aurora.ncomp.tree;

public class ConditionalExpression extends Expression {
  private final Expression test;
  private final Expression ifTrue;
  private final Expression ifFalse;

  public ConditionalExpression(int where, Expression test, Expression ifTrue, Expression ifFalse) {
    this.test = test;
    this.ifTrue = ifTrue;
    this.ifFalse = ifFalse;
  }

  public String toString() {
    return test + " ? " + ifTrue + " : " + ifFalse;
  }
}
