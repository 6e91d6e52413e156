/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.javac.BatchEnvironment:
 * the environment of a batch run over classes on a class path.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.ClassPath;
import oracle.aurora.ncomp.java.Environment;

/** An environment that can list the classes it knows. */
public class BatchEnvironment extends Environment {
  public BatchEnvironment(ClassPath classPath, boolean verbose) {
    super(classPath, verbose);
  }

  /** The ClassDeclarations known so far: the classes read and the classes they name as supertypes. */
  public synchronized Enumeration getClasses() {
    return Collections.enumeration(new ArrayList<ClassDeclaration>(classes.values()));
  }
}
