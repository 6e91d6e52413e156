/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.ClassNotFound:
 * thrown when a class cannot be found on the class path.
 */
package oracle.aurora.ncomp.java;

public class ClassNotFound extends Exception {
  /** The name of the class that was not found. */
  public final Identifier name;

  public ClassNotFound(Identifier name) {
    super(name.toString());
    this.name = name;
  }
}
