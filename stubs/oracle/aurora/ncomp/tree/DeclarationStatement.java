/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.DeclarationStatement:
 * a local variable declaration, <code>Type a = x, b;</code>.
 */
package oracle.aurora.ncomp.tree;

import java.lang.reflect.Modifier;

public class DeclarationStatement extends Statement {
  private final int modifiers;
  private final Expression type;
  private final Expression[] declarations;

  /** Each declaration is a name or an assignment of the initial value to the name. */
  public DeclarationStatement(int where, int modifiers, Expression type, Expression[] declarations) {
    this.modifiers = modifiers;
    this.type = type;
    this.declarations = declarations;
  }

  public String toString() {
    String list = NewInstanceExpression.list(declarations);
    String mods = Modifier.toString(modifiers);
    return (mods.isEmpty() ? "" : mods + " ") + type + " " + list.substring(1, list.length() - 1) + ";";
  }
}
