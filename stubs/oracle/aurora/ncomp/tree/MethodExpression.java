/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.MethodExpression:
 * a method call, <code>target.name(arguments)</code> or <code>name(arguments)</code>.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;

public class MethodExpression extends Expression {
  private final Expression target;
  private final Identifier name;
  private final Expression[] arguments;

  /** A null target calls the method on <code>this</code>. */
  public MethodExpression(int where, Expression target, Identifier name, Expression[] arguments) {
    this.target = target;
    this.name = name;
    this.arguments = arguments;
  }

  public String toString() {
    return (target == null ? "" : target + ".") + name + NewInstanceExpression.list(arguments);
  }
}
