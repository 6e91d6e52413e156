/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.tree.c.SectionComment:
 * a block comment that opens a section of a source file.
 */
package oracle.aurora.ncomp.tree.c;

import oracle.aurora.ncomp.tree.documentation.Documentation;

/** Printed as a block comment, one line of the text per comment line. */
public class SectionComment extends Documentation {
  public SectionComment(String text) {
    super(text);
  }

  public String toString() {
    return "/*\n * " + text.replace("*/", "* /").replace("\n", "\n * ") + "\n */";
  }
}
