/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.FieldDefinition:
 * a member of a class (field, method or constructor).
 */
package oracle.aurora.ncomp.java;

import java.lang.reflect.Modifier;

/** A class member; methods have a method type. Members form a chain through getNextField(). */
public class FieldDefinition {
  protected final int modifiers;
  protected final Type type;
  protected final Identifier name;
  FieldDefinition nextField;

  protected FieldDefinition(int modifiers, Type type, Identifier name) {
    this.modifiers = modifiers;
    this.type = type;
    this.name = name;
  }

  public Identifier getName() {
    return name;
  }

  public Type getType() {
    return type;
  }

  public FieldDefinition getNextField() {
    return nextField;
  }

  public boolean isPublic() {
    return Modifier.isPublic(modifiers);
  }

  public boolean isMethod() {
    return type.getTypeCode() == Type.TC_METHOD;
  }

  public boolean isConstructor() {
    return name.toString().equals("<init>");
  }
}
