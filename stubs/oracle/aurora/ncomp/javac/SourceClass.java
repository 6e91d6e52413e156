/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.SourceClass:
 * a class built as source.
 */
package oracle.aurora.ncomp.javac;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.tree.Syntax;

/** A class being built: package, imports, header and members, printed as a compilation unit. */
public class SourceClass extends Syntax {
  private final int modifiers;
  private final Identifier name;
  private final Identifier superClass;
  private Identifier classPackage;
  private Imports imports;
  private final List<FieldDefinition> fields = new ArrayList<FieldDefinition>();

  /** A null superClass extends java.lang.Object. */
  public SourceClass(int modifiers, Identifier name, Identifier superClass) {
    this.modifiers = modifiers;
    this.name = name;
    this.superClass = superClass;
  }

  /** A null package is the unnamed package. */
  public void setClassPackage(Identifier classPackage) {
    this.classPackage = classPackage;
  }

  public void setImports(Imports imports) {
    this.imports = imports;
  }

  public void add(Environment env, FieldDefinition field) {
    fields.add(field);
  }

  public String toString() {
    StringBuilder out = new StringBuilder();
    if (classPackage != null)
      out.append("package ").append(classPackage).append(";\n\n");
    if (imports != null)
      out.append(imports).append('\n');
    String mods = Modifier.toString(modifiers);
    out.append(mods).append(mods.isEmpty() ? "" : " ").append("class ").append(name);
    if (superClass != null)
      out.append(" extends ").append(superClass);
    out.append(" {\n");
    for (FieldDefinition f : fields)
      out.append('\n').append(indent(f.toString())).append('\n');
    return out.append("}").toString();
  }
}
