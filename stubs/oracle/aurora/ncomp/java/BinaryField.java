/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.BinaryField:
 * a member read from a compiled class.
 */
package oracle.aurora.ncomp.java;

/** A field, method or constructor of a compiled class. */
public class BinaryField extends FieldDefinition {
  BinaryField(int modifiers, Type type, Identifier name) {
    super(modifiers, type, name);
  }
}
