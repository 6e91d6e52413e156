/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.ClassDefinition:
 * a class with its superclass, interfaces and members.
 */
package oracle.aurora.ncomp.java;

import java.lang.reflect.Modifier;

/** A class definition: name, modifiers, superclass, interfaces and a chain of members. */
public class ClassDefinition {
  protected final int modifiers;
  protected final Identifier name;
  protected final ClassDeclaration superClass;
  protected final ClassDeclaration[] interfaces;
  protected FieldDefinition firstField;

  protected ClassDefinition(int modifiers, Identifier name, ClassDeclaration superClass,
                            ClassDeclaration[] interfaces) {
    this.modifiers = modifiers;
    this.name = name;
    this.superClass = superClass;
    this.interfaces = interfaces;
  }

  public Identifier getName() {
    return name;
  }

  /** The superclass, or null for java.lang.Object and interfaces without one. */
  public ClassDeclaration getSuperClass() {
    return superClass;
  }

  public ClassDeclaration[] getInterfaces() {
    return interfaces.clone();
  }

  public FieldDefinition getFirstField() {
    return firstField;
  }

  public String toString() {
    return (Modifier.isInterface(modifiers) ? "interface " : "class ") + name;
  }
}
