/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.SourceFile:
 * a source file built from a header comment and source trees.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/** A named source file: a header comment followed by the trees added to it. */
public class SourceFile {
  private final String name;
  private final Documentation header;
  private final List<Syntax> contents = new ArrayList<Syntax>();

  public SourceFile(String name, Documentation header) {
    this.name = name;
    this.header = header;
  }

  public String getName() {
    return name;
  }

  public void add(Syntax syntax) {
    contents.add(syntax);
  }

  public void print(SourcePrintStream out) {
    header.print(out);
    for (Syntax s : contents) {
      out.println();
      s.print(out);
    }
  }
}
