/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.Expression:
 * an expression of the Java source tree.
 */
package oracle.aurora.ncomp.tree;

/** A Java expression; <code>toString()</code> gives its source text. */
public abstract class Expression extends Syntax {
}
