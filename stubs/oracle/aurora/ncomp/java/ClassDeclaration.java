/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.ClassDeclaration:
 * a class known by name, whose definition is read on demand.
 */
package oracle.aurora.ncomp.java;

/** A named class; its definition is read from the class path when first asked for. */
public class ClassDeclaration {
  private final Identifier name;
  private ClassDefinition definition;

  ClassDeclaration(Identifier name) {
    this.name = name;
  }

  public Identifier getName() {
    return name;
  }

  public ClassDefinition getClassDefinition(Environment env) throws ClassNotFound {
    if (definition == null)
      definition = env.loadDefinition(name);
    return definition;
  }

  public String toString() {
    return name.toString();
  }
}
