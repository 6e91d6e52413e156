/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.Statement:
 * a statement of the Java source tree.
 */
package oracle.aurora.ncomp.tree;

/** A Java statement; <code>toString()</code> gives its source lines, or "" when it prints nothing. */
public abstract class Statement extends Syntax {
  /** The statement as the body of an if, else or loop: a block stays on the line, others go indented below. */
  static String body(Statement s) {
    return s instanceof CompoundStatement ? " " + s : "\n" + indent(s.toString());
  }
}
