/*
 * Stand-in for the Aurora Java compiler's
 * oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector: an action run on the
 * members of a compiled class.
 */
package oracle.aurora.ncomp.jasper.binary;

import oracle.aurora.ncomp.java.BinaryField;

/** Inspects members of compiled classes, one at a time. */
public interface BinaryFieldInspector {
  void run(BinaryField field);
}
