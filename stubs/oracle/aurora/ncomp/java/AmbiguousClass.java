/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.AmbiguousClass:
 * thrown when two imported classes have the same simple name.
 */
package oracle.aurora.ncomp.java;

public class AmbiguousClass extends Exception {
  public AmbiguousClass(Identifier first, Identifier second) {
    super("ambiguous class: " + first + " and " + second);
  }
}
