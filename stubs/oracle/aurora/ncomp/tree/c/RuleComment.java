/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.c.RuleComment:
 * a one-line comment drawn as a rule.
 */
package oracle.aurora.ncomp.tree.c;

import oracle.aurora.ncomp.tree.documentation.Documentation;

/** Printed as <code>// ---- text ----</code>. */
public class RuleComment extends Documentation {
  public RuleComment(String text) {
    super(text);
  }

  public String toString() {
    return "// ---- " + text.replace('\n', ' ') + " ----";
  }
}
