/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.Syntax: the
 * root of the Java source tree, printed as Java source text.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

/**
 * A node of a Java source tree. <code>toString()</code> gives the node as
 * Java source; statements span lines, indented relative to column 0.
 */
public abstract class Syntax {
  public static Expression make(boolean value) {
    return new BooleanExpression(0, value);
  }

  public static Expression make(int value) {
    return new IntExpression(value);
  }

  public static Expression make(char value) {
    return new CharExpression(0, value);
  }

  public static Expression make(long value) {
    return new Literal(value + "L");
  }

  public static Expression make(float value) {
    return new Literal(value + "F");
  }

  public static Expression make(double value) {
    return new Literal(value + "D");
  }

  public static Expression make(String value) {
    return new StringExpression(0, value);
  }

  public void print(SourcePrintStream out) {
    out.println(toString());
  }

  /** Indents every line of the given text by two spaces. */
  protected static String indent(String text) {
    return "  " + text.replace("\n", "\n  ");
  }

  /** A literal printed as given. */
  private static class Literal extends Expression {
    private final String text;

    Literal(String text) {
      this.text = text;
    }

    public String toString() {
      return text;
    }
  }
}
