/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.StringExpression:
 * a string literal.
 */
package oracle.aurora.ncomp.tree;

public class StringExpression extends Expression {
  private final String value;

  public StringExpression(int where, String value) {
    this.value = value;
  }

  public String toString() {
    return "\"" + escape(value) + "\"";
  }

  /** Escapes the characters that cannot stand as themselves in a literal. */
  static String escape(String s) {
    StringBuilder out = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
      case '\\': out.append("\\\\"); break;
      case '"': out.append("\\\""); break;
      case '\n': out.append("\\n"); break;
      case '\r': out.append("\\r"); break;
      case '\t': out.append("\\t"); break;
      default:
        if (c < ' ' || c > '~')
          out.append(String.format("\\u%04x", (int) c));
        else
          out.append(c);
      }
    }
    return out.toString();
  }
}
