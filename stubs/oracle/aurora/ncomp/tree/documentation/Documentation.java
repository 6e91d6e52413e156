/*
 * Stand-in for the Aurora Java compiler's
 * oracle.aurora.ncomp.tree.documentation.Documentation: a comment of the source tree.
 */
package oracle.aurora.ncomp.tree.documentation;

import oracle.aurora.ncomp.tree.Syntax;

/** A comment; <code>toString()</code> gives its source lines. */
public abstract class Documentation extends Syntax {
  protected final String text;

  protected Documentation(String text) {
    this.text = text;
  }
}
