/*
 * Stand-in for the Aurora Java compiler's
 * oracle.aurora.ncomp.jasper.binary.BinaryClassInspector: an action run on a
 * compiled class.
 */
package oracle.aurora.ncomp.jasper.binary;

import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.Environment;

/** Inspects compiled classes; made by name, then initialized with the environment. */
public interface BinaryClassInspector {
  BinaryClassInspector init(Environment env);

  void run(BinaryClass definition);
}
