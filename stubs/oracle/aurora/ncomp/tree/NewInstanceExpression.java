/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.NewInstanceExpression:
 * an instance creation, <code>new Type(arguments)</code>.
 */
package oracle.aurora.ncomp.tree;

public class NewInstanceExpression extends Expression {
  private final Expression type;
  private final Expression[] arguments;

  public NewInstanceExpression(int where, Expression type, Expression[] arguments) {
    this.type = type;
    this.arguments = arguments;
  }

  public String toString() {
    return "new " + type + list(arguments);
  }

  /** <code>(a, b, c)</code> */
  static String list(Expression[] arguments) {
    StringBuilder out = new StringBuilder("(");
    for (int i = 0; i < arguments.length; i++)
      out.append(i == 0 ? "" : ", ").append(arguments[i]);
    return out.append(')').toString();
  }
}
