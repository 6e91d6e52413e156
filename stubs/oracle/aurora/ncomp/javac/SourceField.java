/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.SourceField:
 * a field or method built as source.
 */
package oracle.aurora.ncomp.javac;

import java.lang.reflect.Modifier;

import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
 * A member of a class being built. A method has a method type, argument names,
 * thrown exception class names and a body; a field has a type and an optional
 * initial value.
 */
public class SourceField extends FieldDefinition {
  private final Documentation doc;
  private final Identifier[] argNames;
  private final Identifier[] exceptions;
  private final Syntax value;

  public SourceField(int where, SourceClass clazz, Documentation doc, int modifiers, Type type,
                     Identifier name, Identifier[] argNames, Identifier[] exceptions, Syntax value) {
    super(modifiers, type, name);
    this.doc = doc;
    this.argNames = argNames;
    this.exceptions = exceptions;
    this.value = value;
  }

  public SourceField(Environment env, SourceClass clazz, Documentation doc, int modifiers, Type type,
                     Identifier name, Identifier[] argNames, Identifier[] exceptions, Syntax value) {
    this(0, clazz, doc, modifiers, type, name, argNames, exceptions, value);
  }

  public String toString() {
    StringBuilder out = new StringBuilder();
    if (doc != null)
      out.append(doc).append('\n');
    String mods = Modifier.toString(modifiers);
    out.append(mods).append(mods.isEmpty() ? "" : " ");
    if (!isMethod()) {
      out.append(type).append(' ').append(name);
      return (value == null ? out : out.append(" = ").append(value)).append(';').toString();
    }
    out.append(type.getReturnType()).append(' ').append(name).append('(');
    Type[] args = type.getArgumentTypes();
    for (int i = 0; i < args.length; i++)
      out.append(i == 0 ? "" : ", ").append(args[i]).append(' ').append(argNames[i]);
    out.append(')');
    for (int i = 0; exceptions != null && i < exceptions.length; i++)
      out.append(i == 0 ? " throws " : ", ").append(exceptions[i]);
    return (value == null ? out.append(';') : out.append(' ').append(value)).toString();
  }
}
